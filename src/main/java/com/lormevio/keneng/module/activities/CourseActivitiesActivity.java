/*
 * Shows the course activities screen from activity_activities_course and keeps a lazily created
 * id-to-view cache for repeated view lookups.
 */
package com.lormevio.keneng.module.activities;

import android.os.Bundle;
import android.view.View;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;

import java.util.HashMap;

public final class CourseActivitiesActivity extends BaseActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_activities_course);
    }

    // Looks up views by id once and caches them.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // The int id is boxed to an Integer key; an id with no view stores null, so that id is
        // looked up again on every call.
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
