/*
 * Parses a loaded schedule setting and refills the add-schedule screen from it. The setting id
 * from "_id.$id" is stored on the activity first, and SaveScheduleClickListener needs that id to
 * proceed. Each "time_slots" entry becomes a ScheduleModel with a day name, an "HH:mm" label and a
 * total time from computeTimeMillis. The list is sorted by total time and a placeholder is
 * appended. The result then replaces both the activity's list and the adapter's items.
 */
package app.schedule.view;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.text.TextUtils;

import app.dialog.DialogHelper;
import app.schedule.courses.TotalTimeComparator;
import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.model.ScheduleModel;
import com.lormevio.keneng.module.schedule.AddScheduleActivity;

import d.b.b.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ScheduleLoadCallback extends LoadingSubscriber<BaseNewResponse> {

  public final AddScheduleActivity activity;

  public ScheduleLoadCallback(AddScheduleActivity addScheduleActivity, Context context) {
    super(context);
    activity = addScheduleActivity;
  }

  @Override
  public void onSuccess(BaseNewResponse response) {
    if (response == null) {
      Intrinsics.a("response");
      throw null;
    }
    // If "_id" or "time_slots" is missing, fastjson returns null and the next call on it throws,
    // so the activity's list keeps its old contents.
    JSONObject json = JSON.parseObject(response.getData());
    AddScheduleActivity activitys = activity;
    String string = json.getJSONObject("_id").getString("$id");
    Intrinsics.a(string, "json.getJSONObject(\"_id\").getString(\"\\$id\")");
    activitys.setSettingId(string);
    JSONArray jsonArray = json.getJSONArray("time_slots");
    List<ScheduleModel> list = new ArrayList<>();
    int size = jsonArray.size();
    for (int i = 0; i < size; i++) {
      try {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        ScheduleModel scheduleModel = new ScheduleModel();
        // Type 0 marks a real schedule entry, and the placeholder appended later uses type 1.
        scheduleModel.setType(0);
        scheduleModel.setDayValue(jsonObject.getIntValue("day"));
        scheduleModel.setDayName(
            DialogHelper.INSTANCE.getWeekName(scheduleModel.getDayValue()));
        String str = jsonObject.getString("time");
        // Entries with an empty or missing time are left out. So is any entry whose reading
        // throws, such as a time shorter than four characters.
        if (!TextUtils.isEmpty(str)) {
          Intrinsics.a(str, "timeValue");
          scheduleModel.setTimeValue(str);
          // The first four characters are shown as "HH:mm"
          String hour = str.substring(0, 2);
          Intrinsics.a(
              hour, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
          String minute = str.substring(2, 4);
          Intrinsics.a(
              minute, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
          scheduleModel.setTimeName(hour + ":" + minute);
          scheduleModel.setTotalTime(
              activity.computeTimeMillis(jsonObject.getIntValue("day"), str));
          list.add(scheduleModel);
        }
      } catch (Exception e) {
      }
    }
    // Sorts entries by ascending total time. With fewer than two entries there is nothing to
    // order.
    if (list.size() > 1) {
      CollectionsKt.sortWith(list, new TotalTimeComparator());
    }
    // Trailing placeholder entry
    ScheduleModel placeholder = new ScheduleModel();
    placeholder.setType(1);
    list.add(placeholder);
    // The activity's list and the adapter's items receive the same entries, placeholder last, and
    // that last entry is the one SaveScheduleClickListener drops.
    activity.getScheduleModels().clear();
    activity.getScheduleModels().addAll(list);
    AddScheduleActivity.ScheduleAdapter adapter = activity.getAdapter();
    // When no adapter exists yet, only the activity's list is updated.
    if (adapter != null) {
      adapter.getItems().clear();
      adapter.getItems().addAll(list);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void logApiException(ApiException e) {
    if (e == null) {
      Intrinsics.a("apiException");
      throw null;
    }
  }
}
