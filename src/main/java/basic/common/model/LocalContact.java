/*
 * Contact read from the device, adding a raw contact id and lists of phones and emails to
 * BaseContact. Its type and relationship code are fixed at TYPE_LOCAL and TYPE_CONTACT_LOCAL, so
 * setType and setContactType have no effect on what the getters return.
 */
package basic.common.model;

import java.util.ArrayList;

/**
 * 本地联系人
 * 
 */
public class LocalContact extends BaseContact {
	private long mRawContactId;
	private ArrayList<String> mPhones;
	private ArrayList<String> mEmails;
	public long getmRawContactId() {
		return mRawContactId;
	}
	public void setmRawContactId(long mRawContactId) {
		this.mRawContactId = mRawContactId;
	}
	public ArrayList<String> getmPhones() {
		return mPhones;
	}
	public void setmPhones(ArrayList<String> mPhones) {
		this.mPhones = mPhones;
	}
	public ArrayList<String> getmEmails() {
		return mEmails;
	}
	public void setmEmails(ArrayList<String> mEmails) {
		this.mEmails = mEmails;
	}
	
    /**
     * 获取好友类型
     */
    public int getContactType() {
        return TYPE_CONTACT_LOCAL;
    }
    @Override
    public long getType() {
        return TYPE_LOCAL;
    }
}
