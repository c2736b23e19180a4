/*
 * Shows a fixed list of six question-and-answer pairs and lets the user send written feedback with
 * a chosen category. initView fills the list from string resources through OptionAdapter, and
 * onViewClicked routes the back, send-message and service buttons. The send-message button opens a
 * dialog whose option rows each get an OptionClickListener, which stores the tapped row in
 * selectedPosition. The submit button then passes the text and that value through sendFeedback to
 * postFeedback, which posts them as JSON and reports the outcome in an info dialog.
 */
package com.syraro.android.ui.user;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserCheckBean;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.views.ScaleImageLoadingButton;

import java.util.ArrayList;
import java.util.List;

import com.syraro.android.utils.DebugLog;

public class LabActivity extends SuperBaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvSendMsg)
    TextView tvSendMsg;
    @BindView(R.id.tvLinkService)
    ScaleImageLoadingButton tvLinkService;

    OptionAdapter optionAdapter;

    /**
     * One-based index of the option chosen in the feedback dialog, or 0 while none has been
     * tapped. OptionClickListener writes it as row index plus one, OptionAnimEndListener reads it,
     * and submit sends it as the feedback type. It is not reset when the dialog opens again, so a
     * reopened dialog submits the previous choice unless another row is tapped.
     */
    int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lab;
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.other_service));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        FeedbackOption feedback1 = new FeedbackOption(getString(R.string.faq1), getString(R.string.faq1_1));
        FeedbackOption feedback2 = new FeedbackOption(getString(R.string.faq2), getString(R.string.faq2_1));
        FeedbackOption feedback3 = new FeedbackOption(getString(R.string.faq3), getString(R.string.faq3_1));
        FeedbackOption feedback4 = new FeedbackOption(getString(R.string.faq4), getString(R.string.faq4_1));
        FeedbackOption feedback5 = new FeedbackOption(getString(R.string.faq5), getString(R.string.faq5_1));
        FeedbackOption feedback6 = new FeedbackOption(getString(R.string.faq6), getString(R.string.faq6_1));
        List<FeedbackOption> options = new ArrayList<>();
        options.add(feedback1);
        options.add(feedback2);
        options.add(feedback3);
        options.add(feedback4);
        options.add(feedback5);
        options.add(feedback6);
        // Each row uses item_feedback, and OptionAdapter.convert fills its title and subtitle
        // views.
        optionAdapter = new OptionAdapter(R.layout.item_feedback, options);
        recyclerView.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
    }

    /**
     * Builds the feedback dialog and wires its option rows, close icon and submit button; option
     * rows are taken from llOptions in child order, so child i maps to type i + 1.
     */
    private void showFeedbackDialog() {
        Dialog dialog = CommonUtils.getDefaultMiddleDialog(activity, R.layout.dialog_feedback);
        EditText editText = dialog.findViewById(R.id.etContent);
        LinearLayout llOptions = dialog.findViewById(R.id.llOptions);
        // 设置监听器和动画效果
        for (int i = 0; i < llOptions.getChildCount(); i++) {
            View child = llOptions.getChildAt(i);
            // Each child gets its own listener holding its index; tapping the third child (i = 2)
            // sets selectedPosition to 3.
            child.setOnClickListener(new OptionClickListener(this, i, llOptions));
        }
        dialog.findViewById(R.id.ivClose)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.tvSubmit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the text at tap time and sends the current selectedPosition; the
                        // dialog closes even when postFeedback rejects empty text, so that prompt
                        // appears on its own.
                        sendFeedback(LabActivity.this, editText.getText().toString(), selectedPosition);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Static entry that forwards to the private postFeedback on the given activity.
     */
    static void sendFeedback(LabActivity activity, String feedback, int option) {
        activity.postFeedback(feedback, option);
    }

    private void postFeedback(String feedback, int option) {
        // TextUtils.isEmpty is true for null or zero length, so text made only of spaces still
        // gets posted.
        if (TextUtils.isEmpty(feedback)) {
            showInfoDialog(getString(R.string.common_prompt), getString(R.string.input_feedback), getString(R.string.confirm));
        } else {
            String url = ApiEndpoints.getInstance().buildUrl("v1/system/feedback");
            // Parameters are alternating key and value strings; the type goes as text, so option 3
            // becomes "3".
            SignModel signModel = new SignModel(url, false, false,
                    new String[]{"content", feedback, "type", option + ""});
            DebugLog.log(signModel.toString());
            // Tagged with the activity so OkGo can cancel the request by that tag; the body is the
            // signed parameters sent as JSON.
            OkGo.<UserCheckBean>post(signModel.url)
                    .tag(this)
                    .upJson(signModel.params)
                    .execute(new ApiCallback<UserCheckBean>(signModel) {
                        @Override
                        public void onResult(UserCheckBean t) {
                            // On success a confirmation dialog is shown; the returned bean is not
                            // read.
                            showInfoDialog(getString(R.string.common_prompt),
                                    getString(R.string.setup_success),
                                    getString(R.string.i_got_it));
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            // On failure the error's own message becomes the dialog text.
                            showInfoDialog(getString(R.string.common_prompt), error.message, getString(R.string.confirm));
                        }
                    });
        }
    }

    @OnClick({R.id.ivBack, R.id.tvSendMsg, R.id.tvLinkService})
    public void onViewClicked(View view) {
        // Bound to the three ids listed above; any other id does nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSendMsg:
                showFeedbackDialog();
                break;
            case R.id.tvLinkService:
                CommonUtils.showServiceDialog(activity);
                break;
            default:
                break;
        }
    }

    private class OptionAdapter extends BaseQuickAdapter<FeedbackOption, BaseViewHolder> {
        public OptionAdapter(int layoutResId, @Nullable List<FeedbackOption> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FeedbackOption item) {
            helper.setText(R.id.tvItemTitle, item.title)
                    .setText(R.id.tvSubTitle, item.subtitle);
        }
    }

    /**
     * Holder for one list entry's title and subtitle text.
     */
    private class FeedbackOption {
        public String title;
        public String subtitle;

        public FeedbackOption(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
