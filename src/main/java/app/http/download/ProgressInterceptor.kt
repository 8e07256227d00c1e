/*
 * This OkHttp interceptor swaps the response body for one whose source counts bytes as they are
 * read. Each read posts the running total to the handler's thread. A response that arrives while
 * no listener is set, or that has no body, passes through unchanged.
 */
package app.http.download

import android.os.Handler
import app.http.subscriber.download.DownloadListener
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * Reports a download's progress: the response body is counted as it is read, and each step is
 * posted to the listener through the handler as onProgress(bytes read, content length, finished).
 */
class ProgressInterceptor(private val handler: Handler, private var listener: DownloadListener?) : Interceptor {

    /**
     * The new listener only affects later responses. A body that is already wrapped keeps the
     * target it captured.
     */
    fun setDownloadProgressListener(listener: DownloadListener?) {
        this.listener = listener
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body()
        val target = listener
        if (body == null || target == null) return response
        return response.newBuilder().body(ProgressBody(body, target)).build()
    }

    private inner class ProgressBody(private val body: ResponseBody, private val target: DownloadListener) : ResponseBody() {
        /**
         * The source is built lazily and only once, so every source() call shares one counter.
         */
        private val counted: BufferedSource by lazy {
            Okio.buffer(object : ForwardingSource(body.source()) {
                var read = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val n = super.read(sink, byteCount)
                    // A read of -1 marks the end of the stream and adds nothing to the total.
                    if (n > 0) read += n
                    // The count is copied before posting, so each post reports its own read. For
                    // example, reads of 8192 and then 4000 post 8192 and then 12192.
                    val sofar = read
                    handler.post { target.onProgress(sofar, body.contentLength(), n == -1L) }
                    return n
                }
            })
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = counted
    }
}
