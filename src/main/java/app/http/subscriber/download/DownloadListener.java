package app.http.subscriber.download;

import java.io.File;

/**
 * Hears one file download: progress (bytes read, total bytes, finished), the saved file, or the
 * failure text.
 */
public interface DownloadListener {
    void onProgress(long progress, long total, boolean finished);

    void onSuccess(File file);

    void onError(String msg);
}
