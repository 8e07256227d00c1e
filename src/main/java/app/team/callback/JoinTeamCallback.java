/*
 * Handles the response to a join-team request made with an invite code. The body is read fully as
 * UTF-8 and parsed as a JSON object. A status of "error" shows the server's msg as a toast. Any
 * other status, including none, is treated as success: the nested team_info._id.$id value and the
 * code given at construction are passed to JoinTeamActivity.joinTeam. API exceptions show a fixed
 * toast.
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

public final class JoinTeamCallback extends LoadingSubscriber<ResponseBody> {
    public final JoinTeamActivity activity;
    /**
     * The invite code passed back to joinTeam together with the id taken from the response.
     */
    public final String code;

    @Override
    public void onSuccess(ResponseBody response) {
        if (response == null) {
            g_2.a("response");
            throw null;
        } else {
            try {
                // Reads the whole body into memory; an IOException is rethrown unchanged through
                // sneakyThrow.
                byte[] bytes = response.bytes();
                g_2.a(bytes, "response.bytes()");
                Charset charset = Charset.forName("utf-8");
                g_2.a(charset, "Charset.forName(\"utf-8\")");
                JSONObject json = JSON.parseObject(new String(bytes, charset));
                // Comparing from the literal side lets a missing status fall through to the else
                // branch instead of throwing.
                if ("error".equals(json.getString("status"))) {
                    String message = json.getString("msg");
                    g_2.a(message, "json.getString(\"msg\")");
                    UiUtils.showToast(activity, message);
                } else {
                    JSONObject teamInfo = json.getJSONObject("team_info");
                    // Needs team_info and its _id object, e.g. {"team_info":{"_id":{"$id":"t1"}}}
                    // yields "t1"; if either is missing the chained call fails.
                    String teamId = teamInfo.getJSONObject("_id").getString("$id");
                    g_2.a(teamId, "teamInfo.getJSONObject(\"_id\").getString(\"\\$id\")");
                    activity.joinTeam(code, teamId);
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
            // The exception's own details are not shown; the user sees only this fixed text.
            UiUtils.showToast(activity, "异常！");
        }
    }

    public JoinTeamCallback(JoinTeamActivity activity, String code, Context context, boolean cancelable, boolean showLoading) {
        super(context, cancelable, showLoading);
        this.activity = activity;
        this.code = code;
    }

    // Rethrows a checked exception without declaring it, since the overridden method declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler accepts this. The
        // cast is erased at runtime, which lets the original checked exception propagate as-is. It
        // never actually returns.
        throw (T) thrown;
    }
}
