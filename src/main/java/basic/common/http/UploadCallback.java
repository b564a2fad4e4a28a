/*
 * Callback pair for file uploads, which passes back the tag given to the upload.
 */
package basic.common.http;

/**
 * 描    述：文件上传结果，在主线程回调
 */
public interface UploadCallback {
    void onSuccess(Object dataTag, String response);

    void onFailure(Object dataTag, HTTPException error);
}
