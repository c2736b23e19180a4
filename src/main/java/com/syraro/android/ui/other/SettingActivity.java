package com.syraro.android.ui.other;

import com.syraro.android.base.SuperBaseActivity;

public class SettingActivity extends SuperBaseActivity {
    @Override
    protected int getLayoutId() {
        // No layout resource is given here; 0 is never a valid Android resource id.
        return 0;
    }

    @Override
    protected void initView() {
    }
}
