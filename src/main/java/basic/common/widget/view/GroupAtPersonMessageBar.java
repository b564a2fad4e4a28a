/*
 * Shows one group message as "sender：content" in a bar that stays hidden until a message is set.
 * Taps are forwarded to a single registered listener together with the stored message. A tap on
 * the bar reaches onMessageClick only while the clickable flag is true, and a tap on the close
 * view reaches onCloseClick whenever a listener exists.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import message.GroupAtPersonMessage;

import com.android.kaixin001.question.R;

public class GroupAtPersonMessageBar extends RelativeLayout {

    private Context context;
    private TextView messageView;
    private View closeView;
    private ImageView iconView;
    private GroupAtPersonMessage message;
    private MessageBarListener listener;
    /**
     * Gates only the whole-bar click; the close view's handler does not check it.
     */
    private boolean clickable = true;

    public GroupAtPersonMessageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupAtPersonMessageBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Hiding before inflating keeps the bar GONE until setMessage makes it visible.
        hide();
        LayoutInflater.from(context).inflate(R.layout.layout_at_person_message_bar, this);
        messageView = (TextView) findViewById(R.id.msg);
        closeView = findViewById(R.id.close);
        iconView = (ImageView) findViewById(android.support.v4.R.id.icon);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && clickable) {
                    // Passes whatever setMessage last stored, which is null if no message was ever
                    // set.
                    listener.onMessageClick(message);
                }
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(message);
                }
            }
        });
    }


    public void setOnClickMessageBarListener(MessageBarListener listener) {
        this.listener = listener;
    }

    public void setMessage(GroupAtPersonMessage message) {
        this.message = message;
        // The message must be non-null because its getters are called directly; sender "admin"
        // with content "hi" becomes "admin：hi", using a full-width colon.
        messageView.setText(message.getSenderName() + "：" + message.getContent());
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface MessageBarListener {
        void onMessageClick(GroupAtPersonMessage message);

        void onCloseClick(GroupAtPersonMessage message);
    }
}
