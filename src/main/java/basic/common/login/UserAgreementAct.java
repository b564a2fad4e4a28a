/*
 * Shows the user agreement page in a WebView under a top bar whose left button closes the screen.
 * Every page load goes through AgreementWebViewClient, which keeps navigation inside the view.
 * After each page finishes loading, the client checks whether that page has the same origin as the
 * agreement URL. Only then does it call the page's getToken JavaScript function with the app's
 * current session token.
 */
package basic.common.login;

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

public class UserAgreementAct extends AbsBaseFragmentActivity {

    private static String TAG = "UserAgreementAct";
    private Topbar topBar;
    private WebView webView;

    @Override
    protected void initView(View view) {
        topBar = findView(R.id.topbar);
        webView = (WebView) findView(R.id.web_view);
        initWindow();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_introductions;
    }

    /**
     * Must run after initView has found both views; it sets up the top bar, configures the WebView
     * and then starts loading the agreement URL.
     */
    private void initWindow() {
        topBar.setTitle(activity.getString(tencent.com.mipush.R.string.app_name) + "");
        topBar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Caching is disabled, so each visit fetches the page again from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new AgreementWebViewClient());
        webView.loadUrl(UrlConfig.USER_AGREEMENT_URL);

    }

    private class AgreementWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.e(TAG, "loadfinish" + url);
            // Each finished load is checked, including later pages reached by links, so the token
            // is passed only while the agreement origin is showing.
            if (!isAgreementOrigin(url)) {
                return;
            }
            // On platform versions before 18, the call is made through a javascript: URL; newer
            // versions use evaluateJavascript and ignore the returned value.
            if (Build.VERSION.SDK_INT < 18) {
                UserAgreementAct.this.webView.loadUrl("javascript:getToken('" + LXApplication.getInstance().getToken() + "')");
            } else {
                UserAgreementAct.this.webView.evaluateJavascript("javascript:getToken('" + LXApplication.getInstance().getToken() + "')", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        }

    }

    private static boolean isAgreementOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri agreement = Uri.parse(UrlConfig.USER_AGREEMENT_URL);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(agreement.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(agreement.getHost())
                && page.getPort() == agreement.getPort();
    }
}
