/*
 * Streams an HTTP resource into a file on the calling thread and reports progress, success,
 * failure or cancellation through a callback. Cancellation is cooperative. startDownload keeps the
 * counter value it produced and compares it with the shared counter after every read. So
 * stopDownLoad, or another startDownload on the same instance, makes a running loop stop at its
 * next chunk. The streams and the connection are closed in finally whatever the outcome.
 */
package com.pelrovio.gamesdk.utils.download;

import com.pelrovio.gamesdk.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载文件。startDownload 在调用它的线程里一直下到结束，需在子线程调用；stopDownLoad 可从别的线程调用。
 */
public class DownLoadFileUtils {

    private static final String TAG = "DownLoadFileUtils";

    /** 每次开始或停止都加一，下载中发现它变了就停止 */
    private final AtomicInteger mTaskId = new AtomicInteger();

    public interface DownLoadFileCallBack {
        void downLoadSuccess();

        void downLoadFail();

        void downLoadCancel();

        /**
         * @param sum    文件总字节数，服务器没给时为 -1
         * @param length 已下载字节数
         */
        void downLoading(int sum, int length);
    }

    /**
     * 下载 url 到 file（覆盖已有文件），结果通过 callBack 回调（在下载线程里）
     */
    public void startDownload(String url, File file, DownLoadFileCallBack callBack) {
        // This id belongs to this call only. Any later increment, from stopDownLoad or from a
        // newer download, makes it stale.
        int taskId = mTaskId.incrementAndGet();
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int sum = conn.getContentLength();
            is = conn.getInputStream();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The target is created or truncated only here, after the stream exists. A connection
            // failure or an error status therefore leaves an existing file untouched.
            fos = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int length = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                // The check comes before the write, so a chunk read after a stop is discarded.
                if (taskId != mTaskId.get()) {
                    Log.i(TAG, "download stopped: " + url);
                    callBack.downLoadCancel();
                    return;
                }
                fos.write(buf, 0, len);
                length += len;
                // Progress is reported once per chunk of at most 8192 bytes. For example, if every
                // read fills the buffer, a 20000-byte file reports 8192, 16384 and then 20000.
                callBack.downLoading(sum, length);
            }
            fos.flush();
            callBack.downLoadSuccess();
        } catch (Exception e) {
            Log.e(TAG, "download fail: " + url, e);
            callBack.downLoadFail();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 停止正在进行的下载，下载线程会回调 downLoadCancel
     */
    public void stopDownLoad() {
        // Only moves the counter. The download thread sees the change after its next read, then
        // calls downLoadCancel and cleans up on its own.
        mTaskId.incrementAndGet();
    }
}
