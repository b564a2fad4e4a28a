/*
 * Builds a contact avatar from an inflated layout holding a circular logo, a circular corner image
 * and a gender icon. The images are exposed through getters and setters, next to a source type and
 * two room ids kept for callers. Clicks reach the ClickListener only after setmClickListener has
 * installed the view's own click handler.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import basic.common.widget.image.CircularImage;

import com.android.kaixin001.question.R;

public class LXContactLogo extends RelativeLayout {
    public Context context;
    protected CircularImage logo;
    protected CircularImage border;
    protected ImageView genderIcon;
    private RelativeLayout container;
    private ClickListener clickListener;
    private LongClickListener longClickListener;

    public LXContactLogo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Both shorter constructors chain here, so inflation and view lookups happen once on every
        // construction path.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cus_contact_logo, this);
        container = this;
        logo = (CircularImage) findViewById(R.id.img_contact_logo);
        border = (CircularImage) findViewById(R.id.img_contact_corner);
        genderIcon = (ImageView) findViewById(R.id.iv_gender_contact);
    }

    public ClickListener getmClickListener() {
        return clickListener;
    }

    public void setmClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        // Each call installs a new handler that reads the field at click time; passing null still
        // leaves the view clickable, but taps then do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LXContactLogo.this.clickListener != null) {
                    LXContactLogo.this.clickListener.onClick();
                }
            }
        });
    }

    public LongClickListener getmLongClickListener() {
        return longClickListener;
    }

    public void setmLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public LXContactLogo(Context context) {
        this(context, null);
    }

    public LXContactLogo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public interface ClickListener {
        public void onClick();
    }

    public interface LongClickListener {

    }

    private String sourceType = "5";
    private long roomId;
    private long srcRoomId;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }


    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getSrcRoomId() {
        return srcRoomId;
    }

    public void setSrcRoomId(long srcRoomId) {
        this.srcRoomId = srcRoomId;
    }

    public CircularImage getBorder() {
        return border;
    }

    /**
     * Replaces only the field reference; the image already in the inflated layout stays where it
     * is.
     */
    public void setBorder(CircularImage border) {
        this.border = border;
    }

    public CircularImage getLogo() {
        return logo;
    }

    /**
     * Like setBorder, this swaps the reference without adding the new image to the view hierarchy.
     */
    public void setLogo(CircularImage logo) {
        this.logo = logo;
    }

}
