/*
 * Shows either the user agreement or the privacy policy. initView picks the title and endpoint
 * from an integer extra, posts the request through OkGo tagged with this activity, and on a
 * successful reply writes the returned content into the text view. The progress helper is built in
 * initView and released in finish.
 */
package com.syraro.android.ui.other;

import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syraro.android.R;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.models.SignModel;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.SpUtils;
import com.syraro.android.views.ProgressHelper;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

public class UserAgreementActivity extends SuperBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.webView)
    WebView webView;

    private ProgressHelper progressHelper;

    /**
     * 用户协议地址
     * 隐私协议地址
     */
    String userRuleUrl = ApiEndpoints.getInstance().buildUrl("v1/system/userrule");
    String privacyRuleUrl = ApiEndpoints.getInstance().buildUrl("v1/system/privacyrule");
    String currentUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView() {
        progressHelper = new ProgressHelper(findViewById(R.id.progressBar));
        // Type 1, also the default, selects the user agreement and type 2 the privacy policy; for
        // any other value the title keeps its layout text and currentUrl stays null.
        int type = getIntent().getIntExtra("EXTRA_INT", 1);
        if (type == 1) {
            //用户协议
            tvTitle.setText(R.string.string_user_agreement);
            currentUrl = userRuleUrl;
        } else if (type == 2) {
            //隐私协议
            tvTitle.setText(R.string.string_privacy_proces);
            currentUrl = privacyRuleUrl;
        }

        tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));

        // SignModel is built from the chosen endpoint and supplies the url and the JSON body
        // posted below.
        SignModel signModel = new SignModel(currentUrl);

        OkGo.<String>post(signModel.url)
                .tag(this)
                .upJson(signModel.params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Content is shown only when the HTTP status is 200 and the JSON code
                        // field is 0; any other reply leaves the text view unchanged, and parse
                        // errors are printed and swallowed.
                        if (response.code() == 200) {
                            String body = response.body().toString();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    String data = jsonObject.getJSONObject("data").getString("content");
                                    // The regex matches a literal backslash followed by n, so
                                    // server text arriving as a, backslash, n, b becomes a, CRLF
                                    // line break, b.
                                    data = data.replaceAll("\\\\n", "\r\n");
                                    tvContent.setText("        " + data);

                                    //设置字体
                                    if (CommonUtils.getMyLanguage().equals("ru-RU")) {
                                        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(activity, 14f));
                                        CalligraphyUtils.applyFontToTextView(activity, tvContent,
                                                SpUtils.getString("FONT_PATH", activity.getString(R.string.string_font_def)));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void finish() {
        // The null check and reset make a repeated finish call release the progress helper only
        // once.
        super.finish();
        if (progressHelper != null) {
            progressHelper.destroy();
            progressHelper = null;
        }
    }
}
