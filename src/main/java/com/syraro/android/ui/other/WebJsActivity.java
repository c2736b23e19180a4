/*
 * Opens a web page in a WebView and reacts to commands the page sends through the ios scheme.
 * initView picks the URL, which is the website endpoint unless an http or https EXTRA_VALUE is
 * given, sets toolbar visibility, configures the WebView, attaches clients that handle navigation,
 * progress and title, and loads the page. The progress helper it creates is driven by page
 * callbacks and released in finish, which the back and close buttons both call.
 */
package com.syraro.android.ui.other;

import com.syraro.android.utils.DebugLog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.syraro.android.R;
import com.syraro.android.base.EventMessage;
import com.syraro.android.base.SuperBaseActivity;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.views.ProgressHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * 用于与JS交互
 */
public class WebJsActivity extends SuperBaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_back_layout)
    RelativeLayout rlBackLayout;
    @BindView(R.id.iv_close_web)
    ImageView ivCloseWeb;
    @BindView(R.id.fl_web_container)
    FrameLayout flWebContainer;

    private ProgressHelper progressHelper;

    String url = ApiEndpoints.getInstance().buildUrl("website");
    boolean hideToolbar = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressHelper = new ProgressHelper(findViewById(R.id.progressBar));

        if (getIntent().hasExtra("EXTRA_VALUE")) {
            String extraUrl = getIntent().getStringExtra("EXTRA_VALUE");
            // An extra that is null or has another scheme, such as file, is ignored and the
            // default website page loads.
            if (isWebUrl(extraUrl)) {
                url = extraUrl;
            }
        }
        hideToolbar = getIntent().getBooleanExtra("EXTRA_HIDE_TOOLBAR", false);
        // With EXTRA_HIDE_TOOLBAR set, the back bar is hidden and a close icon takes over the job
        // of finishing the screen.
        if (hideToolbar) {
            rlBackLayout.setVisibility(View.GONE);
            ivCloseWeb.setVisibility(View.VISIBLE);

            ivCloseWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        DebugLog.d(url);
        WebSettings mWebSettings = webView.getSettings();
        //设置支持javascript脚本
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //将图片调整到适合webview的大小
        mWebSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        mWebSettings.setLoadWithOverviewMode(true);
        // 是否可以缩放
        mWebSettings.setSupportZoom(true);
        // 设置内置缩放机制
        mWebSettings.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        mWebSettings.setDisplayZoomControls(false);
        // 禁止访问本地文件
        mWebSettings.setAllowFileAccess(false);
        // Besides general file access, pages loaded from file URLs are also barred from reading
        // other files or other origins through JavaScript.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        // 开启DOM Storage
        mWebSettings.setDomStorageEnabled(true);
        // 开启数据库相关设置
        mWebSettings.setDatabaseEnabled(true);

        //解决音频自动播放问题。
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebSettings.setMinimumFontSize(8);
        mWebSettings.setDefaultFontSize(16);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadsImagesAutomatically(true);
        //解决乱码
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setNeedInitialFocus(true);
        mWebSettings.setGeolocationEnabled(false);
        mWebSettings.setBlockNetworkLoads(false);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // finish nulls progressHelper, so page callbacks check isFinishing first to avoid
                // touching it after the screen closes.
                if (!isFinishing()) {
                    progressHelper.start();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);
                // A link such as ios:close is split on colons into ios and close; a close part
                // finishes the screen and a shock part posts an EventMessage on the default
                // EventBus.
                if (uri.getScheme().equalsIgnoreCase("ios")) {
                    List commandParts = Arrays.asList(uri.toString().split(":"));
                    DebugLog.d(uri.toString());
                    if (commandParts.contains("close")) {
                        finish();
                    } else if (commandParts.contains("shock")) {
                        EventBus.getDefault().post(new EventMessage(20480, 20483));
                    }
                }

                // Returning true stops the WebView from loading any non-http link, including the
                // ios commands; http and https links load normally inside this WebView.
                if (!url.startsWith("http")) {
                    return true;
                } else {
                    return false;//当网页中还有超链接时，点击再链接响应代码
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (!isFinishing()) {
                    progressHelper.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null titles are skipped so the title text keeps its previous value.
                if (title != null) {
                    tvTitle.setText(title);
                }
            }
        });

        webView.loadUrl(url);
    }


    @Override
    public void finish() {
        super.finish();
        if (progressHelper != null) {
            progressHelper.destroy();
            progressHelper = null;
        }
    }

    /**
     * Accepts only a non-null value whose parsed scheme is http or https, ignoring case, so HTTPS
     * passes and a string without a scheme, whose scheme is null, fails.
     */
    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
