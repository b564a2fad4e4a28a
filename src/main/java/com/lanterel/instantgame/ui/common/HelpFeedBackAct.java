package com.lanterel.instantgame.ui.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import basic.common.config.UrlConfig;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.helper.EventBusHelper;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class HelpFeedBackAct extends AbsBaseFragmentActivity{

    private static String logTag = "HelpFeedBackAct";
    private Topbar topbar;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_introductions;
    }

    @Override
    protected void initView(View contentView) {
        topbar = (Topbar) findView(R.id.topbar);
        webView = (WebView) findView(R.id.web_view);

        initWindow();
    }

    private void initWindow() {
        topbar.setTitle("帮助反馈");

        topbar.setmListener(new Topbar.TopbarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRight2Click(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript must be on both for the getToken call and for the page to reach the
        // helpFeedBack bridge.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The bridge is registered before loadUrl so the first page can already call
        // helpFeedBack.toCopyrightWindow or toHelpWindow.
        webView.addJavascriptInterface(new HelpFeedBackJsBridge(),"helpFeedBack");
        webView.setWebViewClient(new HelpFeedBackWebViewClient());
        webView.loadUrl(UrlConfig.HELP_FEEDBACK_URL);
    }

    /**
     * Compares scheme and host ignoring case, and compares ports as Uri.getPort reports them,
     * which is -1 when no port is written. Null input, or a URL without a scheme or host, gives
     * false.
     */
    private static boolean isSameOrigin(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }


    private class HelpFeedBackWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(HelpFeedBackAct.logTag, "loadfinish" + url);
            // The token handoff is skipped for any page whose origin differs from
            // HELP_FEEDBACK_URL.
            if (!isSameOrigin(url, UrlConfig.HELP_FEEDBACK_URL)) {
                return;
            }
            // 页面加载完成后把 token 传给页面的 getToken
            if (Build.VERSION.SDK_INT < 18) {
                // Below SDK level 18 the call goes through a javascript: URL; otherwise
                // evaluateJavascript is used and its result is discarded.
                webView.loadUrl("javascript:getToken('" + LXApplication.getInstance().getToken() + "')");
            } else {
                webView.evaluateJavascript("javascript:getToken('" + LXApplication.getInstance().getToken() + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }

        }
    }

    // 供页面 JS 通过 helpFeedBack 对象调用
    class HelpFeedBackJsBridge {
        @JavascriptInterface
        public void toCopyrightWindow() {
            EventBusHelper.toCopyrightWindow(activity);
        }

        @JavascriptInterface
        public void toHelpWindow() {
            EventBusHelper.toHelpWindow(activity);
        }
    }
}
