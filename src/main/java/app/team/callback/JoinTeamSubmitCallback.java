/*
 * Handles the response to submitting a join-team request. The UTF-8 body is parsed as JSON, and
 * the status field decides the outcome. "success" shows a confirmation toast and closes
 * JoinTeamActivity. "error" shows the server's msg and leaves the screen open. Any other or
 * missing status does nothing visible. API exceptions show a fixed toast without closing.
 */
package app.team.callback;

import common.util.UiUtils;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.team.JoinTeamActivity;

import d.b.b.g_2;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

public final class JoinTeamSubmitCallback extends LoadingSubscriber<ResponseBody> {
    public final JoinTeamActivity activity;

    @Override
    public void onSuccess(ResponseBody response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        } else {
            try {
                byte[] bytes = response.bytes();
                g_2.a(bytes, "response.bytes()");
                Charset charset = Charset.forName("utf-8");
                g_2.a(charset, "Charset.forName(\"utf-8\")");
                // The string is parsed only once, but status is read twice below; both reads see
                // the same object.
                JSONObject json = JSON.parseObject(new String(bytes, charset));
                if ("success".equals(json.getString("status"))) {
                    UiUtils.showToast(activity, "加入队伍成功");
                    // The screen closes only on an explicit success status.
                    activity.finish();
                } else if ("error".equals(json.getString("status"))) {
                    String message = json.getString("msg");
                    g_2.a(message, "json.getString(\"msg\")");
                    // The activity stays open so the user can correct the input and retry.
                    UiUtils.showToast(activity, message);
                }
            } catch (IOException e) {
                throw sneakyThrow(e);
            }

        }
    }

    @Override
    public void logApiException(ApiException apiException) {
        if (apiException == null) {
            g_2.a("apiException");
            throw null;
        } else {
            // Unlike the success path, the activity is not finished here.
            UiUtils.showToast(activity, "异常！");
        }
    }

    public JoinTeamSubmitCallback(JoinTeamActivity activity, Context context, boolean cancelable, boolean showLoading) {
        super(context, cancelable, showLoading);
        this.activity = activity;
    }

    // Rethrows a checked exception without declaring it, since the overridden method declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T becomes RuntimeException where it is called, so the checked IOException escapes
        // without being declared or wrapped.
        throw (T) thrown;
    }
}
