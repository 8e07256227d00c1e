/*
 * Shows what a finished payment brought: the points just bought, taken from the "payData" extra,
 * and the wallet balance fetched from the server. onCreate draws the bought points, starts the
 * balance request and gives two buttons a PaySuccessClickListener with codes 0 and 1. The balance
 * request's callback gets this activity, and showWalletPoints draws the balance in the same style
 * as the bought points.
 */
package com.lormevio.keneng.module.pay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import app.api.ApiService
import app.update.ServiceFactory
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.net.callback.PaySuccessCallback
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.model.ProductPayData
import com.lormevio.keneng.widget.Titlebar
import common.util.UiUtils
import unnamed.PaySuccessClickListener

class PaySuccessActivity : BaseActivity() {

    lateinit var mPaydata: ProductPayData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UiUtils.isPad(this)) {
            setContentView(R.layout.activity_pay_success_pad)
        } else {
            setContentView(R.layout.activity_pay_success)
        }
        findViewById<Titlebar>(R.id.titleBar)!!.setTitle("")
        findViewById<Titlebar>(R.id.titleBar)!!.setTitleColor(Color.parseColor("#000000"))
        findViewById<Titlebar>(R.id.titleBar)!!.applyStyle()
        // The cast throws if the extra is missing, so this screen expects to be opened through
        // launch.
        mPaydata = intent.getSerializableExtra("payData") as ProductPayData

        val tmp = mPaydata.product_points
        // the points follow a 5-character prefix and are enlarged and colored
        val taPoints = SpannableString("本次充值：" + tmp + "可能点")
        // The prefix is 4 characters plus a full-width colon, so the span runs over the points
        // alone: for "100" it covers indices 5 to 8. If the prefix changes length, both offsets
        // must change with it.
        taPoints.setSpan(RelativeSizeSpan(1.28f), 5, tmp.length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        taPoints.setSpan(ForegroundColorSpan(Color.parseColor("#FF9B1C")), 5, tmp.length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvChargePoints = findViewById<TextView>(R.id.tvChargePoints)!!
        tvChargePoints.text = taPoints

        // The balance loads asynchronously, so the wallet line fills in only after the request
        // completes.
        getUserKenengPointsBalance()
        findViewById<TextView>(R.id.btnMyWallet)!!.setOnClickListener(PaySuccessClickListener(0, this))
        findViewById<TextView>(R.id.btnCharge)!!.setOnClickListener(PaySuccessClickListener(1, this))

    }

    private fun getUserKenengPointsBalance() {
        val callback = PaySuccessCallback(this, this, true, true)
        ServiceFactory.getSecureService(ApiService::class.java)
            .getUserKenengPointsBalance()
            .a(IoScheduler.INSTANCE)
            .a(MainScheduler.INSTANCE)
            .a(callback)
    }

    /**
     * Public, so code outside this class can pass in the fetched balance; it can run any time
     * after setContentView.
     */
    fun showWalletPoints(points: String) {
        val taPoints = SpannableString("钱包余额：" + points + "可能点")
        // The prefix here is also 5 characters, so "2500" is enlarged and colored over indices 5
        // to 9; an empty balance gives a zero-length span.
        taPoints.setSpan(RelativeSizeSpan(1.28f), 5, points.length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        taPoints.setSpan(ForegroundColorSpan(Color.parseColor("#FF9B1C")), 5, points.length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvPoints = findViewById<TextView>(R.id.tvWalletPoints)!!
        tvPoints.text = taPoints
    }

    companion object {
        /**
         * Both pay screens pass ProductPayData under the same "payData" key.
         */
        fun launch(context: Context, payData: ProductPayData) {
            val intent = Intent(context, PaySuccessActivity::class.java)
            intent.putExtra("payData", payData)
            context.startActivity(intent)
        }
    }
}
