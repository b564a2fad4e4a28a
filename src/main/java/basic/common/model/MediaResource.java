/*
 * Holds the metadata of one media item (paths, size, duration, type, display data and sender
 * details) as a serializable bean that can be built from a JSONObject through
 * JsonBeanUtils.fillBean. setFilePath is the only setter with logic: a path that does not start
 * with "/upload" or "http" is also stored as fileLocalPath, so a local filePath overwrites any
 * earlier fileLocalPath. equals and hashCode define value identity over the path, size, type and
 * display fields, leaving out extJson1, pageJSon and the sender fields.
 */
package basic.common.model;

import android.text.TextUtils;

import basic.common.util.JsonBeanUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class MediaResource implements Serializable {

    /**
     * Fixed explicitly so serialization does not derive an ID from the class shape; changing it
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The int field sourcePathType defaults to 0, so a new instance counts as
     * SOURCE_PATH_TYPE_LOCAL until it is set otherwise.
     */
    public static final int SOURCE_PATH_TYPE_LOCAL = 0;

    public static final int SOURCE_PATH_TYPE_NET = 1;

    /**
     * A null json yields an instance with all default values. Any exception from fillBean is only
     * printed and the instance is still returned, possibly partly filled, so callers never get
     * null and cannot tell a failed parse from a successful one.
     */
    public static MediaResource newInstanceWithStr(JSONObject json) {
        MediaResource mediaResource = new MediaResource();
        if (json != null) {
            try {
                JsonBeanUtils.fillBean(json, mediaResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mediaResource;
    }

    private String extJson1;
    private String content;

    // 缩略图路径
    private String shortPath;

    /**
     * 路径类型：本地不能显示的路径，如/storage或png、jpg等后缀否则为正确路径可直接显示
     */
    private int sourcePathType;

    private String fileName;

    /**
     * 原图路径
     */
    private String filePath;

    /**
     * 原视频或语音路径
     */
    private String fileLocalPath;

    private long fileSize;

    /**
     * 拍摄的视频的时长
     */
    private long fileTime;

    /**
     * 使用这类型来区分是录制的视频（视频）或传过来的文件（文件）或录制的语音（语音）
     */
    private int fileType;

    private String imageSize;

    /**
     * pageJSon is printed by toString but neither compared in equals nor hashed.
     */
    private String pageJSon;

    private String fileImagePath;

    private String rowCountAry;

    private String rowCountAryAndroid;

    /**
     * extJson1 and the sender fields (aid, create time, name, logo) are ignored by equals,
     * hashCode and toString, so two resources that differ only in who sent them compare equal.
     */
    private long fromPersonAid;


    private long fromCreateTime;

    private String fromPersonName;

    private String fromPersonLogo;


    public String getExtJson1() {
        return extJson1;
    }

    public void setExtJson1(String extJson1) {
        this.extJson1 = extJson1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShortPath() {
        return shortPath;
    }


    public void setShortPath(String shortPath) {
        this.shortPath = shortPath;
    }

    public int getSourcePathType() {
        return sourcePathType;
    }

    public void setSourcePathType(int sourcePathType) {
        this.sourcePathType = sourcePathType;
    }

    public String getFileName() {
        return fileName;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }


    /**
     * A non-null path not starting with "/upload" or "http" is treated as on-device and copied
     * into fileLocalPath too; e.g. "/storage/emulated/0/a.jpg" sets both fields, while
     * "/upload/a.jpg" or a path beginning with http sets only filePath and keeps the old
     * fileLocalPath. A null path clears filePath but leaves fileLocalPath untouched. The prefix
     * test is case-sensitive, so a path starting with "HTTP" counts as local.
     */
    public void setFilePath(String filePath) {
        if (filePath != null && !filePath.startsWith("/upload") && !filePath.startsWith("http")) {
            setFileLocalPath(filePath);
        }
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }


    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }


    public String getPageJSon() {
        return pageJSon;
    }

    public void setPageJSon(String pageJSon) {
        this.pageJSon = pageJSon;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }


    public String getFileImagePath() {
        return fileImagePath;
    }

    public void setFileImagePath(String fileImagePath) {
        this.fileImagePath = fileImagePath;
    }

    public String getRowCountAry() {
        return rowCountAry;
    }

    public void setRowCountAry(String rowCountAry) {
        this.rowCountAry = rowCountAry;
    }

    public String getRowCountAryAndroid() {
        return rowCountAryAndroid;
    }

    public void setRowCountAryAndroid(String rowCountAryAndroid) {
        this.rowCountAryAndroid = rowCountAryAndroid;
    }

    public long getFromPersonAid() {
        return fromPersonAid;
    }

    public void setFromPersonAid(long fromPersonAid) {
        this.fromPersonAid = fromPersonAid;
    }

    public long getFromCreateTime() {
        return fromCreateTime;
    }

    public void setFromCreateTime(long fromCreateTime) {
        this.fromCreateTime = fromCreateTime;
    }

    public String getFromPersonName() {
        return fromPersonName;
    }

    public void setFromPersonName(String fromPersonName) {
        this.fromPersonName = fromPersonName;
    }

    public String getFromPersonLogo() {
        return fromPersonLogo;
    }

    public void setFromPersonLogo(String fromPersonLogo) {
        this.fromPersonLogo = fromPersonLogo;
    }


    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }


    /**
     * Compares the numeric fields first, then the string fields with TextUtils.equals, which
     * treats two nulls as equal; using getClass() rather than instanceof means a subclass instance
     * never equals a plain MediaResource.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaResource that = (MediaResource) o;

        if (sourcePathType != that.sourcePathType) return false;
        if (fileSize != that.fileSize) return false;
        if (fileTime != that.fileTime) return false;
        if (fileType != that.fileType) return false;
        if (!TextUtils.equals(fileName, that.fileName)) return false;
        if (!TextUtils.equals(filePath, that.filePath)) return false;
        if (!TextUtils.equals(fileLocalPath, that.fileLocalPath)) return false;
        if (!TextUtils.equals(imageSize, that.imageSize)) return false;
        if (!TextUtils.equals(rowCountAryAndroid, that.rowCountAryAndroid)) return false;
        if (!TextUtils.equals(rowCountAry, that.rowCountAry)) return false;
        if (!TextUtils.equals(content, that.content)) return false;
        if (!TextUtils.equals(shortPath, that.shortPath)) return false;
        return TextUtils.equals(fileImagePath, that.fileImagePath);
    }

    /**
     * Uses the usual 31-multiplier fold over a subset of the fields equals checks, so equal
     * objects always hash equal; rowCountAry and rowCountAryAndroid affect equality but not the
     * hash, and null strings contribute 0.
     */
    @Override
    public int hashCode() {
        int result = sourcePathType;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        result = 31 * result + (fileLocalPath != null ? fileLocalPath.hashCode() : 0);
        // Folds the 64-bit value into an int by XORing its halves: fileSize 4294967297 (2^32+1)
        // gives 4294967297 ^ 1 = 2^32, which casts to 0.
        result = 31 * result + (int) (fileSize ^ (fileSize >>> 32));
        result = 31 * result + (int) (fileTime ^ (fileTime >>> 32));
        result = 31 * result + fileType;
        result = 31 * result + (imageSize != null ? imageSize.hashCode() : 0);
        result = 31 * result + (fileImagePath != null ? fileImagePath.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (shortPath != null ? shortPath.hashCode() : 0);
        return result;
    }

    /**
     * Lists the value fields including pageJSon, but omits extJson1 and the sender fields.
     */
    @Override
    public String toString() {
        return "MediaResource{" +
                "sourcePathType=" + sourcePathType +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", fileSize=" + fileSize +
                ", fileTime=" + fileTime +
                ", fileType=" + fileType +
                ", imageSize='" + imageSize + '\'' +
                ", pageJSon='" + pageJSon + '\'' +
                ", fileImagePath='" + fileImagePath + '\'' +
                ", rowCountAry='" + rowCountAry + '\'' +
                ", rowCountAryAndroid='" + rowCountAryAndroid + '\'' +
                ", content='" + content + '\'' +
                ", shortPath='" + shortPath + '\'' +
                '}';
    }
}
