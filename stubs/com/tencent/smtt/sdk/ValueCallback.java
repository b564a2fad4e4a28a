// Stand-in for the Tencent X5 SDK's ValueCallback: the same one-method callback as
// android.webkit.ValueCallback, which the X5 WebView stand-in hands results on to.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
