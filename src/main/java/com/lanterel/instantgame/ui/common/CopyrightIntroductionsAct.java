package com.lanterel.instantgame.ui.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import basic.common.config.UrlConfig;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.android.kaixin001.question.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CopyrightIntroductionsAct extends AbsBaseFragmentActivity {
    private static String logTag = "CopyrightIntroductionsAct";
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
        topbar.setTitle("版权侵权投诉指引");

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
        // JavaScript has to stay on because onPageFinished calls the page's getToken function,
        // which would not run without it.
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
        webView.setWebViewClient(new CopyrightWebViewClient());
        webView.loadUrl(UrlConfig.COPYRIGHT_URL);
    }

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


    private class CopyrightWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigation in this same WebView and returns true, so links are not
            // handed to an external browser.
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
            Log.e(CopyrightIntroductionsAct.logTag, "loadfinish" + url);
            if (!isSameOrigin(url, UrlConfig.COPYRIGHT_URL)) {
                return;
            }
            // 页面加载完成后把 token 传给页面的 getToken
            if (Build.VERSION.SDK_INT < 18) {
                // Below SDK level 18 the script runs by loading a javascript: URL, with the token
                // placed between single quotes inside the getToken call.
                webView.loadUrl("javascript:getToken('" + LXApplication.getInstance().getToken() + "')");
            } else {
                // Newer levels use evaluateJavascript; the callback ignores whatever getToken
                // returns.
                webView.evaluateJavascript("javascript:getToken('" + LXApplication.getInstance().getToken() + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }

        }
    }
}
