/*
 * Abstract vertical index bar that keeps a touch listener for subclasses and defines how letters
 * are loaded. setListView routes to updateLetters with no index map, which in QuickSideBarView
 * leaves an empty column.
 */
package basic.common.widget.view.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

public abstract class SideBar extends View {

    /**
     * Protected so subclasses can call it from touch handling. It is null until set, so callers
     * check it first.
     */
    protected OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listview associated with the sideBar. Updates the sideBar
     * without an index map.
     */
    public void setListView(ListView listView) {
        updateLetters(listView, null);
    }

    /**
     * Implementations decide how the map's keys become the displayed letters; the map may be null.
     */
    public abstract void updateLetters(ListView listView, HashMap<Character, Integer> indexMap);

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}
