/*
 * Displays usage statistics. Today's count and time come from local preferences, while this
 * month's count, time and longest session come from a v1/account/getusagedata request. initView
 * starts the request first and then fills the today fields at once, so they appear before the
 * network answers. showUsage fills the other three when the response arrives. Each server figure
 * is drawn as a gray number followed by a unit in a smaller size based on 8 mm.
 */
package com.syraro.android.ui.user;

import com.syraro.android.utils.DebugLog;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserDataModel;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.SpUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class RecordActivity extends SuperBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_todayUseTime)
    TextView tvTodayUseTime;
    @BindView(R.id.tv_todayUseCount)
    TextView tvTodayUseCount;
    @BindView(R.id.tv_monthUseTime)
    TextView tvMonthUseTime;
    @BindView(R.id.tv_monthUseCount)
    TextView tvMonthUseCount;
    @BindView(R.id.tv_maxUseTime)
    TextView tvMaxUseTime;
    @BindView(R.id.tv_timeTotal)
    TextView tvTimeTotal;


    @Override
    protected int getLayoutId() {
        // Only an exact "ru-RU" match picks the Russian layout. Any other value, including plain
        // "ru", uses the default layout.
        if (CommonUtils.getMyLanguage().equals("ru-RU")) {
            return R.layout.activity_record_ru;
        } else {
            return R.layout.activity_record;
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.record));
        loadUsageData();

        // Missing keys default to 0, so a fresh install shows "0" and the formatted value of zero
        // time.
        long useCountToday = SpUtils.getLong("TODAY_USE_COUNT", 0L);
        long useTimeToday = SpUtils.getLong("TODAY_USE_TIME", 0L);
        tvTodayUseCount.setText(useCountToday + "");
        tvTodayUseTime.setText(CommonUtils.getTodayUseTimeFormat(useTimeToday));
    }


    private void loadUsageData() {
        // Built with only a URL. Its params are still sent as the JSON body.
        SignModel signModel = new SignModel(ApiEndpoints.getInstance().buildUrl("v1/account/getusagedata"));
        DebugLog.log(signModel.toString());
        OkGo.<UserDataModel>post(signModel.url).tag(this).upJson(signModel.params).execute(new ApiCallback<UserDataModel>(signModel) {
            @Override
            public void onResult(UserDataModel model) {
                // model.data is passed on directly, and showUsage reads its fields.
                showUsage(model.data);
            }

            @Override
            public void onFailure(ApiError error) {
                DebugLog.log(error.toString());
                // The error is logged in full, and only its message is shown to the user as a top
                // toast.
                RecordActivity.this.showTopToastSafelyAsync(error.message);
            }
        });
    }

    private void showUsage(UserDataModel.DataBean data) {
        // The digit count of totalNumber decides where the spans split. For 125, characters 0 to 3
        // are gray and normal style, and the rest (the R.string.kc text) gets the 8 mm-based size.
        long totalNumber = data.totalNumber;

        SpannableStringBuilder builder = new SpannableStringBuilder(totalNumber + getString(R.string.kc));

        ForegroundColorSpan darkSpan = new ForegroundColorSpan(getResources().getColor(R.color.grayDark));
        //全部置为深色
        builder.setSpan(darkSpan, 0, String.valueOf(totalNumber).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //样式
        builder.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, String.valueOf(totalNumber).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字体大小
        AbsoluteSizeSpan fontSizeSpan = new AbsoluteSizeSpan(AutoSizeUtils.mm2px(activity, 8));
        // The size span runs from just after the digits to the end, so the unit text is smaller
        // and the digits keep the view's own size.
        builder.setSpan(fontSizeSpan, String.valueOf(totalNumber).length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMonthUseCount.setText(builder);

        // Integer division drops the remainder. 3599 becomes 59, shown as "59  min".
        long useTime = data.totalUseTime / 60;
        // The two spaces fall inside the size span, since it starts right after the digits.
        SpannableStringBuilder builder1 = new SpannableStringBuilder(useTime+"  min");
        //全部置为深色
        builder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grayDark)), 0, String.valueOf(useTime).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //样式
        builder1.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, String.valueOf(useTime).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字体大小
        AbsoluteSizeSpan fontSizeSpan1 = new AbsoluteSizeSpan(AutoSizeUtils.mm2px(activity, 8));
        builder1.setSpan(fontSizeSpan1, String.valueOf(useTime).length(), builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMonthUseTime.setText(builder1);

        // longestTime is divided by 60 the same way, and partial units are dropped.
        long maxUseTime = data.longestTime / 60;

        SpannableStringBuilder builder2 = new SpannableStringBuilder(maxUseTime+"  min");
        //全部置为深色
        builder2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grayDark)), 0, String.valueOf(maxUseTime).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //样式
        builder2.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, String.valueOf(maxUseTime).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字体大小
        AbsoluteSizeSpan fontSizeSpan2 = new AbsoluteSizeSpan(AutoSizeUtils.mm2px(activity, 8));
        builder2.setSpan(fontSizeSpan2, String.valueOf(maxUseTime).length(), builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMaxUseTime.setText(builder2);

    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // The back image simply closes the screen.
        finish();
    }
}
