/*
 * Inflates a bubble layout into this relative layout and keeps references to its text and image
 * children. All three constructors run the same setup, so the view works the same whether it is
 * built in code or from XML.
 */
package basic.common.widget.view.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.kaixin001.question.R;

public class QuickSideBarBubbleView extends RelativeLayout {

    private TextView textView;

    private ImageView imageView;

    public QuickSideBarBubbleView(Context context) {
        super(context);
        initView();
    }

    public QuickSideBarBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuickSideBarBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_quick_side_bar_bubble, this);
        // The lookups only succeed after the inflate above, which attaches the layout as children
        // of this view because this view is passed as the root.
        textView = (TextView) findViewById(android.support.v4.R.id.text);
        imageView = (ImageView) findViewById(R.id.img);
    }
}
