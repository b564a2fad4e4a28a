/*
 * Abstract base for list models that carry an id string, a type code and two sort strings built
 * from the name. Subclasses supply the name, id, gender, logo and search name. initSortIndexByName
 * fills sort_key and fAlpha from getName() through PinyinUtil. getTopChar reads the first
 * character of fAlpha to pick the index letter for an item. If reading fAlpha throws, getTopChar
 * rebuilds both strings itself, so callers need not call initSortIndexByName first. The empty
 * default for fAlpha takes that path on every call until the strings are set.
 */
package basic.common.model;

import basic.common.util.PinyinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 模型抽象类
 */
public abstract class AbsModel implements Serializable{
    /** 联系人     */
    public static final int TYPE_CLOUD_CONTACT = 0; 
    /** 群组      */
    public static final int TYPE_GROUP = 1;
    /** 讨论组     */
    public static final int TYPE_TALK_GROUP = 2;
    
    private static final long serialVersionUID = 0L;
    /**
     * 模型唯一标识
     */
    private String modelUid;
    /**
     * 模型类型,取值:TYPE_CLOUD_CONTACT，TYPE_GROUP，TYPE_TALK_GROUP
     */
    private int modelType = 0;

    /** 拼音key */
    private String sort_key = "";
    /** 拼音首字母 */
    private String fAlpha = "";
    
    public String getModelUid() {
        return modelUid;
    }
    public void setModelUid(String modelUid) {
        this.modelUid = modelUid;
    }
    public int getModelType() {
        return modelType;
    }
    public void setModelType(int modelType) {
        this.modelType = modelType;
    }
    /**
     * The name is the input for both sort strings: initSortIndexByName and the recovery path of
     * getTopChar read it.
     */
    public abstract String getName();
    public abstract long getId();
    public abstract int getPersonGender();
    public abstract String getLogo();

    /**
     * Defaults to true and is changed only through setNeedRemarkName; subclasses can read it
     * directly.
     */
    protected boolean isNeedRemarkName = true;
    public void setNeedRemarkName(boolean needRemark){
        this.isNeedRemarkName = needRemark;
    }

    /**
     * 获取用于搜索的统一名称
     */
    public abstract String getNameConcernAll();

    /** 设置首字母索引 */
    public void initSortIndexByName() {
        // 转换拼音
        setSort_key(PinyinUtil.toSortKey(getName()));
        // Rebuilds the sort key rather than reusing the field, and upper-cases it in the device's
        // default locale before taking the first letter. getTopChar accepts only 'A' to 'Z' from
        // the result and maps anything else to '#'.
        setfAlpha(PinyinUtil.toFirstLetter(PinyinUtil.toSortKey(getName()).toUpperCase(Locale.getDefault())));
    }

    /**
     * logo列表，默认为空，需要的时候各个model重写
     */
    public ArrayList<String> getMultiLogos(int count){
        // Returns a new empty list on every call, whatever count is; subclasses that have logos
        // override it.
        return new ArrayList<String>();
    }

    /** 获取首字母 */
    public char getTopChar() {
        // An empty fAlpha makes charAt(0) throw, and the catch then rebuilds sort_key and fAlpha
        // from getName() and tries again. Example: fAlpha "B" gives 'B', while "b" or "1" gives
        // '#'.
        try {
            char topChar = getfAlpha().charAt(0);
            if (topChar <= 'Z' && topChar >= 'A') {
                return topChar;
            } else {
                return '#';
            }
        } catch (Exception e) {
            // 以防没有初始化首字母
            setSort_key(PinyinUtil.toSortKey(getName()));
            try {
                setfAlpha(PinyinUtil.toFirstLetter(PinyinUtil.toSortKey(getName()).toUpperCase(Locale.getDefault())));

                char topChar = getfAlpha().charAt(0);
                if (topChar <= 'Z' && topChar >= 'A') {
                    return topChar;
                } else {
                    return '#';
                }

            } catch (Exception e2) {
                // If the rebuild or reading its first character also throws, the item goes under
                // 'A'; the BaseContact override returns '#' in this case.
                return 'A';
            }
        }
    }

    public String getSort_key() {
        return sort_key;
    }

    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    public String getfAlpha() {
        return fAlpha;
    }

    public void setfAlpha(String fAlpha) {
        this.fAlpha = fAlpha;
    }
    /**
     * 获取全拼
     */
    public String getAllPinYin(){
        // Built from the stored sort_key, not from the name, so it reflects the last
        // initSortIndexByName or getTopChar recovery; before either it works on the empty default.
        return PinyinUtil.toAllPinyin(sort_key);
    }
}
