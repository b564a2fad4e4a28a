/*
 * Integer codes for message categories (notify, system change, IM, follow) and for a few specific
 * notification types; the class holds nothing but constants.
 */
package basic.common.model;

public class CommandType {
    /** 通知消息 */
    public static final int MESSAGETYPE_NOTIFY = 1;

    /** 对系统的变更，例如本人信息的修改、好友关系变化，密码设置修改等 */
    public static final int MESSAGETYPE_SYSCHANGE = 2;

    /** IM消息 */
    public static final int MESSAGETYPE_IM = 3;

    /** 关注消息 */
    public static final int MESSAGETYPE_CONCERN = 4;

    /**私有邀请入群*/
    public static final int INVITE_TO_PRIVATE_QUAN = 510017;

    /** 动态通知类 */
    public static final int SCNTYPE_DYNAMIC_NOTIFY = 310001;
    /** 动态通知类 - 普通消息 */
    public static final int SCNTYPE_DYNAMIC_COMMON = 310002;
    /** 动态通知类 -对你的点赞动态 */
    public static final int SCNTYPE_DYNAMIC_PRAISE = 310003;
}
