/*
 * Runs file downloads on one OkHttp client, whose ProgressInterceptor is given a main-looper
 * Handler. download points that shared interceptor at the caller's listener, enqueues the request
 * under a time-based tag and returns the tag. cancelByTag later matches that tag against queued
 * and running calls. notifySuccess and notifyFailure post result tasks onto the main looper, and
 * release detaches the listener from the interceptor.
 */
package app.update

import android.os.Handler
import android.os.Looper
import app.http.download.ProgressInterceptor
import app.http.subscriber.download.DownloadListener
import app.dialog.LogUtils
import app.http.util.SslUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadFileManager private constructor() {

    private val handler: Handler =  Handler(Looper.getMainLooper())

    /**
     * Must stay below handler: property initializers run in declaration order, and getOkHttpClient
     * passes handler to the interceptor.
     */
    private val okHttpClient: OkHttpClient = getOkHttpClient()

    private fun getOkHttpClient(): OkHttpClient {
        var sslConfig: SslUtils.SslConfig? = null
        try {
            LogUtils.logHttp("")
            sslConfig = SslUtils.createSslConfig(null, null, null)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return OkHttpClient.Builder()
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(ProgressInterceptor(handler, null))
            .sslSocketFactory(sslConfig?.sslSocketFactory, sslConfig?.trustManager)
            .build()
    }

    fun download(url: String, saveFile: File, listener: DownloadListener): String {
        // A millisecond timestamp serves as the tag, so two downloads started in the same
        // millisecond share it and are cancelled together.
        val tag = System.currentTimeMillis().toString()
        // 更新下载进度监听器
        val list = okHttpClient.interceptors()
        // Every call goes through this one interceptor, so each download replaces the listener set
        // by the previous one.
        for (interceptor in list) {
            if (interceptor is ProgressInterceptor) {
                interceptor.setDownloadProgressListener(listener)
            }
        }

        val request = Request.Builder().tag(tag).url(url).build()
        okHttpClient.newCall(request).enqueue(DownloadCallback(this, listener, saveFile))
        return tag
    }

    /**
     * Tags are compared with equals, so an equal tag string matches even when it is another
     * instance; both the waiting and the running calls of the dispatcher are checked.
     */
    fun cancelByTag(tag: Any) {
        val queuedCalls = okHttpClient.dispatcher().queuedCalls()
        for (call in queuedCalls) {
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }
        val runningCalls = okHttpClient.dispatcher().runningCalls()
        for (call in runningCalls) {
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }
    }

    companion object {
        val getInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DownloadFileManager()
        }

        @JvmStatic
        fun release(manager: DownloadFileManager) {
            val list = manager.okHttpClient.interceptors()
            for (interceptor in list) {
                if (interceptor is ProgressInterceptor) {
                    interceptor.setDownloadProgressListener(null)
                }
            }
        }

        @JvmStatic
        fun notifyFailure(manager: DownloadFileManager, listener: DownloadListener, string: String) {
            manager.handler.post(DeliverStringTask(listener, string))
        }

        @JvmStatic
        fun notifySuccess(manager: DownloadFileManager, listener: DownloadListener, file: File) {
            manager.handler.post(DeliverFileTask(listener, file))
        }
    }

}
