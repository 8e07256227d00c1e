/*
 * Opens MedalRuleActivity for the tapped row of the achievement answer list. It reads the row's
 * JSON object at the holder's current position and maps its function_name to a kid value through
 * the adapter. It then finds the band for that value and starts the activity with the band's
 * track_id and intro, the row's name and the kid value.
 */
package app.velmefen.page;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.user.MedalRuleActivity;

import d.b.b.g_2;

public final class MedalRuleClickListener implements View.OnClickListener {

    public final AchieveAnswerFragment.AnswerAdapter.AnswerHolder holder;

    @Override
    public final void onClick(View view) {
        // The adapter is taken from the holder at click time and used both for the row data and
        // for the kid and band lookups.
        AchieveAnswerFragment.AnswerAdapter adapter = (AchieveAnswerFragment.AnswerAdapter) this.holder.getBindingAdapter();
        JSONObject json = adapter.getArray().getJSONObject(
                this.holder.getAdapterPosition());
        String name = json.getString("name");
        JSONArray bands = json.getJSONArray("bands");
        String functionName = json.getString("function_name");
        g_2.a(functionName, "json.getString(\"function_name\")");
        // The kid value is passed to findBandIndex and is also sent on to MedalRuleActivity.
        int kid = adapter.getKidValue(functionName);
        g_2.a(bands, "bands");
        int idx = adapter.findBandIndex(kid, bands);
        // Any negative result from findBandIndex is replaced by 0; for example, -1 becomes 0, so
        // the first band is used.
        if (idx < 0) {
            idx = 0;
        }

        // track_id and intro both come from the band at that same index.
        String trackId = bands.getJSONObject(idx).getString("track_id");
        String intro = bands.getJSONObject(idx).getString("intro");
        // The context comes from the clicked view and is passed to start as a plain Context.
        Context context = view.getContext();
        if (context != null) {
            g_2.a(context, "context!!");
            g_2.a(trackId, "track_id");
            g_2.a(name, "name");
            g_2.a(intro, "intro");
            MedalRuleActivity.start(context, trackId, kid, name, intro);
        } else {
            g_2.a();
        }
    }

    public MedalRuleClickListener(AchieveAnswerFragment.AnswerAdapter.AnswerHolder holder) {
        this.holder = holder;
    }
}
