/*
 * Renders a vertical index column of characters centred in the view and turns touches on it into
 * letter-selection callbacks. Letters come from the keys of an index map and are sorted with A-Z
 * first. Measuring computes the vertical offset that centres the column, and both drawing and
 * touch handling map between item index and y position through that offset and the item height.
 * The selected index is shared state: touch handling sets it and onDraw highlights it with a
 * filled circle. A "*" entry is drawn as a star icon instead of text.
 */
package basic.common.widget.view.sidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import basic.common.util.StringUtils;

import com.android.kaixin001.question.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class QuickSideBarView extends SideBar {

    /**
     * Held by reference and sorted in place by setLetters, so the caller's list is reordered.
     */
    private List<Character> letters;

    private int normalColor;

    private int chooseColor;

    private float normalTextSize;

    private float chooseTextSize;

    private float itemHeight;

    private Paint paint;

    private int viewWidth;

    private int viewHeight;

    /**
     * -1 means no item is selected; any other value is an index into letters.
     */
    private int selectedIndex = -1;

    /**
     * Distance from the top of the view to the first item. It can go negative when the letters are
     * taller than the view.
     */
    private float topOffset;

    private Drawable searchIcon;

    private Drawable starIcon;

    private Drawable whiteStarIcon;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        initAttrs(context, attrs);
    }

    @Override
    public void updateLetters(ListView listView, HashMap<Character, Integer> indexMap) {
        List<Character> data = new ArrayList<>();
        data = indexMap != null ? new ArrayList<Character>(indexMap.keySet()) : data;
        setLetters(data);
    }

    /**
     * Icon bounds are set to intrinsic size at the origin, so drawing needs a canvas translation
     * to place them. XML attributes, read by index, override the resource defaults.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        searchIcon = context.getResources().getDrawable(R.drawable.side_bar_search_icon);
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
        starIcon = context.getResources().getDrawable(R.drawable.special_friend_star_symbol_in_side_bar);
        starIcon.setBounds(0, 0, starIcon.getIntrinsicWidth(), starIcon.getIntrinsicHeight());

        whiteStarIcon = context.getResources().getDrawable(R.drawable.special_friend_star_symbol_white);
        whiteStarIcon.setBounds(0, 0, whiteStarIcon.getIntrinsicWidth(), whiteStarIcon.getIntrinsicHeight());

        letters = new ArrayList<>();
        normalColor = context.getResources().getColor(R.color.public_txt_color_555555);
        chooseColor = context.getResources().getColor(R.color.white);
        normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_quicksidebar);
        chooseTextSize = context.getResources().getDimensionPixelSize(R.dimen.textSize_quicksidebar_choose);
        itemHeight = context.getResources().getDimension(R.dimen.height_quicksidebaritem);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.lanterel.instantgame.R.styleable.QuickSideBarView);
            normalColor = typedArray.getColor(R.styleable.QuickSideBarView_sidebarTextColor, normalColor);
            chooseColor = typedArray.getColor(R.styleable.QuickSideBarView_sidebarTextColorChoose, chooseColor);
            normalTextSize = typedArray.getDimension(R.styleable.QuickSideBarView_sidebarTextSize, normalTextSize);
            chooseTextSize = typedArray.getDimension(R.styleable.QuickSideBarView_sidebarTextSizeChoose, chooseTextSize);
            itemHeight = typedArray.getDimension(R.styleable.QuickSideBarView_sidebarItemHeight, itemHeight);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is reset at the end of every pass, so colour, anti-aliasing and size are
        // reapplied for each item.
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(normalColor);
            paint.setAntiAlias(true);
            paint.setTextSize(normalTextSize);
            if (i == selectedIndex) {
                paint.setColor(chooseColor);
                paint.setTextSize(chooseTextSize);
            }
            Rect rect = new Rect();
            paint.getTextBounds(letters.get(i).toString(), 0, 1, rect);
            float x = (int) ((viewWidth - rect.width()) * 0.5d);
            // The baseline is the item centre plus the offset from the font metrics. With
            // itemHeight 40, i 2 and topOffset 10, this is 20 + 80 + 10 = 110 before that offset.
            float y = (int) (itemHeight * 0.5d) + itemHeight * i + topOffset + StringUtils.getBaselineOffset(paint.getFontMetrics());
            if (i == selectedIndex) {
                float cX = viewWidth / 2.0f;
                float centerY = itemHeight / 2.0f ;
                float cY = itemHeight * i + centerY + topOffset;

                paint.setColor(getContext().getResources().getColor(R.color.public_blue_6a70f8));
                // The radius is the smaller of half the width and half the item height, so the
                // circle fits inside one item cell.
                canvas.drawCircle(cX, cY, Math.min(viewWidth / 2.0f, itemHeight / 2.0f), paint);
            }
            // The circle fill replaced the paint colour, so the selected text colour is restored
            // before drawing the letter.
            if (i == selectedIndex) {
                paint.setColor(chooseColor);
            }
            if (letters.get(i).toString().equals("*")) {
                // Save and restore keep the icon translation from shifting later items.
                canvas.save();
                if (i == selectedIndex) {
                    canvas.translate(viewWidth / 2.0f - whiteStarIcon.getIntrinsicWidth() / 2, itemHeight * i + topOffset
                            + (itemHeight - whiteStarIcon.getIntrinsicHeight()) / 2.0f);
                    whiteStarIcon.draw(canvas);
                } else {
                    canvas.translate(viewWidth / 2.0f - starIcon.getIntrinsicWidth() / 2, itemHeight * i + topOffset
                            + (itemHeight - starIcon.getIntrinsicHeight()) / 2.0f);
                    starIcon.draw(canvas);
                }
                canvas.restore();
            } else {
                canvas.drawText(letters.get(i).toString(), x, y, paint);
            }
            // Clears every paint setting so the next item starts from defaults.
            paint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Centres the column. With height 600, 10 letters and itemHeight 40, this gives (600 -
        // 400) / 2 = 100. setLetters requests a layout, so a new letter count changes this on the
        // next measure pass.
        topOffset = (viewHeight - letters.size() * itemHeight) / 2.0f;
    }


    public void clearSelection() {
        selectedIndex = -1;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = selectedIndex;
        // Rounded down. With topOffset 100 and itemHeight 40, y 185 gives 2, and y 90 gives -0.25,
        // which becomes -1, so a touch above the column selects nothing.
        final int touchedIndex = (int) Math.floor((y - topOffset) / itemHeight);

        // Every action except UP, including DOWN, MOVE and CANCEL, can move the selection.
        if (action != MotionEvent.ACTION_UP) {
            // Listeners hear about a letter only when the index changes and is in range. On DOWN,
            // onLetterChanged fires before onLetterTouching.
            if (oldChoose != touchedIndex) {
                if (touchedIndex >= 0 && touchedIndex < letters.size()) {
                    selectedIndex = touchedIndex;
                    if (listener != null) {
                        Rect rect = new Rect();
                        // onDraw resets the paint, so the selected letter's size is set again.
                        paint.setTextSize(chooseTextSize);
                        paint.getTextBounds(letters.get(selectedIndex).toString(), 0, 1, rect);
                        // textY is the top of the glyph box within the selected item, offered to
                        // the listener for positioning.
                        float textY = (int) ((itemHeight - rect.height()) * 0.5d) + itemHeight * selectedIndex + topOffset;
                        listener.onLetterChanged(letters.get(touchedIndex).toString(), selectedIndex, textY);
                    }
                }
                invalidate();
            }
            // CANCEL reports touching ended but keeps the current selection highlighted.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (listener != null) {
                    String letter = selectedIndex >= 0 ? letters.get(selectedIndex).toString() : null;
                    listener.onLetterTouching(letter, false);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //Avoid triggering the click event on sidebar and other click event below sidebar at the same time.
                if (touchedIndex < 0 || touchedIndex >= letters.size()) {
                    return false;
                }
                if (listener != null) {
                    String letter = selectedIndex >= 0 ? letters.get(selectedIndex).toString() : null;
                    listener.onLetterTouching(letter, true);
                }
            }
        } else {
            // UP always clears the highlight and reports no letter.
            clearSelection();
            if (listener != null) {
                listener.onLetterTouching(null, false);
            }
        }
        return true;
    }

    /**
     * Sorting happens in place on the given list before a new layout (which centres the column
     * again) and a redraw are requested.
     */
    private void setLetters(List<Character> letters) {
        this.letters = letters;
        sortLetters(this.letters);
        requestLayout();
        invalidate();
    }

    /**
     * Uppercase A-Z characters come first, then all others, and each group is ordered by char
     * code. For example, b, *, C, A sorts to A, C, *, b, because '*' (42) is less than 'b' (98).
     */
    public static void sortLetters(List<Character> letters) {
        if (letters == null) {
            return;
        }

        try {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(letters, new Comparator() {
                public int compare(Object o1, Object o2) {

                    return compareLetters((Character) o1, (Character) o2);
                }

                public int compareLetters(Character c1, Character c2) {
                    /*
                     * A-Z sort before other characters
                     */
                    if (!(c1 >= 'A' && c1 <= 'Z') && (c2 >= 'A' && c2 <= 'Z')) {
                        return 1;
                    }
                    if ((c1 >= 'A' && c1 <= 'Z') && !(c2 >= 'A' && c2 <= 'Z')) {
                        return -1;
                    }
                    if (c1 > c2) {
                        return 1;
                    }
                    if (c1 < c2) {
                        return -1;
                    }
                    return 0;
                }
            });
        } catch (Exception e) {
            // Any exception from sorting is printed and swallowed, so callers get no signal and
            // the list may stay unsorted.
            e.printStackTrace();
        }
    }
}
