/*
 * Shows the person layout and logs each non-null date chosen in its DatePickerView. Nothing else
 * reads the chosen date.
 */
package com.syraro.android.ui.user;

import com.syraro.android.utils.DebugLog;

import com.syraro.android.R;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.views.DatePickerView;

import java.util.Date;

public class PersonActivity extends SuperBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    protected void initView() {
        DatePickerView datePicker = findViewById(R.id.date_picker);


        datePicker.setOnChangeListener(new DatePickerView.OnChangeListener() {
            @Override
            public void onChange(Date date) {
                // A null date from the picker is ignored.
                if (date != null) {
                    DebugLog.log(date.toString());
                }
            }
        });
    }
}
