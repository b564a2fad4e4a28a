/*
 * Lets a caller learn whether an ad loaded, failed or was closed.
 */
package basic.common.ttad;

public interface AdInitCallBack {

    void onSuccess();
    void onError();
    void onClose();

}
