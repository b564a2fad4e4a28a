/*
 * Checks a chat room config id against the camera-only value, and asks the chat screen through
 * EventBus events to open a room or its info page.
 */
package basic.common.util;

import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描    述：聊天室的配置与跳转
 */
public class ChatRoomHelper {
    /** 只允许拍摄的聊天室配置 */
    public static final long CONFIG_CAMERA_ONLY = 1;

    public static boolean isCameraOnlyConfig(long configId) {
        return configId == CONFIG_CAMERA_ONLY;
    }

    // 打开聊天室：由聊天界面接收
    public static void openChatRoom(Context context, long chatRoomId) {
        // The Intent is posted as an EventBus event, not sent as a system broadcast; subscribers
        // read chatRoomId from its extras.
        EventBus.getDefault().post(new Intent("com.lianxi.calendar.action.im.open.chatroom").putExtra("chatRoomId", chatRoomId));
    }

    // 打开聊天室资料：由聊天界面接收
    public static void openChatRoomInfo(Context context, long chatRoomId) {
        EventBus.getDefault().post(new Intent("com.lianxi.calendar.action.im.open.chatroom.info").putExtra("chatRoomId", chatRoomId));
    }
}
