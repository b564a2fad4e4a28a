/*
 * Serializable group message that mentions the user: id, sender name and content are fixed by the
 * constructor and exposed through getters only.
 */
package message;

import java.io.Serializable;

/**
 * 描    述：群聊中 @ 我的消息
 */
public class GroupAtPersonMessage implements Serializable {
    private long id; // 消息id
    private String senderName; // 发送人
    private String content; // 消息内容

    public GroupAtPersonMessage(long id, String senderName, String content) {
        this.id = id;
        this.senderName = senderName;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getContent() {
        return content;
    }
}
