/*
 * Test screen that inflates activity_test and registers a listener on the bound control panel,
 * whose progress, left, lock and right callbacks all do nothing.
 */
package com.syraro.android.ui.other;

import butterknife.BindView;

import com.syraro.android.R;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.views.CtrlPanel;

public class TestActivity extends SuperBaseActivity {

    @BindView(R.id.ctrl_panel)
    CtrlPanel ctrlPanel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        // Every callback is empty, so input on the panel changes nothing on this screen.
        ctrlPanel.setCtrlListener(new CtrlPanel.CtrlListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void left() {

            }

            @Override
            public void lock() {

            }

            @Override
            public void right() {

            }
        });

    }


}
