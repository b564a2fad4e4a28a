/*
 * Describes one emoticon entry in one of three forms: a drawable resource found by name, an emoji
 * string, or a custom file with its path, size, duration, type and image size. Static factories
 * build emoji entries from a code point, a char or a string. newInstanceWithStr fills fields from
 * a JSON object through JsonBeanUtils, and the constructors cover the resource and file cases.
 * souecePathType records which form an entry is, as FACE_RESOURCE, FACE_EMOJI or FACE_CUSTOM. The
 * constructors and the three emoji factories leave it at 0, so it must be set by the caller or by
 * the JSON filling.
 */
package basic.common.model;

import android.content.Context;

import basic.common.util.JsonBeanUtils;

import java.io.Serializable;

import org.json.JSONObject;

//Face，Expression 都为表情的名字。带Emoji的都是指表情图片的Emoji表情。
public class FaceObject implements Serializable {

    /**　资源图片　*/
    public static final int FACE_RESOURCE = 1;
    /**　Emoji表情　*/
    public static final int FACE_EMOJI = 2;
    /**　自定义表情　*/
    public static final int FACE_CUSTOM = 3;


    private  int id; // 表情id
    private  boolean isChecked; //是否选中
    private int resourceId; //资源表情id
    private String character;  //表情文字
    private String faceName; //表情图的名字
    private String emoji;  //emoji的字符
    private int souecePathType; //资源路径类型   1 : FACE_RESOURCE  2 : FACE_EMOJI  3 : FACE_CUSTOM
    private String filePath; //文件路径
    private String fileName; //文件名
    private long fileSize; //文件大小
    private long fileTime; //文件时长
    private int fileType; //文件类型
    private String imageSize; //图片大小
    private String pageJSon; //跳转的数据
    private String fileImagePath; //图片文件路径


    /**
     * A null object gives an empty instance. A failure inside fillBean is printed and the instance
     * is still returned with whatever had been set before the failure, so callers never receive
     * null.
     */
    public static FaceObject newInstanceWithStr(JSONObject object){
        FaceObject faceObject = new FaceObject();
        if (object != null) {
            try {
                JsonBeanUtils.fillBean(object, faceObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return faceObject;
    }


    public FaceObject(){
        super();
    }

    /**
     * Looks up a drawable named faceName plus "_big" in the app's own package, so faceName "smile"
     * looks for smile_big. getIdentifier returns 0 when no such drawable exists, and any exception
     * is printed, leaving resourceId at 0.
     */
    public FaceObject(Context context,String faceName, String code){
        super();
        this.character =code ;
        this.faceName = faceName;
        try {
            resourceId = context.getResources().getIdentifier(faceName + "_big", "drawable",context.getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * File-based entry with an id; resourceId stays 0 and no emoji or face name is set.
     */
    public FaceObject(String filePath, int id){
        super();
        this.filePath = filePath;
        this.id = id;
    }

    public FaceObject(String filePath){
        super();
        this.filePath = filePath;
    }

    /**
     * Converts a Unicode code point into its string form; resourceId 0 marks that no drawable is
     * attached.
     */
    public static FaceObject fromCodePoint(int codePoint) {
        FaceObject e = new FaceObject();
        e.setEmoji(newString(codePoint));
        e.setResourceId(0);
        return e;
    }

    /**
     * Holds a single char only, so an emoji outside the Basic Multilingual Plane must go through
     * fromCodePoint or fromChars.
     */
    public static FaceObject fromChar(char code) {
        FaceObject e = new FaceObject();
        e.setEmoji(Character.toString(code));
        e.setResourceId(0);
        return e;
    }

    /**
     * Stores the text as given, so sequences made of several code points can be kept whole.
     */
    public static FaceObject fromChars(String code) {
        FaceObject e = new FaceObject();
        e.setEmoji(code);
        e.setResourceId(0);
        return e;
    }

    /**
     * A code point in the Basic Multilingual Plane fits in one char, while a supplementary one
     * needs a surrogate pair. Example: 0x263A gives a one-char string, and 0x1F600 gives a string
     * of two chars.
     */
    public final static String newString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }

    /**
     * 0 means no drawable; the emoji factories set it to 0 explicitly.
     */
    public  int getResourceId() {
        return resourceId;
    }

    public  void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getFaceName() {
        return faceName;
    }

    public  void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    //资源路径类型   1 : FACE_RESOURCE  2 : FACE_EMOJI  3 : FACE_CUSTOM
    public int getSouecePathType(){
        return souecePathType;
    }


    public void setSouecePathType(int souecePathType){
        this.souecePathType = souecePathType;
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

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    //表情文件的大小
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


    public long getFileTime() {
        return fileTime;
    }

    //表情文件的时长
    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }


    public int getFileType() {
        return fileType;
    }

    //文件类型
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

    @Override
    public String toString() {
        // Prints all fifteen fields, with fileName before filePath. A null string shows as null
        // inside its quotes, e.g. emoji='null'.
        return "FaceObject{" +
                "id=" + id +
                ", isChecked=" + isChecked +
                ", resourceId=" + resourceId +
                ", character='" + character + '\'' +
                ", faceName='" + faceName + '\'' +
                ", emoji='" + emoji + '\'' +
                ", souecePathType=" + souecePathType +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", fileTime=" + fileTime +
                ", fileType=" + fileType +
                ", imageSize='" + imageSize + '\'' +
                ", pageJSon='" + pageJSon + '\'' +
                ", fileImagePath='" + fileImagePath + '\'' +
                '}';
    }
}
