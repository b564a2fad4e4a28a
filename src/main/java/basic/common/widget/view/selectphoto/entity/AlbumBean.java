/*
 * Plain holder for one album. The no-argument constructor starts with an empty image list; the
 * other keeps the list it is given.
 */
package basic.common.widget.view.selectphoto.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：相册：名称、张数（显示相机时含相机格）、图片、封面
 */
public class AlbumBean {
    public String name;
    public int count;
    public List<ImageBean> images = new ArrayList<ImageBean>();
    public String coverPath;

    public AlbumBean() {
    }

    public AlbumBean(String name, int count, List<ImageBean> images, String coverPath) {
        this.name = name;
        this.count = count;
        this.images = images;
        this.coverPath = coverPath;
    }
}
