/*
 * Lists the custom face folder under ObjectStorage's root directory and groups the file paths,
 * sorted by path, into pages of FaceObjects; unlike FaceManager's pages, no delete key is
 * appended.
 */
package basic.common.util;

import android.content.Context;

import basic.common.model.FaceObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 描    述：自定义表情：存储根目录下 face/custom 中的图片文件，每页 8 个
 */
public class FaceDataLoader {
    private static final int PER_PAGE = 8; // 4 列 2 行

    private static String getCustomFaceDir() {
        return ObjectStorage.getRootDir() + "/face/custom";
    }

    public static ArrayList<ArrayList<FaceObject>> loadCustomFaces(Context context) {
        ArrayList<ArrayList<FaceObject>> pages = new ArrayList<>();
        File[] files = new File(getCustomFaceDir()).listFiles();
        // listFiles returns null when the folder is missing or unreadable, and an empty page list
        // is returned then.
        if (files == null) {
            return pages;
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            // A new page starts at every multiple of eight, e.g. ten files give pages of 8 and 2.
            if (i % PER_PAGE == 0) {
                pages.add(new ArrayList<FaceObject>());
            }
            pages.get(pages.size() - 1).add(new FaceObject(files[i].getAbsolutePath()));
        }
        return pages;
    }
}
