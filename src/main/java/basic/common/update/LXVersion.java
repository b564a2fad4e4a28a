/*
 * Holds one update-check response: the constructor copies fields from a JSON object, and the
 * getters and setters let callers read them or override them afterwards. Each key is read with
 * optInt or optString, so a missing key gives 0 or an empty string and never throws. Two fields,
 * the minimum install space and the complete-update flag, are never taken from the JSON. They
 * start at fixed defaults and change only through their setters. The class implements
 * Serializable, so a whole instance can be written to an object stream.
 */
package basic.common.update;

import java.io.Serializable;

import org.json.JSONObject;

public class LXVersion implements Serializable {
    /**
     * A fixed id keeps serialization from relying on a computed one; changing it makes instances
     * serialized earlier fail to read back.
     */
    private static final long serialVersionUID = -45517907245620220L;
    /**
     * 最新的版本ID
     */
    private int latestVersionId;
    /**
     * 最新更新描述
     */
    private String updateLog;
    /**
     * 最新的版本名称
     */
    private String latestVersionName;
    /**
     * 最新版本大小
     */
    private String latestVersionSize;
    /**
     * 最新版本时间
     */
    private String latestVersionTime;
    /**
     * 接口版本
     */
    private String api_version;
    /**
     * 强制升级
     */
    private String force;
    /**
     * 服务器更新url地址
     */
    private String updateUrl;
    /**
     * 增量包大小
     */
    private String patchFileSize;
    /**
     * 是否需要强制更新
     */
    private int mustUpdate;

    /**
     * Filled only from the "status" key, 0 when absent; the class shows no accessor for it.
     */
    private int status;

    private String isExpiry;  //app包是否过期

    /**
     * 完整包更新
     */
    private int isCompleteUpdate;
    /**
     * 安装需要的最小空间
     */
    private long minSpaceRequiredToInstall;

    /**
     * 初始化可以更新数据
     *
     * @param jsonObject
     */
    public LXVersion(JSONObject jsonObject) {
        // A missing "version_code", or a value that is not a number, leaves the id at 0. Any
        // version comparison therefore sees 0 for such a response.
        this.latestVersionId = jsonObject.optInt("version_code");
        this.updateLog = jsonObject.optString("summary");
        this.latestVersionName = jsonObject.optString("version_name");
        this.latestVersionSize = jsonObject.optString("size");
        this.latestVersionTime = jsonObject.optString("a_time");
        this.api_version = jsonObject.optString("api_version");
        // "force" is kept as a raw string, while "mustUpdate" below is an int from a separate key;
        // the two are not tied together here.
        this.force = jsonObject.optString("force");
        this.updateUrl = jsonObject.optString("update_url");
        this.patchFileSize = jsonObject.optString("patchFileSize");
        this.mustUpdate = jsonObject.optInt("mustUpdate");
        this.status = jsonObject.optInt("status");
        this.isExpiry = jsonObject.optString("isExpiry");
        this.patchFileSize = jsonObject.optString("patchFileSize");

        //最小空间默认大小
        this.minSpaceRequiredToInstall = 15;
        // Always 1 after construction, whatever the response contains; only setIsCompleteUpdate
        // can change it.
        this.isCompleteUpdate = 1;
    }

    public int getLatestVersionId() {
        return latestVersionId;
    }

    public void setLatestVersionId(int latestVersionId) {
        this.latestVersionId = latestVersionId;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public String getLatestVersionSize() {
        return latestVersionSize;
    }

    public void setLatestVersionSize(String latestVersionSize) {
        this.latestVersionSize = latestVersionSize;
    }

    public String getLatestVersionTime() {
        return latestVersionTime;
    }

    public void setLatestVersionTime(String latestVersionTime) {
        this.latestVersionTime = latestVersionTime;
    }

    public int getIsCompleteUpdate() {
        return isCompleteUpdate;
    }

    public void setIsCompleteUpdate(int isCompleteUpdate) {
        this.isCompleteUpdate = isCompleteUpdate;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setPatchFileSize(String patchFileSize) {
        this.patchFileSize = patchFileSize;
    }

    public String getPatchFileSize() {
        return patchFileSize;
    }

    public long getMinSpaceRequiredToInstall() {
        return minSpaceRequiredToInstall;
    }

    public void setMinSpaceRequiredToInstall(long minSpaceRequiredToInstall) {
        this.minSpaceRequiredToInstall = minSpaceRequiredToInstall;
    }

    public int getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(int mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
