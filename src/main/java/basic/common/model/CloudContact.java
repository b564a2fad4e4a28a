/*
 * Holds one contact or user profile from the server and builds it from server JSON. Two entry
 * points fill it. The JSONObject constructor reads a flat user record keyed by names such as uid,
 * avatar and sex. toCloudContact reads a relationship record whose personal fields sit in a nested
 * object, "profile" by default, and also derives the pinyin sort key, first letter, phone list,
 * age, greeting history and per-group nicknames. Display helpers pick a name in a fixed priority
 * (remark, per-group nickname, nickname, base name, id) and map inviteFlag or the contact type to
 * a status label, while getRemark lets a RemarkCache entry override the parsed remark.
 */
package basic.common.model;

import android.content.Context;
import android.text.TextUtils;

import basic.common.util.PinyinUtil;
import basic.common.util.StringUtils;
import basic.common.util.RemarkCache;
import basic.common.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步通讯录联系人列表的model
 */
public class CloudContact extends BaseContact implements Serializable {
    private static final long serialVersionUID = 0l;

    /**
     * Paired yes/no codes: 1 means yes and 2 means no, so an int left at its default 0 equals
     * neither constant.
     */
    public static final int CONTACT_BLACK_FLAG_NO = 2;
    public static final int CONTACT_BLACK_FLAG_YES = 1;
    public static final int CONTACT_FOLLOW_FLAG_NO = 2;
    public static final int CONTACT_FOLLOW_FLAG_YES = 1;
    public static final int CONTACT_MSG_REMIND_FLAG_NO = 2;
    public static final int CONTACT_MSG_REMIND_FLAG_YES = 1;

    /**
     * Not final, so this threshold is one writable value shared by all instances.
     */
    public static double INTIMACY_RATE_ADD_FRIEND_MIN_VALUE = 0.2;

    /**
     * Codes for inviteFlag, turned into labels by getNewFriendFlagStr. toCloudContact stores a
     * missing inviteFlag key as 0, which is INVITE_FLAG_I_INVITE_TA_NEED_SECOND_CONFIRM, but
     * passes INVITE_FLAG_DONE as the default to setContactType.
     */
    public static final int INVITE_FLAG_DONE = 4;
    public static final int INVITE_FLAG_I_INVITE_TA_NEED_SECOND_CONFIRM = 0;
    public static final int INVITE_FLAG_I_INVITE_TA_NO_SECOND_CONFIRM = 2;
    public static final int INVITE_FLAG_TA_INVITE_ME_NEED_SECOND_CONFIRM = 1;
    public static final int INVITE_FLAG_TA_INVITE_ME_NO_SECOND_CONFIRM = 3;

    /**
     * Codes for relationFlag, numbered as in the comment above getRelationFlag.
     */
    public static final int RELATION_FLAG_FOLLOW_EACH_OTHER = 4;
    public static final int RELATION_FLAG_I_FOLLOW_TA = 2;
    public static final int RELATION_FLAG_NONE = 1;
    public static final int RELATION_FLAG_TA_FOLLOW_I = 3;

    //来源说明，1：通讯录，2：二维码添加，3：群聊，4：名片
    public static final String SOURCE_CONTACT = "1";
    public static final String SOURCE_QRCODE = "2";
    public static final String SOURCE_GROUP_CHAT = "3";
    public static final String SOURCE_CARD = "4";
    public static final String SOURCE_OTHER = "5";
    public static final String SOURCE_NEED_SECOND_CONFIRM = "6";//浅社交（关系网）使用：如果对方需要二次确认，本地会有新的源状态值

    /**
     * Starts non-null; setGoldInfo and the JSON constructor can replace it, and getGoldInfo
     * shields callers from a null value.
     */
    private GoldInfo goldInfo = new GoldInfo();

    private String cellphone;
    private String email;
    /**
     * Defaults to empty rather than null; getRemark may return a RemarkCache value instead of this
     * field, while getOriRemark always returns the field itself.
     */
    private String remark = "";
    private String signature;
    private int status;
    /**
     * Set by toCloudContact from the source key, as an empty string when the key is missing, and
     * compared with SOURCE_NEED_SECOND_CONFIRM in getNewFriendFlagStr.
     */
    private String source;
    private int selfFlag;
    private boolean isConcern = false;
    /**
     * Filled from the top-level contactFlag key; this is a separate value from the contact type
     * passed to setContactType.
     */
    private int contactFlag;
    private String mLabel;
    private int strangerViewInfo;//隐私 允许陌生人查看资料

    public int getSelfFlag() {
        return selfFlag;
    }

    public void setSelfFlag(int selfFlag) {
        this.selfFlag = selfFlag;
    }

    public ArrayList<String> getcEmails() {
        return cEmails;
    }

    public void setcEmails(ArrayList<String> cEmails) {
        this.cEmails = cEmails;
    }

    public ArrayList<String> getcPhones() {
        return cPhones;
    }

    public void setcPhones(ArrayList<String> cPhones) {
        this.cPhones = cPhones;
    }

    /**
     * Phone numbers parsed by toCloudContact from the comma-separated profile mobile value; stays
     * null when that value is empty.
     */
    private ArrayList<String> cPhones;
    private ArrayList<String> cEmails;

    public boolean isMarkAsNewFriend() {
        return isMarkAsNewFriend;
    }

    /**
     * setMarkAsNewFriend further down writes this same field, so either setter may be used.
     */
    public void setIsMarkAsNewFriend(boolean markAsNewFriend) {
        isMarkAsNewFriend = markAsNewFriend;
    }

    private boolean isMarkAsNewFriend = false;

    public boolean isConcern() {
        return isConcern;
    }

    public int getContactFlag() {
        return contactFlag;
    }

    public void setContactFlag(int contactFlag) {
        this.contactFlag = contactFlag;
    }

    public String getmLabel() {
        return mLabel;
    }

    public void setmLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public int getViewInfoFlag() {
        return viewInfoFlag;
    }

    public void setViewInfoFlag(int viewInfoFlag) {
        this.viewInfoFlag = viewInfoFlag;
    }

    private int viewInfoFlag;

    public int getInviteFlag() {
        return inviteFlag;
    }

    public void setInviteFlag(int inviteFlag) {
        this.inviteFlag = inviteFlag;
    }

    //邀请状态，取值见 INVITE_FLAG_*
    private int inviteFlag;

    public int getViewDynamicFlag() {
        return viewDynamicFlag;
    }

    public void setViewDynamicFlag(int viewDynamicFlag) {
        this.viewDynamicFlag = viewDynamicFlag;
    }

    private int viewDynamicFlag;

    public void setConcern(boolean concern) {
        isConcern = concern;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;//职务

    public int getStrangerViewInfo() {
        return strangerViewInfo;
    }


    public void setStrangerViewInfo(int strangerViewInfo) {
        this.strangerViewInfo = strangerViewInfo;
    }

    public String getBeFriendAddress() {
        return beFriendAddress;
    }

    public void setBeFriendAddress(String beFriendAddress) {
        this.beFriendAddress = beFriendAddress;
    }

    private String beFriendAddress; //成为好友时候的地址

    //声望
    public long getPrestige() {
        return prestige;
    }

    public void setPrestige(long prestige) {
        this.prestige = prestige;
    }

    private long prestige;

    public String getDataIntegrity() {
        return dataIntegrity;
    }

    public void setDataIntegrity(String dataIntegrity) {
        this.dataIntegrity = dataIntegrity;
    }

    private String dataIntegrity;//资料完整度

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    private String hometown;//他的家乡


    public int getSingleFlag() {
        return singleFlag;
    }

    public void setSingleFlag(int singleFlag) {
        this.singleFlag = singleFlag;
    }

    //感情状态
    private int singleFlag;

    public int getSocialFlag() {
        return socialFlag;
    }

    public void setSocialFlag(int socialFlag) {
        this.socialFlag = socialFlag;
    }

    private int socialFlag;//社交状态

    public String getLogos() {
        return logos;
    }

    public void setLogos(String logos) {
        this.logos = logos;
    }

    //识人换照片
    private String logos;

    public int getPowerValue() {
        return powerValue;
    }

    public void setPowerValue(int powerValue) {
        this.powerValue = powerValue;
    }

    private int powerValue;

    public double getRange() {
        return range;
    }

    public void setRange(double range) {
        this.range = range;
    }

    public int getSummonFlag() {
        return summonFlag;
    }

    public void setSummonFlag(int summonFlag) {
        this.summonFlag = summonFlag;
    }

    /**
     * toCloudContact fills this with optDouble, which yields NaN rather than 0 when the key is
     * missing, so check Double.isNaN before formatting or comparing it.
     */
    private double range;//距离

    private int summonFlag;//招聘标识


    private String work;


    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getInterestJson() {
        return interestJson;
    }

    public void setInterestJson(String interestJson) {
        this.interestJson = interestJson;
    }

    public String getSocialJson() {
        return socialJson;
    }

    public void setSocialJson(String socialJson) {
        this.socialJson = socialJson;
    }

    public long getSocialUpdateTime() {
        return socialUpdateTime;
    }

    public void setSocialUpdateTime(long socialUpdateTime) {
        this.socialUpdateTime = socialUpdateTime;
    }

    private long socialUpdateTime;//社交状态更新时间


    private String interestJson;

    /**
     * Raw JSON text of the profile socialJson value as stored by parseSocialAndInterestingJson,
     * not a parsed object.
     */
    private String socialJson;//社交JSON

    public HashMap<Long, String> getNicknameJsonMap() {
        return nicknameJsonMap;
    }

    public void setNicknameJsonMap(HashMap<Long, String> nicknameJsonMap) {
        this.nicknameJsonMap = nicknameJsonMap;
    }

    /**
     * Maps a group id to this contact's nickname in that group. toCloudContact fills it from the
     * profile nicknameJson object, and the two getNameConcern methods read it. It starts empty, so
     * lookups return null instead of throwing, unless a caller sets a null map.
     */
    private HashMap<Long, String> nicknameJsonMap = new HashMap<>();

    //关注关系标志 1.A和B没有关系
    // 2。A关注B (B不关注A)
    //3 B关注A(A不关注B)
    //4. A和B相互关注
    public int getRelationFlag() {
        return relationFlag;
    }

    public void setRelationFlag(int relationFlag) {
        this.relationFlag = relationFlag;
    }

    //关注关系
    private int relationFlag;

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    /**
     * toCloudContact does not fill fansCount; it fills followCount from the profile object.
     */
    private int fansCount;//粉丝数

    private int followCount;//关注数

    //关注列表限制条件
    public void setDisShowFollowListFlag(String disShowFollowListFlag) {
        this.disShowFollowListFlag = disShowFollowListFlag;
    }

    public String getDisShowFollowListFlag() {
        return disShowFollowListFlag;
    }

    /**
     * Kept as a string because toCloudContact reads it with optString, so a missing key gives an
     * empty string, not null.
     */
    private String disShowFollowListFlag;//是否可以显示我的关注列表


    public String getDisShowFansListFlag() {
        return disShowFansListFlag;
    }

    public void setDisShowFansListFlag(String disShowFansListFlag) {
        this.disShowFansListFlag = disShowFansListFlag;
    }

    private String disShowFansListFlag;//是否可以显示我的粉丝列表

    public String getfeedToFriendFlag() {
        return feedToFriendFlag;
    }

    public void setfeedToFriendFlag(String feedToFriendFlag) {
        this.feedToFriendFlag = feedToFriendFlag;
    }

    private String feedToFriendFlag;//朋友最新动态中是否显示动态

    public int getDisShowFeedFlag() {
        return disShowFeedFlag;
    }

    public void setDisShowFeedFlag(int disShowFeedFlag) {
        this.disShowFeedFlag = disShowFeedFlag;
    }

    private int disShowFeedFlag;//是否可以显示我的动态列表

    public int getDisShowNearFeedFlag() {
        return disShowNearFeedFlag;
    }

    public void setDisShowNearFeedFlag(int disShowNearFeedFlag) {
        this.disShowNearFeedFlag = disShowNearFeedFlag;
    }

    private int disShowNearFeedFlag;//是否可以显示我的动态到远圈

    public int getDisShowTempNearFeedFlag() {
        return disShowTempNearFeedFlag;
    }

    public void setDisShowTempNearFeedFlag(int disShowTempNearFeedFlag) {
        this.disShowTempNearFeedFlag = disShowTempNearFeedFlag;
    }

    private int disShowTempNearFeedFlag;//临时动态到远圈是否可以被显示

    public int getDisShowFeelingFlag() {
        return disShowFeelingFlag;
    }

    public void setDisShowFeelingFlag(int disShowFeelingFlag) {
        this.disShowFeelingFlag = disShowFeelingFlag;
    }

    private int disShowFeelingFlag;//是否可以显示我的心情30天轨迹

    public int getNoSeeFeedFlag() {
        return noSeeFeedFlag;
    }

    public void setNoSeeFeedFlag(int noSeeFeedFlag) {
        this.noSeeFeedFlag = noSeeFeedFlag;
    }

    private int noSeeFeedFlag;//是否可以查看好友动态

    public int getNoSeeNearFeedFlag() {
        return noSeeNearFeedFlag;
    }

    public void setNoSeeNearFeedFlag(int noSeeNearFeedFlag) {
        this.noSeeNearFeedFlag = noSeeNearFeedFlag;
    }

    private int noSeeNearFeedFlag;//是否可以查看好友附近动态

    public int getNoSeeTempNearFeedFlag() {
        return noSeeTempNearFeedFlag;
    }

    public void setNoSeeTempNearFeedFlag(int noSeeTempNearFeedFlag) {
        this.noSeeTempNearFeedFlag = noSeeTempNearFeedFlag;
    }

    private int noSeeTempNearFeedFlag;//是否可以查看好友临时动态列表

    public int getDisShowCardFlag() {
        return disShowCardFlag;
    }

    public void setDisShowCardFlag(int disShowCardFlag) {
        this.disShowCardFlag = disShowCardFlag;
    }

    private int disShowCardFlag;//是否是可以显示我的名片

    public int getOftenFriendFlag() {
        return oftenFriendFlag;
    }

    public int getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(int followFlag) {
        this.followFlag = followFlag;
    }

    private int followFlag;//是否是已经关注此人

    //不看他的动态
    public void setNoSeeActiveFlag(int noSeeActiveFlag) {this.noSeeActiveFlag = noSeeActiveFlag;}

    public int getNoSeeActiveFlag() {return noSeeActiveFlag;}

    private int noSeeActiveFlag;

    //设置密友标识
    public void setOftenFriendFlag(int oftenFriendFlag) {
        this.oftenFriendFlag = oftenFriendFlag;
    }

    private int oftenFriendFlag;

    //好友动态是否设置给陌生人可见
    public int getFeedToStrangerFlag() {
        return feedToStrangerFlag;
    }

    public void setFeedToStrangerFlag(int feedToStrangerFlag) {
        this.feedToStrangerFlag = feedToStrangerFlag;
    }

    private int feedToStrangerFlag;


    public String getRemarkImage() {
        return remarkImage;
    }

    public void setRemarkImage(String remarkImage) {
        this.remarkImage = remarkImage;
    }

    private String remarkImage;

    public String getRemarkDes() {
        return remarkDes;
    }

    public void setRemarkDes(String remarkDes) {
        this.remarkDes = remarkDes;
    }

    private String remarkDes;

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    private String mobiles;

    public int getUnfollowFlag() {
        return unfollowFlag;
    }

    public void setUnfollowFlag(int unfollowFlag) {
        this.unfollowFlag = unfollowFlag;
    }

    private int unfollowFlag;
    //是否是常联系人（密友）
    public int getOftenFlag() {
        return oftenFlag;
    }

    public void setOftenFlag(int oftenFlag) {
        this.oftenFlag = oftenFlag;
    }

    public int getFollowMsgDisturbFlag() {
        return followMsgDisturbFlag;
    }

    public void setFollowMsgDisturbFlag(int followMsgDisturbFlag) {
        this.followMsgDisturbFlag = followMsgDisturbFlag;
    }

    private int followMsgDisturbFlag;//是否要接受好友动态的消息推送

    private int disturbFlag;//消息免打扰

    public int getDisturbFlag() {
        return disturbFlag;
    }

    public void setDisturbFlag(int disturbFlag) {
        this.disturbFlag = disturbFlag;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    private String background;
    //设置常联系人的标识
    private int oftenFlag;

    public double getIntimacyRate() {
        return intimacyRate;
    }

    public void setIntimacyRate(double intimacyRate) {
        this.intimacyRate = intimacyRate;
    }

    //亲密度
    private double intimacyRate;


    public int getAuthFlag() {
        return authFlag;
    }

    /**
     * Looks up a drawable whose name is built from authFlag, e.g. authFlag 3 gives
     * icon_person_heart_3. getIdentifier returns 0 when no drawable has that name, so callers must
     * check the id before using it.
     */
    public int getMoodImage(Context context) {
        return context.getResources().getIdentifier("icon_person_heart_" + getAuthFlag(), "drawable", context.getPackageName());
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    private int authFlag;//情绪

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    private String socialId;//他的社交ID

    public long getResetQRCodeTime() {

        return resetQRCodeTime;
    }

    public void setResetQRCodeTime(long resetQRCodeTime) {
        this.resetQRCodeTime = resetQRCodeTime;
    }

    private long resetQRCodeTime;//二维码重置时间

    public int getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(int likeFlag) {
        this.likeFlag = likeFlag;
    }

    private int likeFlag;//是否为我喜欢的朋友

    private String areaCode;//区号

    public int getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(int todayTime) {
        this.todayTime = todayTime;
    }

    private int todayTime;//当前在线时间


    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(boolean recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    private boolean recommendFlag;

    public int getSameFriendCount() {
        return sameFriendCount;
    }

    public void setSameFriendCount(int sameFriendCount) {
        this.sameFriendCount = sameFriendCount;
    }

    /**
     * 打招呼内容（取最后一条）
     */
    private String sayHelloContent = "";

    public String getSayHelloContent() {
        return sayHelloContent;
    }

    public void setSayHelloContent(String sayHelloContent) {
        this.sayHelloContent = sayHelloContent;
    }


    private int sameFriendCount;
    //同模块的共同群
    private int sameGroupCount;

    public int getSameGroupCount() {
        return sameGroupCount;
    }

    public void setSameGroupCount(int sameGroupCount) {
        this.sameGroupCount = sameGroupCount;
    }



    /**
     * Filled from the beFriendTime key by toCloudContact; 0 means the key was absent.
     */
    private long timeBecomeFriend = 0; //成为好友的时间
    private int friendCount;//好友数量

    //检查两个通讯录中的联系人是否是相同的 方法是通过比较首字母的拼音是否一样
    public boolean isSamePinyin(String checkStr) {
        // Both strings are split on single spaces, and only the even positions 0, 2, 4 of checkStr
        // are compared with the same positions of the sort key; odd positions are ignored. For
        // checkStr "a x b y" and sort key "a p b q", positions 0 and 2 match, so the result is
        // true. A null argument or sort key, or a sort key with fewer parts than checkStr, throws
        // inside the try and ends as false. Extra parts in the sort key are ignored.
        try {
            String[] checkStrs = checkStr.split(" ");
            String[] realStrs = getSort_key().split(" ");
            for (int i = 0; i < checkStrs.length; i = i + 2) {
                if (!checkStrs[i].equals(realStrs[i])) {
                    return false;
                }
            }
            return true;
        } catch (Exception e1) {
            return false;
        }

    }

    @Override
    public long getType() {
        // Fixed for every instance; this does not read the private type field filled from JSON.
        return TYPE_CLOUD;
    }

    @Override
    public String getModelUid() {
        // Builds the id from the account id plus "_0", so an account id of 42 gives "42_0".
        return getAccountId() + "_0";
    }

    public static CloudContact simplyClone(final CloudContact contact) {
        // Copies only account id, name, logo, first letter and sort key; every other field stays
        // at its default. Because getName is overridden, the copied name is the source's display
        // name (nickname first), not its raw base name. A null contact throws
        // NullPointerException.
        final CloudContact copy = new CloudContact();
        copy.setAccountId(contact.getAccountId());
        copy.setName(contact.getName());
        copy.setLogo(contact.getLogo());
        copy.setfAlpha(contact.getfAlpha());
        copy.setSort_key(contact.getSort_key());
        return copy;
    }

    public String getRemark() {
        // A non-null RemarkCache entry for the account id wins over the parsed remark, even an
        // empty cached string, since only null falls through to the field.
        if (RemarkCache.getInstance().get(getAccountId()) != null) {
            return RemarkCache.getInstance().get(getAccountId());
        }
        return remark;
    }

    public String getOriRemark() {
        // Bypasses RemarkCache and returns the stored remark as parsed or set.
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTimeBecomeFriend() {
        return timeBecomeFriend;
    }

    public void setTimeBecomeFriend(long timeBecomeFriend) {
        this.timeBecomeFriend = timeBecomeFriend;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getName() {
        // Priority is nickname, then the base class name, then the id as text: with no nickname or
        // name and id 1001 the result is "1001". toCloudContact builds the sort key from this
        // result, so a nickname decides sorting.
        if (!TextUtils.isEmpty(getNickname())) {
            return getNickname();
        } else if (!TextUtils.isEmpty(super.getName())) {
            return super.getName();
        }
        return "" + getId();
    }

    @Override
    public String getRealName() {
        return super.getRealName();
    }

    /**
     * 用于显示名字 在关注圈中：优先显示
     * 1、牵绊昵称
     * 2、个人昵称
     */
    public String getNameConcernQuanNick(long groupId) {
        // groupId is autoboxed to Long for the lookup; a group with no entry, or an empty
        // nickname, falls back to getName.
        String nick = getNicknameJsonMap().get(groupId);
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        return getName();
    }

    /**
     * 1 设置了备注显示备注
     * 2、牵绊昵称
     * 3、个人昵称
     */
    public String getNameConcernBackupConcernQuanNick(long groupId) {
        // The remark only counts when isNeedRemarkName is set and getRemark, including any
        // RemarkCache value, is non-empty; otherwise the same chain applies as in
        // getNameConcernQuanNick, per-group nickname then getName.
        if (isNeedRemarkName && !TextUtils.isEmpty(getRemark())) {
            return getRemark();
        } else {
            String nick = getNicknameJsonMap().get(groupId);
            if (!TextUtils.isEmpty(nick)) {
                return nick;
            }
            return getName();
        }
    }

    public String getNewFriendFlagStr() {
        // Maps inviteFlag to a label. Codes 0 and 2 give the waiting-for-verification label. Code
        // 1 gives the agree label, and so does 3 unless source is SOURCE_NEED_SECOND_CONFIRM,
        // which shows waiting-for-confirmation instead. Code 4 shows agreed, and any other code
        // returns an empty string. A never-set inviteFlag is 0, so it shows the waiting label.
        if (inviteFlag == INVITE_FLAG_I_INVITE_TA_NEED_SECOND_CONFIRM) {
            return "等待验证";
        }
        if (inviteFlag == INVITE_FLAG_TA_INVITE_ME_NEED_SECOND_CONFIRM) {
            return "同意";
        }
        if (inviteFlag == INVITE_FLAG_TA_INVITE_ME_NO_SECOND_CONFIRM) {
            // Calling equals on the constant keeps a null source from throwing.
            if (SOURCE_NEED_SECOND_CONFIRM.equals(source)) {
                return "等待确认";
            } else {
                return "同意";
            }
        }
        if (inviteFlag == INVITE_FLAG_I_INVITE_TA_NO_SECOND_CONFIRM) {
            return "等待验证";
        }
        if (inviteFlag == INVITE_FLAG_DONE) {
            return "已同意";
        }
        return "";
    }

    public String getStatusStr() {
        // A blocked contact shows the blocked label whatever its contact type. Only after that is
        // getContactType mapped, and an unmatched type leaves the switch and gets the invalid
        // label.
        if (isBlack()) {
            return "已屏蔽";
        }
        switch (getContactType()) {
            case TYPE_CONTACT_LOCAL:
                return "手机联系人";
            case TYPE_CONTACT_NOT_FRIEND:
                return "可添加";
            case TYPE_CONTACT_ONLY_I_LIKE:
                return "等待验证";
            case TYPE_CONTACT_ONLY_LIKE_ME:
                return "可接受";
            case TYPE_CONTACT_LIKE_EACH_OTHER:
                return "互为好友";
            default:
        }
        return "无效";
    }

    /**
     * The fields in this group, and point, isFriend, isFollow, isBother, selfBlack and the invite
     * and third-party ids below, are filled only by the JSONObject constructor, not by
     * toCloudContact.
     */
    private long a_time;
    private String geo_code;
    private int push_status;
    private int is_online;
    private int robot;
    private int hidden_gps;
    private String sign;
    private String summary;
    private int type;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    private int point;

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getA_time() {
        return a_time;
    }

    public void setA_time(long a_time) {
        this.a_time = a_time;
    }

    public String getGeo_code() {
        return geo_code;
    }

    public void setGeo_code(String geo_code) {
        this.geo_code = geo_code;
    }

    public int getPush_status() {
        return push_status;
    }

    public void setPush_status(int push_status) {
        this.push_status = push_status;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getRobot() {
        return robot;
    }

    public void setRobot(int robot) {
        this.robot = robot;
    }

    public int getHidden_gps() {
        return hidden_gps;
    }

    public void setHidden_gps(int hidden_gps) {
        this.hidden_gps = hidden_gps;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    private int isFriend;
    private int isFollow;
    private int isBother;
    private int selfBlack;

    public int getSelfBlack() {
        return selfBlack;
    }

    public void setSelfBlack(int selfBlack) {
        this.selfBlack = selfBlack;
    }

    public String getIm_tencent_sign() {
        return im_tencent_sign;
    }

    public void setIm_tencent_sign(String im_tencent_sign) {
        this.im_tencent_sign = im_tencent_sign;
    }

    private String im_tencent_sign;
    private String invite_code;
    private long invite_uid;

    /**
     * Writes the same field as setIsMarkAsNewFriend.
     */
    public void setMarkAsNewFriend(boolean markAsNewFriend) {
        isMarkAsNewFriend = markAsNewFriend;
    }

    public int getIsBother() {
        return isBother;
    }

    public void setIsBother(int isBother) {
        this.isBother = isBother;
    }

    private String qq_uid;
    private String wechat_uid;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getQq_uid() {
        return qq_uid;
    }

    public void setQq_uid(String qq_uid) {
        this.qq_uid = qq_uid;
    }

    public String getWechat_uid() {
        return wechat_uid;
    }

    public void setWechat_uid(String wechat_uid) {
        this.wechat_uid = wechat_uid;
    }


    public GoldInfo getGoldInfo() {
        // A null field yields a fresh GoldInfo that is not stored, so changes made to the returned
        // object are lost in that case.
        if (goldInfo != null) {
            return goldInfo;
        } else {
            return new GoldInfo();
        }
    }

    public void setGoldInfo(GoldInfo goldInfo) {
        this.goldInfo = goldInfo;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    private double exchangeRate;

    public long getInvite_uid() {
        return invite_uid;
    }

    public void setInvite_uid(long invite_uid) {
        this.invite_uid = invite_uid;
    }

    /**
     * Leaves every field at its declared default; toCloudContact starts from this and fills fields
     * one by one.
     */
    public CloudContact() {
    }

    /**
     * Parses the flat user record format, whose keys differ from toCloudContact's: uid instead of
     * aid, avatar instead of logo, sex instead of gender, isBlack instead of blackFlag. Missing
     * keys give 0 from optInt and optLong and an empty string from optString. Unlike
     * toCloudContact, this sets no sort key, first letter or remark.
     */
    public CloudContact(JSONObject contactJson) {
        // Reassigns the parameter so every read below uses the object returned by
        // FixedJSONObject.fixJSONObject.
        contactJson = FixedJSONObject.fixJSONObject(contactJson);
        point = contactJson.optInt("point");
        cellphone = contactJson.optString("cellphone");
        type = contactJson.optInt("type");
        email = contactJson.optString("email");
        // The raw a_time number goes through DateUtil.normalizeTime before it is stored.
        a_time = DateUtil.normalizeTime(contactJson.optLong("a_time"));
        geo_code = contactJson.optString("geo_code");
        push_status = contactJson.optInt("push_status");
        is_online = contactJson.optInt("is_online");
        robot = contactJson.optInt("robot");
        hidden_gps = contactJson.optInt("hidden_gps");
        sign = contactJson.optString("sign");
        summary = contactJson.optString("summary");
        isFriend = contactJson.optInt("isFriend");
        isFollow = contactJson.optInt("isFollow");
        isBother = contactJson.optInt("isBother");
        selfBlack = contactJson.optInt("selfBlack");
        im_tencent_sign = contactJson.optString("im_tencent_sign");
        invite_code = contactJson.optString("invite_code");
        invite_uid = contactJson.optLong("invite_uid");
        qq_uid = contactJson.optString("qq_uid");
        wechat_uid = contactJson.optString("wechat_uid");
        setId(contactJson.optLong("uid"));
        setName(contactJson.optString("name"));
        setNickname(contactJson.optString("nickname"));
        setLogo(contactJson.optString("avatar"));
        setGender(contactJson.optInt("sex"));
        setBlackFlag(contactJson.optInt("isBlack"));
        // Replaces the default GoldInfo. optJSONObject gives null when gold is missing or is not
        // an object, and that null is passed on to the GoldInfo constructor.
        goldInfo = new GoldInfo(contactJson.optJSONObject("gold"));
    }

    public static CloudContact toCloudContact(JSONObject json) {
        // Reads the personal fields from the nested "profile" object.
        return toCloudContact(json, "profile");
    }

    /**
     * 通讯录和推荐好友从此方法返回
     * @param json
     * @param profileName
     * @return
     */
    public static CloudContact toCloudContact(JSONObject json, String profileName) {
        json = FixedJSONObject.fixJSONObject(json);
        CloudContact contact = new CloudContact();
        // Set here only when present, but set again unconditionally further down, so the final
        // value is optInt("blackFlag"), which is 0 when the key is missing.
        if (json.has("blackFlag")) {
            contact.setBlackFlag(json.optInt("blackFlag"));
        }
        if (json.has("friendFlag")) {
            contact.setFriendFlag(json.optInt("friendFlag"));
        }

        // Guarded by has() so a missing key leaves intimacyRate at 0 instead of the NaN that
        // optDouble would return.
        if (json.has("intimacyRate")) {
            contact.setIntimacyRate(json.optDouble("intimacyRate"));
        }
        contact.setSameHomeGuestFlag(json.optInt("sameHomeGuestFlag"));

        // With an empty profileName, the personal fields are read from the top-level object
        // itself. Otherwise they come from the named child, which optJSONObject returns as null
        // when it is missing, leaving that case to FixedJSONObject.fixJSONObject.
        JSONObject profileJson = FixedJSONObject
                .fixJSONObject(TextUtils.isEmpty(profileName) ? json : json.optJSONObject(profileName));
        if (json.has("likeFlag")) {
            contact.setLikeFlag(json.optInt("likeFlag"));
        }
        contact.setBackground(json.optString("background"));

        contact.setId(profileJson.optLong("aid"));
        contact.setAuthFlag(profileJson.optInt("authFlag"));
        contact.setName(profileJson.optString("name"));
        contact.setNickname(profileJson.optString("nickname"));
        contact.setAreaCode(profileJson.optString("areaCode"));
        contact.setFollowCount(profileJson.optInt("followCount"));

        // Must follow setName and setNickname, because getName prefers the nickname; isSamePinyin
        // compares against this sort key.
        contact.setSort_key(PinyinUtil.toSortKey(contact.getName()));
        try {
            // Any exception while deriving the first letter is swallowed, leaving fAlpha unset on
            // this new object.
            contact.setfAlpha(
                    PinyinUtil.toFirstLetter(
                            (PinyinUtil.toSortKey(contact.getName()).toUpperCase(Locale.getDefault())))
            );
        } catch (Exception e) {
        }
        contact.setLogo(profileJson.optString("logo"));
        contact.setStatus(profileJson.optInt("s"));
        // Splits on commas, trims each part and drops empty ones, so "1, ,2" gives [1, 2]. When
        // the value is empty, cPhones stays null rather than becoming an empty list.
        String mobiles = (profileJson.optString("mobile"));
        if (StringUtils.isNotEmpty(mobiles)) {
            ArrayList<String> phoneList = new ArrayList<>();
            for (int i = 0; i < mobiles.split(",").length; i++) {
                String phone = StringUtils.trim(mobiles.split(",")[i]);
                if (StringUtils.isNotEmpty(phone)) {
                    phoneList.add(phone);
                }
            }
            contact.setcPhones(phoneList);
        }
        contact.setBirthday(profileJson.optString("birthday"));
        // Age is only computed for a non-empty birthday, so a missing birthday leaves age at the
        // base class default.
        if (StringUtils.isNotEmpty(profileJson.optString("birthday"))) {
            contact.setAge(DateUtil.getAge(profileJson.optString("birthday")));
        }
        contact.setGender(profileJson.optInt("gender"));
        contact.setAddress(profileJson.optString("lbsAddress"));
        contact.setSignature(profileJson.optString("des"));
        contact.setTitle(profileJson.optString("title"));
        contact.setPrestige(profileJson.optLong("prestige"));
        contact.setDataIntegrity(profileJson.optString("dataIntegrity"));
        contact.setHometown(profileJson.optString("hometown"));
        contact.setSingleFlag(profileJson.optInt("singleFlag"));
        contact.setSocialUpdateTime(profileJson.optLong("socialUpdateTime"));
        contact.setSocialFlag(profileJson.optInt("socialFlag"));
        contact.setLogos(profileJson.optString("logos"));
        contact.setPowerValue(profileJson.optInt("powerValue"));
        // optDouble gives NaN here when range is missing.
        contact.setRange(profileJson.optDouble("range"));
        contact.setSummonFlag(profileJson.optInt("summonFlag"));
        // Has to run after setSocialFlag, because it checks getSocialFlag to decide whether to
        // fill work.
        contact.parseSocialAndInterestingJson(profileJson);

        // isNull is true both for a missing key and for JSON null. So the top-level remark is
        // taken whenever present, even as an empty string, and the profile remark is only a
        // fallback.
        if (!json.isNull("remark")) {
            contact.setRemark(json.optString("remark"));
        }
        // getRemark consults RemarkCache under the id just read from aid, so a cached remark for
        // this id also blocks the profile fallback.
        if (TextUtils.isEmpty(contact.getRemark()) && !profileJson.isNull("remark")) {
            contact.setRemark(profileJson.optString("remark"));
        }
        contact.setmLabel(json.optString("tag"));
        contact.setStrangerViewInfo(json.optInt("strangerViewInfo"));
        contact.setContactFlag(json.optInt("contactFlag"));
        contact.setSameFriendCount(json.optInt("sameFriendCount"));
        // The server key qCount feeds sameGroupCount.
        contact.setSameGroupCount(json.optInt("qCount"));
        contact.setSource(json.optString("source"));


        contact.setOftenFlag(json.optInt("oftenFlag"));

        // The three extRemark fields are filled only when the key is present; otherwise they stay
        // null.
        if (json.has("extRemark")) {
            JSONObject remarkJson = json.optJSONObject("extRemark");
            contact.setMobiles(remarkJson.optString("mobiles"));
            contact.setRemarkDes(remarkJson.optString("remarkDes"));
            contact.setRemarkImage(remarkJson.optString("remarkImage"));
        }
        // When inviteFlag is missing, the contact type receives INVITE_FLAG_DONE (4) here, while
        // inviteFlag itself receives 0 a few calls below. The two values then disagree, and
        // getNewFriendFlagStr shows the waiting label.
        contact.setContactType(json.optInt("inviteFlag", INVITE_FLAG_DONE));
        // Any non-zero oftenFlag, not just 1, marks the contact as often.
        contact.setIsOften(json.optInt("oftenFlag") != 0);
        // This unconditional call decides the final blackFlag, overriding the guarded call near
        // the top.
        contact.setBlackFlag(json.optInt("blackFlag"));
        contact.setInviteFlag(json.optInt("inviteFlag"));
        contact.setViewInfoFlag(json.optInt("viewInfoFlag"));
        contact.setViewDynamicFlag(json.optInt("viewDynamicFlag"));

        // The top-level mobile goes to the base field, separate from the profile mobile list
        // parsed into cPhones and from extRemark mobiles.
        contact.setMobile(json.optString("mobile"));

        contact.setTimeBecomeFriend(json.optLong("beFriendTime"));
        contact.setBeFriendAddress(json.optString("beFriendAddress"));
        contact.setRelationFlag(json.optInt("relationFlag"));
        contact.setFriendCount(json.optInt("friendCount"));
        contact.setDisShowFollowListFlag(json.optString("disShowFollowListFlag"));
        contact.setFeedToStrangerFlag(json.optInt("feedToStrangerFlag"));
        contact.setDisShowFansListFlag(json.optString("disShowFansListFlag"));
        contact.setfeedToFriendFlag(json.optString("feedToFriendFlag"));

        contact.setDisShowFeedFlag(json.optInt("disShowFeedFlag"));
        contact.setDisShowNearFeedFlag(json.optInt("disShowNearFeedFlag"));
        contact.setDisShowTempNearFeedFlag(json.optInt("disShowTempNearFeedFlag"));
        contact.setDisShowFeelingFlag(json.optInt("disShowFeelingFlag"));
        contact.setNoSeeFeedFlag(json.optInt("noSeeFeedFlag"));
        contact.setNoSeeNearFeedFlag(json.optInt("noSeeNearFeedFlag"));
        contact.setNoSeeTempNearFeedFlag(json.optInt("noSeeTempNearFeedFlag"));
        contact.setDisShowCardFlag(json.optInt("disShowCardFlag"));

        contact.setOftenFriendFlag(json.optInt("oftenFriendFlag"));
        contact.setSocialId(json.optString("socialId"));
        contact.setResetQRCodeTime(json.optLong("resetQRCodeTime"));
        contact.setFollowFlag(json.optInt("followFlag"));
        contact.setNoSeeActiveFlag(json.optInt("noSeeActiveFlag"));
        //解析打招呼内容，最后一条作为当前内容
        JSONArray detailJson = json.optJSONArray("detail");
        // With three entries, sayHelloContent gets the content at index 2 and sayHelloContentArr
        // gets all three in order. An entry that is not an object throws JSONException, which is
        // caught; by then sayHelloContent may already be set while sayHelloContentArr stays unset.
        if (detailJson != null && detailJson.length() > 0) {
            try {
                contact.setSayHelloContent(detailJson.getJSONObject(detailJson.length() - 1).optString("content"));
                String[] sayHelloArr = new String[detailJson.length()];
                for (int i = 0; i < detailJson.length(); i++) {
                    sayHelloArr[i] = detailJson.getJSONObject(i).optString("content");
                }
                contact.setSayHelloContentArr(sayHelloArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //解析我在关注群里的牵绊昵称
        JSONObject nicknameJson = profileJson.optJSONObject("nicknameJson");
        // Keys must be group ids written as decimal strings. Long.parseLong throws
        // NumberFormatException for any other key, and only JSONException is caught here, so such
        // a key escapes toCloudContact; entries read before it stay in the map.
        if (nicknameJson != null) {
            try {
                Iterator<String> keysItr = nicknameJson.keys();
                while (keysItr.hasNext()) {
                    String groupId = keysItr.next();
                    String nick = nicknameJson.getString(groupId);
                    contact.getNicknameJsonMap().put(Long.parseLong(groupId), nick);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contact;
    }

    //社交状态为1时从社交JSON中取行业名作为工作
    private void parseSocialAndInterestingJson(JSONObject profileJson) {
        // Stores the socialJson value as text; optString turns a nested object into its JSON
        // string.
        setSocialJson(profileJson.optString("socialJson"));
        // Only socialFlag 1 copies industryName into work; any other value leaves work null.
        if (getSocialFlag() == 1) {
            JSONObject socialJson = profileJson.optJSONObject("socialJson");
            if (socialJson != null) {
                setWork(socialJson.optString("industryName"));
            }
        }
        // The interest value is kept only as text; a JSON parse failure below is swallowed and
        // changes nothing.
        setInterestJson(profileJson.optString("interestJson"));
        try {
            JSONObject interestJson = new JSONObject(getInterestJson());
            if (interestJson != null) {
                interestJson.keys();
            }
        } catch (JSONException e) {
        }
    }

    public String[] getSayHelloContentArr() {
        return sayHelloContentArr;
    }

    public void setSayHelloContentArr(String[] sayHelloContentArr) {
        this.sayHelloContentArr = sayHelloContentArr;
    }

    /**
     * Every greeting content in server order, set only when the detail array is non-empty and all
     * its entries are objects; otherwise null.
     */
    private String[] sayHelloContentArr;

    /**
     * 首要排序
     */
    public int getPrimarySortIndex() {
        return primarySortIndex;
    }

    public void setPrimarySortIndex(int primarySortIndex) {
        this.primarySortIndex = primarySortIndex;
    }

    private int primarySortIndex;

    /**
     * 同住的人数标签
     */
    public int getSameHomeGuestFlag() {
        return sameHomeGuestFlag;
    }

    public void setSameHomeGuestFlag(int sameHomeGuestFlag) {
        this.sameHomeGuestFlag = sameHomeGuestFlag;
    }

    /**
     * Filled by toCloudContact from sameHomeGuestFlag, as 0 when missing.
     */
    private int sameHomeGuestFlag;

    public String getSameHomeNameListFirstName() {
        return sameHomeNameListFirstName;
    }

    public void setSameHomeNameListFirstName(String sameHomeNameListFirstName) {
        this.sameHomeNameListFirstName = sameHomeNameListFirstName;
    }

    private String sameHomeNameListFirstName;


    public int getSameHomeGuestSize() {
        return sameHomeGuestSize;
    }

    public void setSameHomeGuestSize(int sameHomeGuestSize) {
        this.sameHomeGuestSize = sameHomeGuestSize;
    }

    private int sameHomeGuestSize;



    /**
     * 是否按常联系人显示
     */
    public boolean isOftenFlagForDisplay() {
        return oftenFlagForDisplay;
    }

    public void setOftenFlagForDisplay(boolean oftenFlagForDisplay) {
        this.oftenFlagForDisplay = oftenFlagForDisplay;
    }

    private boolean oftenFlagForDisplay = false;

    /**
     * Overwrites the value the JSON constructor read from type; getType still returns TYPE_CLOUD.
     */
    public void setType(int type) {
        this.type = type;
    }

}
