/*
 * Shows the real-name verification web page in an embedded WebView and passes the app's login
 * token to it. After any page finishes loading, the token is handed to the page's getToken script
 * function, but only when that page has the same scheme, host and port as ApiUrls.REAL_NAME_URL.
 * Links clicked in the page load in the same WebView, and the top bar's back button closes the
 * screen.
 */
package com.lanterel.instantgame.ui.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import basic.common.sdk.ApiUrls;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.android.kaixin001.question.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class RealNameCertificationAct extends AbsBaseFragmentActivity {
    private Topbar topbar;
    private WebView webView;
    private static String TAG = "RealNameCertificationAct";

    @Override
    protected void initView(View container) {
        topbar = (Topbar) findView(R.id.topbar);
        webView  = (WebView) findView(R.id.web_view);
        initWindow();
    }

    private void initWindow() {
        topbar.setTitle("《开心小游戏》实名认证");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

        });
        // The page needs JavaScript and DOM storage; LOAD_NO_CACHE makes every load come from the
        // network rather than the cache.
        WebSettings settings = webView.getSettings();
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

        webView.setWebViewClient(new RealNameWebViewClient());
        webView.loadUrl(ApiUrls.REAL_NAME_URL);
    }


    @Override
    protected int getLayoutId() {
        // Shares its layout with the withdraw introductions screen, which provides the topbar and
        // web_view ids used above.
        return R.layout.activity_withdraw_introductions;
    }

    private static boolean isSameOrigin(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }


    private class RealNameWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation stays inside this WebView instead of opening another app.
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
            Log.e(TAG, "loadfinish" + url);
            // Pages from any other origin never receive the token.
            if (!isSameOrigin(url, ApiUrls.REAL_NAME_URL)) {
                return;
            }
            // Below API 18 the script runs by loading a javascript: URL; otherwise
            // evaluateJavascript runs it and its result is ignored.
            if (Build.VERSION.SDK_INT < 18) {
                webView.loadUrl("javascript:getToken('"+LXApplication.getInstance().getToken()+"')");
            } else {
                webView.evaluateJavascript("javascript:getToken('"+LXApplication.getInstance().getToken()+"')", value -> {
                });
            }
        }
    }
}
