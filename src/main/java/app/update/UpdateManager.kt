/*
 * Downloads an update APK into a freshly named file under a fixed external-storage directory, and
 * deletes or installs such files. The singleton holds one DownloadTask at a time in task.
 * startDownload cancels and empties any previous task unless the same URL is still downloading. It
 * then wipes the update directory, creates the target file and hands it to DownloadFileManager
 * with a DownloadProgressListener bound to the task. Listeners on the task receive progress,
 * success and failure, and file deletions run asynchronously on BackgroundExecutor.
 */
package app.update

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.dialog.BackgroundExecutor
import app.dialog.FileUtils
import app.dialog.LogUtils
import app.http.subscriber.download.DownloadListener
import app.preference.AppSettings
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.LazyThreadSafetyMode

/**
 * Apk 文件管理
 */
class UpdateManager private constructor() {

    /**
     * This is the AppSettings key under which the path of a leftover installer is stored;
     * deleteCachedApk reads it and clears it.
     */
    val cacheFileName = "upgrade_cache_file"
    /**
     * The path is recomputed on every access and ends in a slash, because it is also used in plain
     * string concatenation.
     */
    private val updateDir: String get() = Environment.getExternalStorageDirectory().path + "/examplecorp/update/"

    /**
     * Holds the state of one download: the target file, the id that DownloadFileManager returned
     * (later used as the cancel tag), the downloading flag, and the listeners to notify.
     */
    inner class DownloadTask internal constructor(
        val url: String,
        listener: DownloadListener?
    ) : Runnable {

        val manager get() = this@UpdateManager

        var apkFile: File? = null
        var downloadId: String? = null
        var downloading = false
        val listeners: MutableList<DownloadListener> = ArrayList()

        init {
            listener?.let { listeners.add(it) }
        }

        override fun run() {
            //删除原有文件
            apkFile?.let {
                if (it.exists()) {
                    LogUtils.instance.logError("delete old upgrade file :${it.absolutePath}")
                    FileUtils.deleteRecursively(it)
                }
            }

            // Removes the whole update directory, so every earlier downloaded APK is gone before
            // the directory is recreated below.
            FileUtils.deleteRecursively(File(updateDir))

            val apkFileDir = File(updateDir)
            if (!apkFileDir.exists()) {
                apkFileDir.mkdirs()
            }
            apkFile = File(updateDir, "${System.currentTimeMillis()}_update.apk")
            apkFile?.let {
                try {
                    // createNewFile returns false if the file already exists. That case, and an
                    // IOException, both end the run with downloading false and no listener
                    // notified.
                    if (!it.createNewFile()) {
                        downloading = false
                        LogUtils.instance.logError("创建文件失败----")
                        return
                    }
                } catch (e: IOException) {
                    downloading = false
                    e.printStackTrace()
                    LogUtils.instance.logError("创建文件异常： ${e.localizedMessage}")
                    return
                }
                // The flag is set only once the file exists, so startDownload's same-URL skip
                // applies only to a download that actually started.
                this.downloading = true
                LogUtils.instance.logError("准备下载和写文件了 path :${it.absolutePath}")

                try {
                    val downloadId = DownloadFileManager.getInstance.download(
                        url,
                        it, DownloadProgressListener(this)
                    )
                    this.downloadId = downloadId
                } catch (e: Exception) {
                    LogUtils.instance.logError("------新版本下载 抛出异常：${e.message}")
                    downloading = false
                    notifyFailure("出现异常")
                }
            }
        }

        fun notifyProgress(progress: Long, total: Long, indeterminate: Boolean) {
            // Iterating a snapshot lets a listener add or remove listeners during its callback
            // without breaking the loop.
            val cListeners: List<DownloadListener> = CopyOnWriteArrayList(listeners)
            for (listener in cListeners) {
                listener.onProgress(progress, total, indeterminate)
            }
        }

        fun notifySuccess(file: File) {
            val cListeners: List<DownloadListener> = CopyOnWriteArrayList(listeners)
            for (listener in cListeners) {
                listener.onSuccess(file)
            }
        }

        fun notifyFailure(msg: String) {
            val cListeners: List<DownloadListener> = CopyOnWriteArrayList(listeners)
            for (listener in cListeners) {
                listener.onError(msg)
            }
            // Deletion is queued after the listeners have run. A null apkFile is passed through to
            // FileDeleteTask unchanged.
            deleteFile(apkFile)
        }

    }

    internal var task: DownloadTask? = null


    /**
     * Serializes callers on this manager's monitor; startDownload called directly takes no lock.
     */
    @Synchronized
    fun startDownloadLocked(url: String) {
        startDownload(url)
    }

    /**
     * 下载apk
     * @param url
     */
    fun startDownload(url: String) {

        if (task != null) {

            // If the same URL is still downloading, the request is ignored. For a different URL,
            // or a task that has stopped, the old task is reset, its listeners are dropped and its
            // download is cancelled by id.
            if (task!!.downloading && TextUtils.equals(task!!.url, url)) {
                LogUtils.instance.logError("当前有正在下载更新 :${url}")
                return
            }


            task!!.downloading = false
            task!!.apkFile = null
            // Listeners are cleared before cancelling, so any later notify call on the old task
            // reaches no one.
            task!!.listeners.clear()
            task!!.downloadId?.let {
                DownloadFileManager.getInstance.cancelByTag(it)
            }
        }

        LogUtils.instance.logError("开始下载新版本 :${url}")
        // The new task starts with no listeners; to hear about this download, add them to
        // task.listeners after this call.
        task = DownloadTask(url, null)

        //删除原有文件
        task?.apkFile?.let {
            if (it.exists()) {
                LogUtils.instance.logError("delete old upgrade file :${it.absolutePath}")
                FileUtils.deleteRecursively(it)
            }
        }

        FileUtils.deleteRecursively(File(updateDir))

        val apkFileDir = File(updateDir)
        if (!apkFileDir.exists()) {
            apkFileDir.mkdirs()
        }
        task?.apkFile = File(updateDir, "${System.currentTimeMillis()}_update.apk")
        task?.apkFile?.let {
            try {
                if (!it.createNewFile()) {
                    task?.downloading = false
                    LogUtils.instance.logError("创建文件失败----")
                    return
                }
            } catch (e: IOException) {
                task?.downloading = false
                e.printStackTrace()
                LogUtils.instance.logError("创建文件异常： ${e.localizedMessage}")
                return
            }
            task?.downloading = true
            LogUtils.instance.logError("准备下载和写文件了 path :${it.absolutePath}")

            try {
                // Ties the progress callbacks to the current task, so notifications go to the
                // listeners registered on it.
                val downloadId = DownloadFileManager.getInstance.download(url, it, DownloadProgressListener(task!!))
                task?.downloadId = downloadId
            } catch (e: Exception) {
                LogUtils.instance.logError("------新版本下载 抛出异常：${e.message}")
                task?.downloading = false
                task?.notifyFailure("出现异常")
            }
        }
    }

    /** The start's background task (BackgroundTask): drop an installer left from an earlier update. */
    fun runTask() = deleteCachedApk()

    /**
     * 删除缓存记录中的安装包并清空记录
     */
    fun deleteCachedApk() {
        // A missing or empty record does nothing. The record is cleared only when the file
        // existed, so a stale path to a missing file stays stored.
        val path = AppSettings.getString(cacheFileName)
        if (!TextUtils.isEmpty(path)) {
            val file = File(path)
            if (file.exists()) {
                deleteFile(file)
                AppSettings.putString(cacheFileName, "")
            }
        }
    }

    /**
     * 删除SD卡上的文件
     * @param file
     */
    fun deleteFile(file: File?) {
        // Returns before the file is actually removed.
        BackgroundExecutor.execute(FileDeleteTask(file))
    }

    companion object {

        /**
         * Created on first access under a lock; the private constructor makes this the only
         * instance.
         */
        val getInstance: UpdateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UpdateManager() }
    }


    /**
     * Does nothing if the file is missing.
     */
    fun installApk(activity: Activity, apkFile: File) {
        if (apkFile.exists()) {
            val it = Intent()
            it.action = Intent.ACTION_VIEW
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            it.addCategory(Intent.CATEGORY_DEFAULT)
            if (Build.VERSION.SDK_INT >= 24) {
                val uri = FileProvider.getUriForFile(activity, "com.examplecorp.keneng.fileProvider", apkFile)
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                it.setDataAndType(uri, "application/vnd.android.package-archive")
            } else {
                it.setDataAndType(
                    Uri.fromFile(apkFile), "application/vnd.android.package-archive"
                )
            }
            activity.startActivity(it)
        }
    }

}
