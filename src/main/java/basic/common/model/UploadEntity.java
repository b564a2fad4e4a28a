/*
 * Tracks one upload's progress and age for display. setDonePercent stores the real percentage, and
 * getDonePercent returns a smoothed value that steps toward it no more often than every
 * PER_PERCENT_ADDED_MIN_TIME ms, jumping to 100 only once MIN_PERCENT_DISPLAY_TIME has passed
 * since start(). start() should come first, since both timing paths measure from startTime and
 * preTime. checkNeedDestroy reports when the upload has reached 100 or outlived MAX_LIFE_TIME.
 */
package basic.common.model;

import android.text.TextUtils;

public class UploadEntity {

    /**
     * 等待加载的进度显示时间，避免进度一下就结束，显示不了进度的过程
     */
    private static final long MIN_PERCENT_DISPLAY_TIME = 1 * 1000;
    /**
     * 每当百分比增加的时候，显示进度动画到这个百分比的最少时间，而不是显示进度动画的时候直接到达这个百分比
     */
    public static final long PER_PERCENT_ADDED_MIN_TIME = 15 * 1;
    /**
     * 允许最大的存活时间，超出此存活时间，自行销毁
     **/
    private static final long MAX_LIFE_TIME = 5 * 60 * 1000L;

    private long uid;

    private String ustr = "";

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Null or empty values are ignored, so ustr keeps its previous value and never becomes null
     * through this setter.
     */
    public void setUstr(String ustr) {
        if (!TextUtils.isEmpty(ustr)) this.ustr = ustr;
    }

    public String getUstr() {
        return ustr;
    }

    private long startTime;

    /*请求的百分比*/
    private int donePercent;

    /**
     * 保存在缓存的百分比
     */
    private int prePercent;

    /**
     * 前一个时间点
     */
    private long preTime;

    /**
     * 是否在上传中
     */
    private boolean isUploading = false;

    /**
     * 如果没有超过最少显示时间，则不应出现最终100%的显示过程。
     */
    public int getDonePercent() {
        long curTime = System.currentTimeMillis();
        long commitDuration = curTime - preTime;// 两次显示的时间
        long totalDuration = curTime - startTime;// 总共经过的时间
        // 如果没有超过最少显示时间，则不应出现最终100%的显示过程。
        if (totalDuration >= MIN_PERCENT_DISPLAY_TIME && donePercent >= 100) {
            return 100;
        } else {
            if (commitDuration >= PER_PERCENT_ADDED_MIN_TIME && donePercent > prePercent) {
                preTime = curTime;
                // Each step closes a fifth of the remaining gap plus one: toward 100 from 0 the
                // shown value goes 0 to 21 (100/5+1), then 21 to 37 (79/5+1), and a gap of g never
                // yields a step above g, so it never overshoots donePercent.
                int addNum = (donePercent - prePercent) / 5 + 1;// 每次增加的百分比
                prePercent = prePercent + addNum;
                return prePercent;
            }
            return prePercent;
        }
    }

    public void setDonePercent(int donePercent) {
        this.donePercent = donePercent;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        preTime = startTime;
        prePercent = 0;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    /**
     * 是否需要销毁了此sendItem，当sendItem持续时间超过MAX_LIFE_TIME,或者完成上传时销毁
     */
    public boolean checkNeedDestroy() {
        // If start() was never called, startTime is 0, so the elapsed time exceeds MAX_LIFE_TIME
        // and this returns true.
        long totalDuration = System.currentTimeMillis() - startTime;//总共经过的时间
        if (totalDuration >= MAX_LIFE_TIME || donePercent >= 100) {
            return true;
        }
        return false;
    }
}
