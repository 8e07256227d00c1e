/*
 * Lets the user pay for the order carried in the "payData" extra, by Alipay or WeChat, and then
 * moves on to the success screen. onCreate picks a phone or pad layout, shows the price and gives
 * each payment view a PaymentMethodClickListener with its own code (0, 1, 2) and this activity.
 * createPayOrder and fetchPayInfo send the order to the secure ApiService, each with a callback
 * that also receives this activity. onSuccess and onFailure re-enter onActivityResult with request
 * code 1010, so every outcome is decided in one place. On success the activity opens
 * PaySuccessActivity with the same pay data and finishes.
 */
package com.lormevio.keneng.module.pay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiService
import app.update.ServiceFactory
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.net.callback.AliPayOrderCallback
import app.net.callback.WeixinOrderCallback
import app.pay.PayCallback
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.model.ProductPayData
import com.lormevio.keneng.pay.PayError
import com.lormevio.keneng.widget.Titlebar
import common.util.UiUtils
import unnamed.PaymentMethodClickListener

class CreateNewOrderActivity : BaseActivity(), PayCallback {

    /**
     * Set once in onCreate from the intent extra; every later method reads it, so none may run
     * before onCreate.
     */
    private lateinit var mPaydata: ProductPayData

    var payChannel: Int = -1

    lateinit var btnCharge: Button
    lateinit var tvPrice: TextView
    lateinit var ivAliPay: ImageView
    lateinit var ivWeixinPay: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both layouts must contain every id looked up below, since each lookup is
        // force-unwrapped.
        if (UiUtils.isPad(this)) {
            setContentView(R.layout.activity_create_new_order_pad)
        } else {
            setContentView(R.layout.activity_create_new_order)
        }

        findViewById<Titlebar>(R.id.titleBar)!!.setTitle("")
        findViewById<Titlebar>(R.id.titleBar)!!.setTitleColor(Color.parseColor("#000000"))
        findViewById<Titlebar>(R.id.titleBar)!!.applyStyle()

        // The non-null cast throws if the extra is absent or is not a ProductPayData, so callers
        // should start this screen through launch.
        mPaydata = intent.getSerializableExtra("payData") as ProductPayData

        btnCharge = findViewById(com.wuyuan.keneng.R.id.btnCharge)!!
        tvPrice = findViewById(R.id.tvPrice)!!
        ivAliPay = findViewById(R.id.ivAliPay)!!
        ivWeixinPay = findViewById(R.id.ivWeixinPay)!!
        ivAliPay.setOnClickListener(PaymentMethodClickListener(0, this))
        ivWeixinPay.setOnClickListener(PaymentMethodClickListener(1, this))
        btnCharge.setOnClickListener(PaymentMethodClickListener(2, this))
        // The price string from the pay data is shown as it is, without formatting.
        tvPrice.text = mPaydata.product_price
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1010 is handled, which is the code onSuccess and onFailure use.
        if (requestCode == 1010) {
            if (resultCode == RESULT_CANCELED) {
                // -1000 is the default used when no result code was put in the extra, so it
                // separates a bare cancel from a reported error.
                val intCode = data!!.getIntExtra("extra_result_code", -1000)
                if (intCode == -1000) {
                    UiUtils.showToast(this@CreateNewOrderActivity, "")
                } else if (intCode == -3) {
                    openPaySuccess()
                } else {
                    var memo = data.getStringExtra("extra_memo")
                    memo = if (TextUtils.isEmpty(memo)) "" else memo
                    UiUtils.showToast(this@CreateNewOrderActivity, memo)
                }
            } else {
                openPaySuccess()
            }
        }
    }

    private fun openPaySuccess() {
        UiUtils.showToast(this@CreateNewOrderActivity, "")
        // The success screen gets the same pay data, and finish removes this screen so the order
        // can't be paid twice from it.
        PaySuccessActivity.launch(this@CreateNewOrderActivity, mPaydata)
        finish()
    }

    fun fetchPayInfo() {
        val callback = WeixinOrderCallback(this, this, true, true)
        ServiceFactory.getSecureService(ApiService::class.java)
            .payWithWeChat(mPaydata.order_id)
            .a(IoScheduler.INSTANCE)
            .a(MainScheduler.INSTANCE)
            .a(callback)
    }

    fun createPayOrder() {
        val callback = AliPayOrderCallback(this, this, true, true)
        ServiceFactory.getSecureService(ApiService::class.java)
            .payWithAlipay(mPaydata.order_id, mPaydata.product_name, mPaydata.product_price)
            .a(IoScheduler.INSTANCE)
            .a(MainScheduler.INSTANCE)
            .a(callback)
    }

    // The pay strategies report here (Alipay off the UI thread); the result goes to onActivityResult(1010).
    override fun onSuccess(result: Any?) {
        runOnUiThread { onActivityResult(1010, RESULT_OK, Intent()) }
    }

    override fun onFailure(error: PayError) {
        runOnUiThread {
            // The error code and message go under the keys onActivityResult reads, so PayError
            // codes follow the same -1000, -3 or memo branches.
            onActivityResult(1010, RESULT_CANCELED, Intent().putExtra("extra_result_code", error.code).putExtra("extra_memo", error.msg))
        }
    }

    companion object {
        fun launch(context: Context, payData: ProductPayData) {
            val intent = Intent(context, CreateNewOrderActivity::class.java)
            // "payData" is the key that onCreate reads back.
            intent.putExtra("payData", payData)
            context.startActivity(intent)
        }
    }
}
