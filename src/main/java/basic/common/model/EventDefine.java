/*
 * Integer event ids grouped by millions: the 1000000s are for general messages, the 2000000s for
 * IM and the 3000000s for the address book. 4000000 marks changes to new friends, the 5000000s are
 * two broadcast events, and 9000000 is a plain refresh. CommonEventModel implements this interface
 * and carries one of these ids.
 */
package basic.common.model;

public interface EventDefine {
	/**
	 * 主页通知管理器的事件，在1000000段<br/>
	 * **** 消息
	 */
	/** 消息 */
	public static final int EVENT_MESSAGE = 1000000;
	/** 新消息事件 */
	public static final int EVENT_MESSAGE_NEW = EVENT_MESSAGE + 1;
	/** 已读消息事件 */
	public static final int EVENT_MESSAGE_READED = EVENT_MESSAGE + 2;
	

	/**
	 * IM消息
	 */
	/** 新IM消息事件 */
	public static final int EVENT_IM_NEW = 2000001;
	/** 已读IM消息事件 */
	public static final int EVENT_IM_READED = 2000002;
	/** 请求已读消息事件 */
	public static final int EVENT_REQUEST_IM_READ = 2000003;
	/** 请求删除消息事件 */
	public static final int EVENT_REQUEST_IM_DELETE = 2000004;
	/** 请求未读消息事件 */
	public static final int EVENT_REQUEST_IM_UN_READ = 2000005;

	/**
	 * 通讯录，值对应的相关的未读信息类型
	 */
	/** 新通讯录消息事件*/
	public static final int EVENT_ADDRESSBOOK_NEW = 3000001;
	/** 已读通讯录消息事件*/
	public static final int EVENT_ADDRESSBOOK_READED = 3000002;
	/** 通知通讯录刷新本机联系人事件*/
	public static final int EVENT_ADDRESSBOOK_REFRESH_LOCAL = 3000003;
	
	/**
	 * 新的朋友
	 */
	/** 新的朋友或请求变化*/
	public static final int EVENT_NEW_FRIEND_LIST_REFRESH = 4000000;
	
	//切换视角的时候广播此事件
	public static final int EVENT_CHANGE_PERSPECT_WHEN_LIANYI = 5000000;
	//发送弹幕的时候广播此事件
	public static final int EVENT_SEND_DANMU_WHEN_LIANYI = 5000001;
	/** 刷新事件 */
	public static final int EVENT_JUST_REFRESH = 9000000;
}
