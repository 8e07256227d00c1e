/*
 * Sends a WeChat Pay request and turns WeChat's response into callback calls. The constructor
 * makes this object the handler for the activity's intent. start() checks that WeChat is
 * installed, validates the order and sends a PayReq. The result comes back through onResp when an
 * intent is passed to handleIntent, either at construction or through setIntent. Nothing here
 * blocks, so start() runs on the caller's thread.
 */
package app.pay.channel;

import a.t.G;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lormevio.keneng.pay.PayError;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import app.pay.BasePayStrategy;
import app.pay.order.WeChatPayOrder;

public class WeChatStrategy extends BasePayStrategy<WeChatPayOrder> implements IWXAPIEventHandler {

    public WeakReference<Activity> activityRef;

    public IWXAPI api;

    public WeChatStrategy(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.api = WXAPIFactory.createWXAPI(activityRef.get(), "YOUR_WECHAT_APP_ID");
        this.api.handleIntent(activityRef.get().getIntent(), this);
    }

    @Override
    public void start() {
        Activity activity = activityRef.get();
        boolean canExec = false;
        // Installation is checked with a fresh IWXAPI rather than the api field. If WeChat is
        // missing, the user is told so and the callback receives code -2.
        if (WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").isWXAppInstalled()) {
            canExec = true;
        } else {
            canExec = false;
            G.a(activity, "请先安装微信客户端", Toast.LENGTH_SHORT);
        }
        if (!canExec) {
            callback.onFailure(new PayError(-2, "无法初始化支付平台"));
            return;
        }
        WeChatPayOrder payOrder = payData.getPayData();
        // An order that is missing or fails isValid() is reported with code -4, while the same
        // case on the Alipay path reports -2.
        if (payOrder == null || !payOrder.isValid()) {
            callback.onFailure(new PayError(-4, "支付失败，请重试！"));
            return;
        }
        PayReq req = new PayReq();
        req.appId = payOrder.appId;
        req.partnerId = payOrder.partnerId;
        req.prepayId = payOrder.prepayId;
        req.packageValue = payOrder.packageValue;
        req.nonceStr = payOrder.nonceStr;
        req.timeStamp = payOrder.timeStamp;
        req.sign = payOrder.sign;

        //将该appId注册到微信
        api.registerApp(req.appId);
        // sendReq only hands the request to WeChat; the outcome is not known until onResp runs.
        api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (callback == null) {
            throw new NullPointerException("PayCallBack is Null");
        }
        // Responses of any other type are dropped without calling the callback.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int stateCode;
            String errMsg = "支付失败";
            final int errorCode = baseResp.errCode;
            // Maps WeChat errCode to PayError codes: -1, -3 and -4 give -1, -5 gives -2, -2
            // (cancel) gives 0, and anything else gives -4. In every failing case a non-empty
            // errStr replaces the message. For example, -2 with an empty errStr reports code 0
            // with the cancel text, and -1 with an empty errStr keeps the generic text set above.
            switch (errorCode) {
                case 0: // 支付成功
                    callback.onSuccess(null);
                    return;
                case -4: //授权失败
                case -3: //sdk发送失败
                case -1: //一般错误
                    if (!TextUtils.isEmpty(baseResp.errStr)) {
                        errMsg = baseResp.errStr;
                    }
                    stateCode = -1;
                    break;
                case -5: //不支持的错误
                    if (!TextUtils.isEmpty(baseResp.errStr)) {
                        errMsg = baseResp.errStr;
                    } else {
                        errMsg = "无法初始化支付平台";
                    }
                    stateCode = -2;
                    break;
                case -2: //用户点击取消并返回
                    if (!TextUtils.isEmpty(baseResp.errStr)) {
                        errMsg = baseResp.errStr;
                    } else {
                        errMsg = "取消支付";
                    }
                    stateCode = 0;
                    break;
                default:
                    if (!TextUtils.isEmpty(baseResp.errStr)) {
                        errMsg = baseResp.errStr;
                    } else {
                        errMsg = "支付失败，请重试！";
                    }
                    stateCode = -4;
                    break;
            }
            callback.onFailure(new PayError(stateCode, errMsg));
        }
    }

    /**
     * Passes a later intent to the SDK so that a WeChat response inside it reaches onResp; nothing
     * happens when api is null.
     */
    public void setIntent(Intent intent) {
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }
}
