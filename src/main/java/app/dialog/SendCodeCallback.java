/*
 * Subscriber for a send-code request that works on state owned by SendCodeClickListener: the host
 * activity, the code TextView, an enabled flag and a timer holder. If the reply's Code is OK, it
 * disables the button, greys it and starts a 60-second countdown. Any other reply shows a toast.
 * An API error shows the same toast and also re-enables the button and restores its label and
 * background.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.http.exception.ApiException;
import com.wuyuan.keneng.R;

import common.util.UiUtils;

import java.nio.charset.Charset;

import d.b.b.Intrinsics;
import kotlin.jvm.internal.Ref;
import okhttp3.ResponseBody;

public final class SendCodeCallback extends LoadingSubscriber<ResponseBody> {

    /**
     * Owns the Ref holders that are shared with the countdown, so the writes made here reach it.
     */
    public final SendCodeClickListener owner;

    @Override
    public void onApiError(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
            throw null;
        }

        this.logApiException(apiException);
        UiUtils.showToast(this.owner.hostActivity, "发送过于频繁，请稍后重试！");
        // Sending is allowed again after the failure, so the user can tap once more.
        Ref.BooleanRef booleanReference = this.owner.enabledFlag;
        boolean booleanFlag = true;
        booleanReference.element = booleanFlag;
        TextView codeButton = this.owner.codeView;
        Intrinsics.checkNotNullExpressionValue(codeButton, "tvGetCode");
        codeButton.setText("获取验证码");
        this.owner.codeView.setBackgroundResource(R.drawable.shape_f5753b0_12);
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        try {
            if(responseBody == null) {
                Intrinsics.throwParameterIsNullException("response");
                throw null;
            }

            // The whole body is read and decoded as UTF-8 JSON. For example, {"Code":"OK"} takes
            // the success branch, while a missing Code or a body that parses to null gives null
            // and shows the toast.
            byte[] bytes = responseBody.bytes();
            Intrinsics.checkNotNullExpressionValue(bytes, "response.bytes()");
            Charset charset = Charset.forName("utf-8");
            Intrinsics.checkNotNullExpressionValue(charset, "Charset.forName(\"utf-8\")");
            JSONObject parseJson = JSON.parseObject(new String(bytes, charset));
            String data = parseJson == null ? null : parseJson.getString("Code");
            if("OK".equals(data)) {
                Ref.BooleanRef enablingFlag = this.owner.enabledFlag;
                boolean disabledFlag = false;
                enablingFlag.element = disabledFlag;
                this.owner.codeView.setBackgroundResource(R.drawable.shape_cbcbcb_12);
                // 60000 ms with 1000 ms ticks gives 60 ticks. The timer is stored in stateRef
                // before it starts.
                this.owner.stateRef.element = new CountdownTimerAdapter(new CountdownCallback(owner.codeView, owner.enabledFlag), 60000L, 1000L);
                owner.stateRef.element.start();
            } else {
                UiUtils.showToast(this.owner.hostActivity, "发送过于频繁，请稍后重试！");
            }
        } catch(Throwable thrown) {
            // Any failure, including the checked IOException from bytes(), is rethrown without
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public SendCodeCallback(final SendCodeClickListener owner, final Context context, boolean b1, boolean b2) {
        super(context, b1, b2);
        this.owner = owner;
    }
}
