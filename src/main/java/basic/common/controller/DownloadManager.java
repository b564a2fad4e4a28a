/*
 * Stores progress in one shared concurrent map keyed by URL, so loader threads can update entries
 * while getProgress reads them. Only URLs registered through trackProgress get a counting wrapper.
 * cancel removes the entry, and after that the wrapper's replace calls cannot add it back.
 */
package basic.common.controller;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描    述：下载进度：trackProgress 登记一个地址，图片加载器读取它的数据时（countProgress）记下进度，
 * getProgress 取 0-100 的进度
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final Map<String, Integer> progress = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void trackProgress(String url) {
        if (url != null) {
            progress.put(url, 0);
        }
    }

    /** 已登记的地址：边读边更新进度，读完为 100；其余地址原样返回 */
    public InputStream countProgress(final String url, final long total, InputStream in) {
        if (!progress.containsKey(url)) {
            return in;
        }
        return new FilterInputStream(in) {
            private long read;

            @Override
            public int read() throws IOException {
                int b = super.read();
                // A single-byte read counts as one byte, and -1 marks the end of the stream.
                count(b < 0 ? -1 : 1);
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int n = super.read(buffer, offset, length);
                count(n);
                return n;
            }

            // 取消后不再记录（replace 只更新仍登记的地址）
            private void count(int n) {
                if (n < 0) {
                    progress.replace(url, 100);
                } else if (total > 0) {
                    read += n;
                    // Capped at 99 until end of stream: 500 of 1000 bytes gives 50, and even all
                    // 1000 bytes read as 99 until the -1 arrives.
                    progress.replace(url, (int) Math.min(99, read * 100 / total));
                }
            }
        };
    }

    public int getProgress(String url) {
        Integer p = url == null ? null : progress.get(url);
        // Unregistered and null URLs report 0.
        return p == null ? 0 : p;
    }

    public void cancel(String url) {
        if (url != null) {
            progress.remove(url);
        }
    }
}
