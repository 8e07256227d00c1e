/*
 * Runs an Alipay payment off the caller's thread. start() creates a one-thread executor for this
 * runnable. run() checks the activity, validates the order, makes the blocking payV2 call and maps
 * the returned resultStatus to the callback. Each return path of run() shuts that executor down.
 */
package app.pay.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lormevio.keneng.pay.PayError;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.pay.BasePayStrategy;
import app.pay.order.AlipayOrder;

public class AlipayStrategy extends BasePayStrategy<AlipayOrder> implements Runnable {

    /**
     * A new executor is created by each start(), and run() shuts it down before returning.
     */
    public ExecutorService executor;

    public WeakReference<Activity> activityRef;

    /**
     * Created lazily from the activity at the moment the first run reaches payment, and reused on
     * later runs.
     */
    public PayTask payTask;

    public AlipayStrategy(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void start() {
        this.executor = Executors.newSingleThreadExecutor();
        this.executor.execute(this);
    }

    @Override
    public void run() {
        //判断activity是否销毁了
        Activity activity = activityRef.get();
        boolean isDestroyed;
        // A finishing activity counts as destroyed. isDestroyed() is only asked of a live activity
        // that is not finishing, and if that call throws, the payment goes ahead.
        if (activity == null || activity.isFinishing()) {
            isDestroyed = true;
        } else {
            try {
                isDestroyed = activity.isDestroyed();
            } catch (Exception e) {
                e.printStackTrace();
                isDestroyed = false;
            }
        }
        //如果activity销毁了,停止线程
        if (isDestroyed) {
            if (executor != null) {
                executor.shutdownNow();
            }
            return;
        }

        // This check comes after the destroyed check, so a payment for a gone activity ends
        // quietly even without a callback.
        if (callback == null) {
            throw new NullPointerException("PayCallBack is Null");
        }
        AlipayOrder alipayOrder = this.payData.getPayData();
        // A missing order, or one with empty order info, fails with code -2 before the SDK is
        // touched.
        if (alipayOrder == null || !alipayOrder.isValid()) {
            callback.onFailure(new PayError(-2, "无法初始化支付平台"));
            if (executor != null) {
                executor.shutdownNow();
            }
            return;
        }
        //请求接口，保持耗时操作在子线程，放在初始化和付款在同一个方法内
        if (payTask == null) {
            payTask = new PayTask(activityRef.get());
        }
        Map<String, String> result = payTask.payV2(alipayOrder.orderInfo, true);
        String state = null;
        String info = null;
        String errorMsg = null;
        // Only the resultStatus, result and memo keys are read and other keys are ignored. A null
        // map leaves all three values null.
        if (result != null) {
            for (String key : result.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    state = result.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    info = result.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    errorMsg = result.get(key);
                }
            }
        }
        int stateCode;
        // Maps Alipay status codes to PayError codes: 9000 succeeds, 8000 (result unknown) gives
        // -3, 4000 and 6002 give -1, 6001 (cancel) gives 0, and anything else gives -4. For
        // example, "6001" with an empty memo reports code 0 with the default retry message.
        switch (state) {
            case "9000":
                // 支付成功
                callback.onSuccess(null);
                if (executor != null) {
                    executor.shutdownNow();
                }
                return;
            case "8000":
                //正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                stateCode = -3;
                break;
            case "4000":
                // 订单支付失败
                stateCode = -1;
                break;
            case "6001":
                // 支付取消
                stateCode = 0;
                break;
            case "6002":
                // 网络连接出错
                stateCode = -1;
                break;
            default:
                // 其它错误
                stateCode = -4;
                break;
        }
        // 执行结果回调
        callback.onFailure(new PayError(stateCode, TextUtils.isEmpty(errorMsg) ? "支付失败，请重试！" : errorMsg));
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
