/*
 * Click listener whose onClick does nothing, holding the MainActivity it was created with.
 */
package com.syraro.android.ui.home;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final MainActivity activity;
    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
