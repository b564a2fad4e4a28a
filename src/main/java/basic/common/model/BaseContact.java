/*
 * Contact model shared by local and cloud contacts. It stores the id, name, nickname, logo,
 * personal details, mobile, a relationship code (contactType), a frequent-contact flag, a block
 * flag and a friend flag. It implements AbsModel's abstract members from these fields: getName and
 * getNameConcernAll both return the stored name, and getPersonGender returns gender.
 * getStatusStrForNewFriend maps contactType to an action label. getLogo strips
 * AppConstants.LOGO_URL_PREFIX from the stored logo.
 */
package basic.common.model;

import android.text.TextUtils;

import basic.common.config.AppConstants;
import basic.common.util.PinyinUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 联系人基类
 */
public class BaseContact extends AbsModel implements Serializable {
    /** 本地联系人     */
    public static final int TYPE_LOCAL = 0;
    /** 云端联系人     */
    public static final int TYPE_CLOUD = 1;
    /** 本地+云端联系人 */
    public static final int TYPE_DUPLI = 2;
    /** 非好友类型（非本地和非云端） */
    public static final int TYPE_STRANGE = -1;
    
    private static final long serialVersionUID = -9117991354250024546L;
    /** 联系人ID*/
    private long id;
    /** 联系人类型(TYPE_CLOUD或者TYPE_LOCAL或TYPE_DUPLI) */
    private long type;
    /** 联系人名称 */
    private String name;
    /** 昵称 */
    private String nickname;
    /** logo地址 */
    private String logo;
    /** 性别  */
    private int gender;
    /** 年龄  */
    private int age;
    /** 生日  */
    private String birthday;
    /** 地址  */
    private String address;
    /** 手机号  */
    private String mobile = "";
    //好友的状态，取值为：
    public static final int TYPE_CONTACT_LOCAL = 0;//本地联系人
    /**
     * Relationship codes held in contactType; getStatusStrForNewFriend here and
     * Contact.getContactTypeStr each turn them into a label.
     */
    public static final int TYPE_CONTACT_NOT_FRIEND = 1;//没关系
    public static final int TYPE_CONTACT_ONLY_I_LIKE = 2;//我关注他
    public static final int TYPE_CONTACT_ONLY_LIKE_ME = 3;//他关注我
    public static final int TYPE_CONTACT_LIKE_EACH_OTHER = 4;//互为好友
    /**
     * A new contact starts with no relationship, which getStatusStrForNewFriend shows as the add
     * label.
     */
    private int contactType = TYPE_CONTACT_NOT_FRIEND;//默认为没有关系

    /** 是否设置了常用 */
    private boolean isOften;
    /**黑名单状态*/
    protected int blackFlag;
    /**是否是好友*/
    private int friendFlag;
    /**
     * Alias for getId and setId; the account id and the contact id are the same field.
     */
    public long getAccountId(){
        return getId();
    }

    public void setAccountId(long id){
        setId(id);
    }
    @Override
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    /**
     * Decimal string of id, e.g. 42 gives "42".
     */
    public String getIdStr() {
        return ""+id;
    }
    public long getType() {
        return type;
    }
    public void setType(long type) {
        this.type = type;
    }
    @Override
    public String getName() {
        return name;
    }
    /**
     * 获得联系人姓名
     */
    public String getRealName() {
        // Always reads this object's own name field. Contact overrides getName to read its wrapped
        // contacts but does not override this method, so on a Contact the two can differ.
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    /**
     * 获取好友状态的提示文本
     */
    public String getStatusStrForNewFriend(){
        // Maps each of the five relationship codes to the action label for a new-friend list; any
        // other code gets the default label.
        switch(getContactType()){
            case TYPE_CONTACT_NOT_FRIEND: return "添加";
            case TYPE_CONTACT_ONLY_I_LIKE: return "等待验证";
            case TYPE_CONTACT_ONLY_LIKE_ME: return "接受";
            case TYPE_CONTACT_LIKE_EACH_OTHER: return "已添加";
            case TYPE_CONTACT_LOCAL: return "邀请";
            default:return "无效";
        }
    }

    @Override
    public String getLogo() {
        // A null or empty logo yields "" rather than null.
        if(TextUtils.isEmpty(logo))
            return "";
        // 去掉logo地址的前缀
        if(logo.startsWith(AppConstants.LOGO_URL_PREFIX))
            logo = logo.replace(AppConstants.LOGO_URL_PREFIX, "");
        return logo;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public int getGender() {
        return gender;
    }
    public void setGender(int sex) {
        this.gender = sex;
    }
    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public String getBirthday() {
        return birthday;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int getPersonGender() {
        return getGender();
    }

    @Override
    public String getNameConcernAll() {
        return getName();
    }

    /** 获取首字母 */
    public char getTopChar() {
        // Same lookup as AbsModel.getTopChar, except that a failed recovery returns '#' instead of
        // 'A'.
        char topChar;
        try {
            // fAlpha defaults to "", so without a prior initSortIndexByName this throws and the
            // catch fills sort_key and fAlpha.
            topChar = getfAlpha().charAt(0);
            if(topChar <= 'Z' && topChar >= 'A'){
                return topChar;
            }else{
                return '#';
            }
        } catch (Exception e) {
            // 以防没有初始化首字母
            setSort_key(PinyinUtil.toSortKey(getName()));
            try {
                setfAlpha(PinyinUtil.toFirstLetter(PinyinUtil.toSortKey(getName()).toUpperCase(Locale.getDefault())));

                topChar = getfAlpha().charAt(0);
                if(topChar <= 'Z' && topChar >= 'A'){
                    return topChar;
                }else{
                    return '#';
                }
                
            } catch (Exception e2) {
                return '#';
            }
        }
    }

    /**获取好友类型*/
    public int getContactType() {
        // LocalContact overrides this to always give TYPE_CONTACT_LOCAL, and Contact overrides it
        // to read the wrapped contact.
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    /** 是否设置了常用 */
    public boolean isOften() {
        return isOften;
    }

    public void setIsOften(boolean isOften) {
        this.isOften = isOften;
    }
    public int getBlackFlag() {
        return blackFlag;
    }
    public void setBlackFlag(int blackFlag) {
        this.blackFlag = blackFlag;
    }
    /**我是否屏蔽了对方*/
    public boolean isBlack() {
        return blackFlag == 1;
    }
    /**对方是否屏蔽了我*/
    public boolean isOthersBlack() {
        return blackFlag == 2;
    }
    /**
     * Contact.getContactTypeStrForLocalList reads 1 as already added and any other value as not
     * added.
     */
    public int getFriendFlag() {
        return friendFlag;
    }
    public void setFriendFlag(int friendFlag) {
        this.friendFlag = friendFlag;
    }
}
