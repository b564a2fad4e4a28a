/*
 * Builds, on first request and once per process, the paged lists for the face panel and the emoji
 * panel, and turns a face's text code into an image span sized for an EditText. Faces come from
 * the FACES table of resource name and bracketed text; emojis come from EMOJI_COUNT consecutive
 * code points starting at EMOJI_FIRST. Both lists go through paginate, which appends a delete-key
 * FaceObject to every page. The cached lists are returned as they are, so every caller shares the
 * same page and FaceObject instances.
 */
package basic.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import basic.common.model.FaceObject;
import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;

import java.util.ArrayList;

/**
 * 描    述：表情与 emoji 的分页；每页最后一个是删除键（资源 selector_face_delete）
 */
public class FaceManager {
    private static final int FACES_PER_PAGE = 17; // 6 列 3 行，留一个删除键
    private static final int EMOJIS_PER_PAGE = 26; // 9 列 3 行，留一个删除键
    // 表情图名（图片为 名字_big）与文字
    private static final String[][] FACES = {
            {"face_weixiao", "[微笑]"}, {"face_daxiao", "[大笑]"}, {"face_ku", "[哭]"}, {"face_shengqi", "[生气]"}};
    private static final int EMOJI_FIRST = 0x1F600;
    private static final int EMOJI_COUNT = 30;

    private static FaceManager instance;
    private ArrayList<ArrayList<FaceObject>> faceGroups;
    private ArrayList<ArrayList<FaceObject>> emojiGroups;

    public static synchronized FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    public ArrayList<ArrayList<FaceObject>> getFaceGroups() {
        if (faceGroups == null) {
            // Uses the application context, which lives as long as the cache; four faces at 17 per
            // page give one page of four faces plus the delete key.
            Context context = LXApplication.getInstance();
            ArrayList<FaceObject> faces = new ArrayList<>();
            for (String[] face : FACES) {
                faces.add(new FaceObject(context, face[0], face[1]));
            }
            faceGroups = paginate(faces, FACES_PER_PAGE);
        }
        return faceGroups;
    }

    public ArrayList<ArrayList<FaceObject>> getEmojiGroups() {
        if (emojiGroups == null) {
            ArrayList<FaceObject> emojis = new ArrayList<>();
            // 30 code points at 26 per page give two pages, 26 emojis then 4, each followed by the
            // delete key, so 27 and 5 entries.
            for (int i = 0; i < EMOJI_COUNT; i++) {
                emojis.add(FaceObject.fromCodePoint(EMOJI_FIRST + i));
            }
            emojiGroups = paginate(emojis, EMOJIS_PER_PAGE);
        }
        return emojiGroups;
    }

    private static ArrayList<ArrayList<FaceObject>> paginate(ArrayList<FaceObject> items, int perPage) {
        ArrayList<ArrayList<FaceObject>> pages = new ArrayList<>();
        for (int start = 0; start < items.size(); start += perPage) {
            // subList is a view, so it is copied into a new list before the delete key is added,
            // leaving items untouched; the last page may be short.
            ArrayList<FaceObject> page = new ArrayList<>(items.subList(start, Math.min(start + perPage, items.size())));
            // The delete key has only a resource id set, and it sits last on each page.
            FaceObject delete = new FaceObject();
            delete.setResourceId(R.drawable.selector_face_delete);
            page.add(delete);
            pages.add(page);
        }
        return pages;
    }

    /** 表情文字 code 换成图片 resId，图片与输入框文字同高；没有图片时只是文字 */
    public SpannableString getFaceSpan(Context context, int resId, String code, EditText editText) {
        SpannableString span = new SpannableString(code == null ? "" : code);
        // A span is set only on non-empty text with a non-zero resource; the image replaces the
        // whole code text.
        if (resId != 0 && span.length() > 0) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            // The drawable is squared to the EditText's text size in px, e.g. 42px text gives a 42
            // by 42 image.
            int size = (int) editText.getTextSize();
            drawable.setBounds(0, 0, size, size);
            span.setSpan(new ImageSpan(drawable), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
