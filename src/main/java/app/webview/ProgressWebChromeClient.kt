/*
 * Shows a horizontal progress bar over the WebView while a page loads. The bar is inflated and
 * added to the WebView the first time progress is reported below 100, and is then reused for later
 * loads.
 */
package app.webview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import com.wuyuan.keneng.R

class ProgressWebChromeClient(delegate: WebViewDelegate) : BaseWebChromeClient(delegate) {

    private var progressBar: ProgressBar? = null

    private var progressAdded = false

    private val progressHeight: Int = 4

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress > 80) {
            progressBar?.visibility = View.GONE
        }
        if (newProgress == 100) {
            progressBar?.visibility = View.GONE
        } else {
            if (!progressAdded) {
                // It is inflated with a null parent, so the layout's own layout params are dropped
                // and the size passed to addView applies.
                progressBar = LayoutInflater.from(mWebViewDelegate.context).inflate(R.layout.progress_horizontal, null) as ProgressBar
                progressBar?.let {
                    it.max = 100
                    it.progress = 0
                    // The size is full width and progressHeight tall, that is 4 raw pixels.
                    // progressAdded then stops the bar from being inflated again.
                    mWebViewDelegate.webView.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, progressHeight)
                    progressAdded = true
                }
            }
            progressBar?.let { progress ->
                progress.visibility = View.VISIBLE
                // For any value below 100, the bar is made visible again and set to that value,
                // out of a max of 100.
                progress.progress = newProgress
            }
        }
    }
}
