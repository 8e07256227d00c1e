/*
 * DownloadListener that logs download events and forwards them to its UpdateManager.DownloadTask
 * owner. Progress is passed on unchanged. Error and success both clear the owner's downloading
 * flag before notifying it. Success also saves the file's absolute path in AppSettings under the
 * manager's cache file name.
 */
package app.update;

import app.dialog.LogUtils;
import app.http.subscriber.download.DownloadListener;
import app.preference.AppSettings;

import java.io.File;

//下载进度回调
public final class DownloadProgressListener implements DownloadListener {


    public final UpdateManager.DownloadTask owner;

    @Override
    public void onProgress(long progress, long total, boolean downloading) {

        LogUtils logUtils = LogUtils.INSTANCE;

        // Logs a whole percent by integer division: 512 of 2048 bytes gives 25.
        logUtils.logError("新版本下载进度 :" + ((int) (progress * 100 / total)));

        owner.notifyProgress(progress, total, downloading);
    }

    @Override
    public void onError(String msg) {

        LogUtils logUtils = LogUtils.INSTANCE;

        StringBuilder message = new StringBuilder();

        message.append("------新版本下载异常------- :");

        message.append(msg);

        logUtils.logError(message.toString());

        owner.setDownloading(false);

        owner.notifyFailure(msg);
    }

    @Override
    public void onSuccess(File file) {

        LogUtils logUtils = LogUtils.INSTANCE;

        StringBuilder message = new StringBuilder();

        message.append("------新版本下载完成，准备去安装------- :");

        message.append("");

        logUtils.logError(message.toString());

        // Saved before the owner is notified, so the stored path is already there when the owner's
        // success handling runs.
        AppSettings.INSTANCE.putString(owner.getManager().getCacheFileName(), file.getAbsolutePath());


        owner.setDownloading(false);

        owner.notifySuccess(file);
    }

    public DownloadProgressListener(UpdateManager.DownloadTask owner) {

        this.owner = owner;
    }
}
