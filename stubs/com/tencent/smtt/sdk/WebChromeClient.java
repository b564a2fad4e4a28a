// Stand-in for the Tencent X5 SDK's WebChromeClient: the X5 WebView stand-in adapts it onto an
// android.webkit.WebChromeClient and calls it with the X5 WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    /** newProgress runs from 0 to 100. */
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
