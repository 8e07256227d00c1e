/*
 * Shows an upgrade prompt for the UpgradeModel passed in the intent, then downloads and installs
 * the new package. start puts the model under the "upgradeModel" extra, and onCreate reads it to
 * fill in the version and HTML release notes and to decide whether the close button stays. Tapping
 * download asks for storage permission. startDownload then starts the UpdateManager download and
 * registers this activity as a listener, so onProgress, onSuccess and onError drive the UI. The
 * finished file is kept in downloadedFile so that, if install permission must first be granted in
 * settings, onActivityResult can install it afterwards.
 */
package com.lormevio.keneng.module

import common.util.UiUtils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import app.update.UpdateManager
import app.http.subscriber.download.DownloadListener
import app.ui.PreDrawListener

import b.j.a.f_2

import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.model.UpgradeModel

import java.io.File

/**
 * 应用升级下载页
 */
class DownloadActivity : BaseActivity(), DownloadListener {


    companion object {
        @JvmStatic
        fun start(context: Context, upgradeModel: UpgradeModel) {
            val intent = Intent(context, DownloadActivity::class.java)
            intent.putExtra("upgradeModel", upgradeModel)
            // FLAG_ACTIVITY_NEW_TASK lets callers start this page from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun shouldSetStatusBar() = false

    override
    /**
     * Back does nothing, so the page can be left only through the close button (when shown), after
     * installing, or after returning from the install settings page.
     */
    fun onBackPressed() {
        // 屏蔽返回键
    }

    lateinit var mUpgradeModel: UpgradeModel

    fun requestStoragePermission() {
        // Only a granted result starts the download; otherwise the download button stays visible
        // and nothing else happens.
        f_2(this)
            .b(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                if (permission.granted) {
                    startDownload()
                }
            }
    }

    fun startDownload() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)!!
        progressBar.visibility = View.VISIBLE

        findViewById<TextView>(R.id.btnDown)!!.visibility = View.GONE

        UpdateManager.getInstance.startDownloadLocked(mUpgradeModel.apk_address)

        // The listener is added after the download starts and only if a task exists. The contains
        // check keeps repeated taps from registering this activity twice and getting each callback
        // twice.
        UpdateManager.getInstance.task?.let {
            if (!it.listeners.contains(this))
                it.listeners.add(this)
        }
    }

    /**
     * Set in onSuccess and read in onActivityResult after the user returns from the
     * unknown-sources settings page.
     */
    var downloadedFile: File? = null

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 100 is the settings page opened by onSuccess. RESULT_OK with a downloaded
        // file installs it and closes, and any other result just closes; if downloadedFile is
        // null, the OK branch does nothing and the page stays open.
        when {
            requestCode == 100 && resultCode == Activity.RESULT_OK -> {
                downloadedFile?.let {
                    UpdateManager.getInstance.installApk(this, it)
                    finish()
                }

            }
            else -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)

        // The cast needs the extra put by start, and it must run before any view that reads
        // mUpgradeModel.
        mUpgradeModel = intent.getSerializableExtra("upgradeModel") as UpgradeModel
        findViewById<TextView>(R.id.tvUpgradeVersion)!!.text = "最新版本：" + mUpgradeModel.newVersionCode
        findViewById<TextView>(R.id.tvUpgradeInfo1)!!.text = Html.fromHtml(mUpgradeModel.version_updates)

        if (UiUtils.isPad(this)) {
            findViewById<RelativeLayout>(R.id.rlTop)!!.viewTreeObserver.addOnPreDrawListener(PreDrawListener(this))

        }

        findViewById<TextView>(R.id.btnDown)!!.setOnClickListener { requestStoragePermission() }

        // The close button stays only when update_mode equals "建议". With any other mode it is
        // hidden, and since back is blocked, the user can only download.
        if (mUpgradeModel.update_mode != "建议") {
            val view = findViewById<ImageView>(R.id.ivClose)!!
            view.visibility = View.GONE
        }

        findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        hideMediaPlayer()
    }

    override fun onProgress(currentLength: Long, fileLength: Long, finished: Boolean) {
        // Multiplying before dividing keeps whole-percent precision in Long arithmetic: 512 of
        // 2048 gives 51200 / 2048 = 25.
        val res = (currentLength * 100 / fileLength).toInt()
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)!!
        progressBar.progress = res

    }

    override
    fun onSuccess(file: File) {
        this.downloadedFile = file

        // From Android O, this app needs per-app permission to install packages. If it is missing,
        // the settings page for this package opens and the install continues in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val ok = packageManager.canRequestPackageInstalls()

            if (ok) {
                UpdateManager.getInstance.installApk(this, file)
                finish()
            } else {
                val packageURI = Uri.parse("package:$packageName")
                val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                startActivityForResult(intent, 100)
            }
        } else {
            UpdateManager.getInstance.installApk(this, file)
            finish()

        }
    }

    override
    fun onError(error: String) {
        UiUtils.showToast(this, "网络异常了，请重新下载!")

        // The button comes back so the user can retry; the progress bar resets to 0 but stays
        // visible.
        findViewById<TextView>(R.id.btnDown)!!.visibility = View.VISIBLE
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)!!
        progressBar.progress = 0
    }
}
