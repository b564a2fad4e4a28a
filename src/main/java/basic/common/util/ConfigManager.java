/*
 * Keeps, in memory only, each image path's original-image URL and byte size, plus which paths have
 * their original loaded and which are still downloading. An entry is recorded with putOriginal;
 * markOriginalLoaded moves a path from downloading to loaded, and cancelDownload drops the
 * downloading mark and cancels the DownloadManager job keyed by the recorded URL. All four
 * collections are concurrent, so calls may come from different threads, but they reject null keys
 * and values, so only the getters tolerate a null path.
 */
package basic.common.util;

import android.content.Context;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import basic.common.controller.DownloadManager;

/**
 * 描    述：应用运行期配置
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    // 原图记录只在内存中，启动时无需准备
    public void init(Context context) {
    }

    // 原图：图片路径 -> 原图地址、大小；已加载、下载中的路径
    private final Map<String, String> originalUrls = new ConcurrentHashMap<>();
    private final Map<String, Integer> originalSizes = new ConcurrentHashMap<>();
    private final Set<String> originalLoaded = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Set<String> downloading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /** 记下一张图的原图地址与大小（字节） */
    public void putOriginal(String path, String originalUrl, int size) {
        originalUrls.put(path, originalUrl);
        originalSizes.put(path, size);
    }

    public String getOriginalUrl(String path) {
        return path == null ? null : originalUrls.get(path);
    }

    /**
     * A missing or null path gives 0, so a caller cannot tell an unknown size from a zero-byte
     * one.
     */
    public int getOriginalSize(String path) {
        Integer size = path == null ? null : originalSizes.get(path);
        return size == null ? 0 : size;
    }

    public boolean isOriginalLoaded(String path) {
        return path != null && originalLoaded.contains(path);
    }

    /**
     * Clears the downloading mark before adding the loaded mark, so isDownloading turns false for
     * the path once it is loaded.
     */
    public void markOriginalLoaded(String path) {
        downloading.remove(path);
        originalLoaded.add(path);
    }

    public boolean isDownloading(String path) {
        return path != null && downloading.contains(path);
    }

    public void addDownloading(String path) {
        downloading.add(path);
    }

    /**
     * The URL entry is kept, so the same path can be downloaded again later with the same original
     * address.
     */
    public void cancelDownload(String path) {
        downloading.remove(path);
        DownloadManager.getInstance().cancel(getOriginalUrl(path));
    }
}
