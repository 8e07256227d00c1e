/*
 * Subscriber that loads a ScheduleFragment's weekly time slots. It stores the setting id and, when
 * asked, has the home fragment request a percentile. Each usable time_slots entry becomes a type-0
 * ScheduleModel, the models are sorted by totalTime, and one type-1 model is appended at the end.
 * The list is then pushed into both the fragment and its adapter, the selected position is set to
 * the list size, and the code picks which no-data views show.
 */
package app.schedule.courses;

import kotlin.collections.CollectionsKt;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.dialog.DialogHelper;
import app.home.collection.ScheduleHomeFragment;
import app.http.subscriber.LoadingSubscriber;
import app.update.LormevioDataManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.model.ScheduleModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleTimeSlotsLoader extends LoadingSubscriber<BaseNewResponse> {
  public final int position;
  public final ScheduleFragment owner;
  public final boolean showDialog;

  public ScheduleTimeSlotsLoader(Activity activity, Context context, boolean showLoading, boolean cancelable, ScheduleFragment scheduleFragment, boolean showDialog, int position) {
    super(context, showLoading, cancelable);
    owner = scheduleFragment;
    this.showDialog = showDialog;
    this.position = position;
  }

  @Override
  public void handleNext(BaseNewResponse response) {
    Intrinsics.checkParameterIsNotNull(response, "response");
    JSONObject json = JSON.parseObject(response.getData());
    ScheduleFragment owner = this.owner;
    // The setting id is read from the nested "$id" field of "_id"; if it is null, the following
    // check throws before any slot is built.
    String string = json.getJSONObject("_id").getString("$id");
    Intrinsics.checkExpressionValueIsNotNull(string, "json.getJSONObject(\"_id\").getString(\"\\$id\")");
    owner.setSettingId(string);
    // The percentile request happens only when showDialog is set and the fragment has a home
    // fragment; it is issued before the slots are parsed.
    if (showDialog) {
      ScheduleHomeFragment homeFragment = owner.getScheduleFragment();
      if (homeFragment != null) {
        homeFragment.requestPercentile(true, position, true);
      }
    }
    JSONArray timeSlots = json.getJSONArray("time_slots");
    ArrayList modelList = new ArrayList();
    int size = timeSlots.size();
    for (int i = 0; i < size; i++) {
      try {
        JSONObject slot = timeSlots.getJSONObject(i);
        ScheduleModel scheduleModel = new ScheduleModel();
        scheduleModel.setType(0);
        scheduleModel.setDayValue(slot.getIntValue("day"));
        scheduleModel.setDayName(DialogHelper.instance.getWeekName(scheduleModel.getDayValue()));
        String timeValue = slot.getString("time");
        // Slots with a null or empty time are skipped entirely and never added to the list.
        if (!TextUtils.isEmpty(timeValue)) {
          Intrinsics.checkExpressionValueIsNotNull(timeValue, "timeValue");
          scheduleModel.setTimeValue(timeValue);
          // The time is read as four characters, two for hours and two for minutes. Example:
          // "0830" becomes timeName "08:30". A shorter string throws here, and the catch below
          // drops that slot.
          String hours = timeValue.substring(0, 2);
          Intrinsics.checkExpressionValueIsNotNull(hours, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
          String minutes = timeValue.substring(2, 4);
          Intrinsics.checkExpressionValueIsNotNull(minutes, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
          scheduleModel.setTimeName(hours + ":" + minutes);
          // totalTime comes from the owner's computeTimestamp for the slot's day and time, and it
          // is the key the sort below uses.
          scheduleModel.setTotalTime(this.owner.computeTimestamp(slot.getIntValue("day"), timeValue));
          modelList.add(scheduleModel);
        }
      } catch (Exception e) {
        // malformed slots are skipped
      }
    }
    // Sorting is skipped for zero or one slot, since that order is already final.
    if (modelList.size() > 1) {
      CollectionsKt.sortWith(modelList, new TotalTimeComparator());
    }
    // The type-1 entry is always last, after sorting, which is the entry AddSlotClickListener
    // removes before uploading.
    ScheduleModel addItem = new ScheduleModel();
    addItem.setType(1);
    modelList.add(addItem);
    // The fragment's list and the adapter's list are both cleared and refilled from the same
    // models, so the two stay in step.
    owner.getScheduleModels().clear();
    owner.getScheduleModels().addAll(modelList);
    ScheduleFragment.ScheduleAdapter scheduleAdapter = owner.getScheduleAdapter();
    if (scheduleAdapter != null) {
      scheduleAdapter.getModels().clear();
      scheduleAdapter.getModels().addAll(modelList);
      scheduleAdapter.notifyDataSetChanged();
    }
    int size2 = owner.getScheduleModels().size();
    // The size includes the trailing type-1 entry. Example: three slots give 4.
    owner.setSelectedPosition(size2);
    // A size above 1 means at least one real slot. With no slots, the hint is shown unless isKid()
    // is true; the no-data layout is hidden in every case.
    if (size2 > 1 || LormevioDataManager.Companion.getGetInstance().isKid()) {
      owner.getNoDataHint().setVisibility(View.GONE);
      owner.getNoDataLayout().setVisibility(View.GONE);
    } else {
      owner.getNoDataLayout().setVisibility(View.GONE);
      owner.getNoDataHint().setVisibility(View.VISIBLE);
    }
  }
}
