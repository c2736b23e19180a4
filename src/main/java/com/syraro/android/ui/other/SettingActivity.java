/*
 * Settings screen that only supplies its layout to the base activity and does no view setup.
 */
package com.syraro.android.ui.other;

import com.syraro.android.R;
import com.syraro.android.base.SuperBaseActivity;

public class SettingActivity extends SuperBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
    }
}
