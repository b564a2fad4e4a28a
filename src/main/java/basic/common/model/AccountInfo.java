/*
 * Serializable holder for the logged-in account's token, WeChat ids, a login flag and the user's
 * own CloudContact.
 */
package basic.common.model;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

public class AccountInfo implements Serializable{
    private static final long serialVersionUID = 0L;
    private String token;
    private String weixinOpenID;
    private String weixinUninID;
    private int isLogined = 0;
    /** 本人联系人对象 */
    private CloudContact contact;

    public AccountInfo(){
    }

    /**
     * A null account JSON still produces an empty CloudContact, so contact is non-null after this
     * constructor; the no-arg constructor leaves it null.
     */
    public AccountInfo(Context context,String token,JSONObject account){
        this.token = token;
        if(account==null) {
            contact = new CloudContact();
        }else{
            contact = new CloudContact(account);
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWeixinOpenID() {
        return weixinOpenID;
    }

    public void setWeixinOpenID(String weixinOpenID) {
        this.weixinOpenID = weixinOpenID;
    }

    public String getWeixinUninID() {
        return weixinUninID;
    }

    public void setWeixinUninID(String weixinUninID) {
        this.weixinUninID = weixinUninID;
    }

    public int getIsLogined() {
        return isLogined;
    }

    public void setIsLogined(int isLogined) {
        this.isLogined = isLogined;
    }

    /**
     * Never returns null. A missing contact yields a fresh empty CloudContact that is not stored,
     * so changes made to it are lost and the next call returns another new object.
     */
    public CloudContact getContact() {
        if(contact == null) {
            return new CloudContact();
        }
        return contact;
    }

    public void setContact(CloudContact contact) {
        this.contact = contact;
    }
}
