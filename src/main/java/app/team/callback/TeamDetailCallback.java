/*
 * Fetches a team's details for TeamDetailActivity. The UTF-8 body is parsed into a JSONObject and
 * passed to the activity through its static accessRenderTeamDetail method. When the request ends
 * in an API exception, a fixed toast is shown and the activity is finished, since there is nothing
 * to display.
 */
package app.team.callback;

import common.util.UiUtils;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.module.team.TeamDetailActivity;

import d.b.b.g_2;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

public final class TeamDetailCallback extends LoadingSubscriber<ResponseBody> {
    public final TeamDetailActivity activity;

    @Override
    public void onSuccess(ResponseBody response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        } else {
            try {
                // The whole body is read; an IOException here is rethrown unchanged via
                // sneakyThrow.
                byte[] bytes = response.bytes();
                g_2.a(bytes, "response.bytes()");
                Charset charset = Charset.forName("utf-8");
                g_2.a(charset, "Charset.forName(\"utf-8\")");
                // Decoded with an explicit UTF-8 charset, so the platform's default charset does
                // not affect the text.
                String result = new String(bytes, charset);
                JSONObject json = JSON.parseObject(result);
                g_2.a(json, "JSON.parseObject(result)");
                // The whole parsed object goes to renderTeamDetail without any status check.
                TeamDetailActivity.accessRenderTeamDetail(activity, json);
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
            UiUtils.showToast(activity, "异常！");
            // Closing the activity avoids leaving an empty detail screen open after a failed
            // fetch.
            activity.finish();
        }
    }

    public TeamDetailCallback(TeamDetailActivity activity, Context context, boolean cancelable, boolean showLoading) {
        super(context, cancelable, showLoading);
        this.activity = activity;
    }

    // Rethrows a checked exception without declaring it, since the overridden method declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast to T lets the checked IOException leave onSuccess unwrapped, although
        // onSuccess declares no checked exceptions.
        throw (T) thrown;
    }
}
