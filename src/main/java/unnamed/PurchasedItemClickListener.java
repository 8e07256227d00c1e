/*
 * Click handler for a row of the purchased courses list, which reads that row's JSON from the
 * adapter at click time. Action 0 stores the row's pictures in the shared data manager and opens
 * the session arrangement progress screen. Action 1 opens a detail screen chosen by the purchase
 * type, and action 2 hands the row to the fragment's weight-setting handler. Every branch takes
 * the content id from the nested _id.$id field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.collect.CollectionDetailActivity;
import com.lormevio.keneng.module.common.ShowSessionArrangeProgressActivity;
import com.lormevio.keneng.module.package_.PackageDetailActivity;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

import app.update.LormevioDataManager;
import app.schedule.courses.ScheduleCoursesFragment;
import app.schedule.courses.ScheduleCoursesFragment.CourseListAdapter.CourseViewHolder;
import d.b.b.Intrinsics;

public final class PurchasedItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object holder;

    public PurchasedItemClickListener(int action, Object holder) {
        this.action = action;
        this.holder = holder;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // The row is looked up by its current adapter position, so the JSON belongs to the
                // item in that place when the click happens.
                JSONObject json = ((CourseViewHolder) holder).getAdapter().getCourses()
                        .getJSONObject(((CourseViewHolder) holder).getAdapterPosition());
                String purchaseType = json.getString("this_purchased_type");
                String contentId = json.getJSONObject("_id").getString("$id");
                // Weight and arrange type stay empty strings unless both keys are present; a row
                // with only one of the two keys sends both as empty.
                String weight = "";
                String arrangeType = "";
                if (json.containsKey("content_weight") && json.containsKey("arrange_type")) {
                    weight = json.getString("content_weight");
                    Intrinsics.a(weight, "json.getString(\"content_weight\")");
                    arrangeType = json.getString("arrange_type");
                    Intrinsics.a(arrangeType, "json.getString(\"arrange_type\")");
                }
                final JSONArray values = new JSONArray();
                // An album carries one cover_pic_url and other types carry a pic_arr list; either
                // way the picture info becomes a JSONArray, holding one URL for an album or every
                // entry of pic_arr otherwise.
                if (purchaseType.equals("album")) {
                    values.add(json.getString("cover_pic_url"));
                } else {
                    values.addAll(json.getJSONArray("pic_arr"));
                }
                // The picture list is handed over through the data manager's shared instance and
                // is not among the arguments passed to start below.
                LormevioDataManager.Companion.getGetInstance().setPicInfo(values);
                Activity activity = ScheduleCoursesFragment.getActivityFrom(((CourseViewHolder) holder).getAdapter().getFragment());
                // With no activity, the branch ends by throwing instead of starting the screen.
                if (activity == null) {
                    Intrinsics.a();
                    throw null;
                }
                Intrinsics.a(contentId, "content_id");
                Intrinsics.a(purchaseType, "type");
                ShowSessionArrangeProgressActivity.start(activity, contentId, purchaseType, weight, arrangeType);
                break;
            }
            case 1: {
                JSONObject json = ((CourseViewHolder) holder).getAdapter().getCourses()
                        .getJSONObject(((CourseViewHolder) holder).getAdapterPosition());
                // There are three targets: a collection whose collection_type is 课程包 opens
                // PackageDetailActivity, any other collection opens CollectionDetailActivity, and
                // every other purchase type opens the album detail screen.
                if (json.getString("this_purchased_type").equals("collection")) {
                    if (json.getString("collection_type").equals("课程包")) {
                        Context context = ((CourseViewHolder) holder).getAdapter().getFragment().getContext();
                        // A fragment with no context, as when it is not attached to an activity,
                        // ends the click by throwing rather than starting anything.
                        if (context != null) {
                            Intrinsics.a(context, "context!!");
                            String contentId = json.getJSONObject("_id").getString("$id");
                            Intrinsics.a(contentId, "json.getJSONObject(\"_id\").getString(\"\\$id\")");
                            PackageDetailActivity.start(context, contentId);
                        } else {
                            Intrinsics.a();
                            throw null;
                        }
                    } else {
                        Context context = ((CourseViewHolder) holder).getAdapter().getFragment().getContext();
                        if (context != null) {
                            Intrinsics.a(context, "context!!");
                            String contentId = json.getJSONObject("_id").getString("$id");
                            Intrinsics.a(contentId, "json.getJSONObject(\"_id\").getString(\"\\$id\")");
                            CollectionDetailActivity.start(context, contentId);
                        } else {
                            Intrinsics.a();
                            throw null;
                        }
                    }
                } else {
                    // The album branch goes through the Launcher companion of AlbumDetailActivity,
                    // while the collection branches use static start methods.
                    final AlbumDetailActivity.Launcher launcher = AlbumDetailActivity.Launcher;
                    Context context = ((CourseViewHolder) holder).getAdapter().getFragment().getContext();
                    if (context != null) {
                        Intrinsics.a(context, "context!!");
                        String contentId = json.getJSONObject("_id").getString("$id");
                        Intrinsics.a(contentId, "json.getJSONObject(\"_id\").getString(\"\\$id\")");
                        launcher.start(context, contentId);
                    } else {
                        Intrinsics.a();
                        throw null;
                    }
                }
                break;
            }
            case 2: {
                JSONObject json = ((CourseViewHolder) holder).getAdapter().getCourses()
                        .getJSONObject(((CourseViewHolder) holder).getAdapterPosition());
                // Only the id is extracted here; the whole row JSON is passed as well, so the
                // fragment also receives the other fields.
                String contentId = json.getJSONObject("_id").getString("$id");
                ScheduleCoursesFragment.callWeightSettingClick(((CourseViewHolder) holder).getAdapter().getFragment(),
                        contentId, json);
                break;
            }
            default:
                throw null;
        }
    }
}
