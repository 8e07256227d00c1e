/*
 * RxJava mapping function that chains the schedule courses requests: each branch parses the data
 * of one response and returns the next service call. Actions 0 and 2 are identical; they store the
 * parsed JSON object as the fragment's content weights and then request all purchases with -1.
 * Action 1 appends the parsed purchase array to a shared JSONArray and then requests the weight
 * settings.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormevio.keneng.base.BaseNewResponse;

import app.api.ApiService;
import app.update.ServiceFactory;
import app.schedule.courses.ScheduleCoursesFragment;
import io.reactivex.functions.Function;
import d.b.b.Intrinsics;

public final class ResponseMapper implements Function {
    public final int action;
    /**
     * Its type depends on the action: a ScheduleCoursesFragment for actions 0 and 2, and a
     * JSONArray that collects results for action 1.
     */
    public final Object holder;

    public ResponseMapper(int action, Object holder) {
        this.action = action;
        this.holder = holder;
    }


    @Override
    public final Object apply(Object r) {
        switch (action) {
            case 0: {
                BaseNewResponse response = (BaseNewResponse) r;
                // A null response ends the branch with a throw, so the chain fails instead of
                // continuing.
                if (response != null) {
                    ScheduleCoursesFragment.setContentWeights((ScheduleCoursesFragment) holder, JSON.parseObject(response.getData()));
                    return ServiceFactory.getSecureService(ApiService.class).getUserAllPurchased(-1);
                } else {
                    Intrinsics.a("response");
                    throw null;
                }
            }
            case 1: {
                BaseNewResponse response = (BaseNewResponse) r;
                if (response != null) {
                    JSONArray accounts = JSON.parseArray(response.getData());
                    // An empty array adds nothing, but the weight settings are still requested.
                    if (accounts.size() > 0) {
                        ((JSONArray) holder).addAll(accounts);
                    }
                    return ServiceFactory.getSecureService(ApiService.class).getContentWeightSetting();
                } else {
                    Intrinsics.a("response");
                    throw null;
                }
            }
            case 2: {
                BaseNewResponse response = (BaseNewResponse) r;
                if (response != null) {
                    ScheduleCoursesFragment.setContentWeights((ScheduleCoursesFragment) holder, JSON.parseObject(response.getData()));
                    return ServiceFactory.getSecureService(ApiService.class).getUserAllPurchased(-1);
                } else {
                    Intrinsics.a("response");
                    throw null;
                }
            }
            default:
                throw null;
        }
    }
}
