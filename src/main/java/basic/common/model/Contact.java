/*
 * Merged view of one person who may exist as a local contact, a cloud contact or both. Most
 * getters read cloudContact when it is present, then localContact, and otherwise fall back to the
 * fields inherited from BaseContact or to a fixed default. Cloud data therefore wins whenever both
 * sides exist. getType reports which sides are present. The two label methods turn the chosen
 * side's friend flag or relationship code into display text. Values set through BaseContact
 * setters on this object are hidden by the delegating getters whenever a wrapped contact exists.
 */
package basic.common.model;

import java.io.Serializable;

/**
 * 联系人
 * 
 */
public class Contact extends BaseContact implements Serializable {
    private static final long serialVersionUID = 0L;
    //选择本地优先的逻辑
    public static final int LOCAL_PRIOR = 1;
    //选择云端优先的逻辑
    public static final int CLOUD_PRIOR = 2;
    //这里设置默认逻辑为云端优先的逻辑
    public static final int priorMode = CLOUD_PRIOR;
    
    /**
     * Either side may be null. The two-argument constructor rejects the case where both are null,
     * but the no-arg constructor and the setters can leave both null.
     */
    private LocalContact localContact;
    private CloudContact cloudContact;

    public Contact() {
    	
    }
    
    /**
     * Throws UnsupportedOperationException when both arguments are null.
     */
    public Contact(CloudContact cloudContact, LocalContact localContact) {
    	if(cloudContact == null && localContact == null)
    		throw new UnsupportedOperationException("无效的联系人初始化方法，需要传入云端或者本地");
        this.cloudContact = cloudContact;
        this.localContact = localContact;
    }

    public long getType() {
    	// Both sides present gives TYPE_DUPLI. With neither side present this throws UnknownError,
    	// which is an Error rather than an Exception, so a Contact built with the no-arg
    	// constructor fails here unless a side is set.
    	if(localContact != null && cloudContact != null){
    		return TYPE_DUPLI;
    	}else  if(cloudContact != null){
    		return TYPE_CLOUD;
    	}else if(localContact != null){
    		return TYPE_LOCAL;
    	}else{
    		throw new UnknownError("未知的联系人格式,请检查对象类型");
    	}
    }
    public String getContactTypeStrForLocalList() {
        // The cloud side is preferred. friendFlag 1 gives the added label and any other value
        // gives the add label; with no side at all the result is "".
        BaseContact contact;
        if (cloudContact == null) {
            contact = localContact;
        } else {
            contact = cloudContact;
        }
        if (contact == null) {
            return "";
        } else {
            if (contact.getFriendFlag() == 1) {
                return "已添加";
            } else {
                return "添加";
            }
        }
    }
    /**
     * Uses the same choice of side as above. A local-only contact always reaches the local-contact
     * label, because LocalContact fixes its code; unknown codes give "".
     */
    public String getContactTypeStr() {
        BaseContact contact;
        if(cloudContact == null){
            contact = localContact;
        }else{
            contact = cloudContact;
        }
        if(contact == null){
            return "";
        }else{
            switch(contact.getContactType()){
                case TYPE_CONTACT_LOCAL: return "本地联系人";
                case TYPE_CONTACT_NOT_FRIEND: return "没关系";
                case TYPE_CONTACT_ONLY_I_LIKE: return "我有他";
                case TYPE_CONTACT_ONLY_LIKE_ME: return "他有我";
                case TYPE_CONTACT_LIKE_EACH_OTHER: return "互为好友";
                default:return "";
            }
        }
    }

    @Override
    public int getPersonGender() {
        // Falls back to the inherited gender field, which is 0 by default, when neither side is
        // set.
        if(getCloudContact() != null){
            return getCloudContact().getGender();
        }else if(getLocalContact() != null){
            return getLocalContact().getGender();
        }
        return super.getPersonGender();
    }
    /**
     * Only the cloud id is used: a local-only contact returns this object's own id field, not the
     * id of localContact.
     */
    public long getId() {
    	if(cloudContact != null){
    		return cloudContact.getId();
    	}else{
    		return super.getId();
    	}
    }
	public LocalContact getLocalContact() {
		return localContact;
	}
	public void setLocalContact(LocalContact localContact) {
		this.localContact = localContact;
	}
	public CloudContact getCloudContact() {
		return cloudContact;
	}
	public void setCloudContact(CloudContact cloudContact) {
		this.cloudContact = cloudContact;
	}
    
    /**
     * With no side the result is '#', the same group used for names that do not start with a
     * letter.
     */
    public char getTopChar() {
        if(cloudContact != null){
            return cloudContact.getTopChar();
        }else if(localContact != null){
            return localContact.getTopChar();
        }else{
            return '#';
        }
    }

    public String getSort_key() {
        if (cloudContact != null) {
            return cloudContact.getSort_key();
        } else if (localContact != null) {
            return localContact.getSort_key();
        } else {
            return "";
        }
    }

    public String getName() {
    	if(cloudContact != null){
    		return cloudContact.getName();
    	}else if(localContact != null){
    		return localContact.getName();
    	}else{
    		return super.getName();
    	}
    }
    
    public String getfAlpha() {
        if (cloudContact != null) {
            return cloudContact.getfAlpha();
        } else if (localContact != null) {
            return localContact.getfAlpha();
        } else {
            return "";
        }
    }
    /**
     * 0 when there is no cloud side; local contacts carry no such time.
     */
    public long getTimeBecomeFriend(){
        return cloudContact==null?0:cloudContact.getTimeBecomeFriend();
    }
	/**
	 * A local-only contact always gives TYPE_CONTACT_LOCAL. With neither side set, the inherited
	 * field is returned, which is TYPE_CONTACT_NOT_FRIEND unless changed.
	 */
	public int getContactType() {
		if(cloudContact != null){
    		return cloudContact.getContactType();
    	}else if(localContact != null){
    		return localContact.getContactType();
    	}else{
    		return super.getContactType();
    	}
	}

	/** 是否设置了常用 */
	@Override
	public boolean isOften() {
	    // The frequent and blocked flags come only from the cloud side; local-only and empty
	    // contacts report false.
	    if(cloudContact != null){
	        return cloudContact.isOften();
	    }else{
	        return false;
	    }
	}
	
    /**
     * isOthersBlack is not delegated, so on a Contact it still reads this object's own blackFlag.
     */
    public boolean isBlack() {
        if(cloudContact != null){
            return cloudContact.isBlack();
        }else{
            return false;
        }
    }

	/**
	 * Unlike getName, which falls back to the inherited name, the mobile and logo getters return
	 * "" when neither side is set.
	 */
	public String getMobile() {
		if(cloudContact != null){
			return cloudContact.getMobile();
		}else if(localContact != null){
    		return localContact.getMobile();
    	}else{
    		return "";
    	}
	}

	public String getLogo() {
		if(cloudContact != null){
			return cloudContact.getLogo();
		}else if(localContact != null){
    		return localContact.getLogo();
    	}else{
    		return "";
    	}
	}
}
