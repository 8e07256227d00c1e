/*
 * Sets up a detail screen. onCreate inflates activity_programs_list, styles the title bar through
 * a lazily built view cache, and reads the "college" string from the launch extras.
 */
package com.lormevio.keneng.module.programs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import java.util.HashMap;

public final class ProgramsListActivity extends BaseActivity {
    public HashMap viewCache;

    public final int TYPE_CONTENT = 1;
    public int TYPE_TITLE;

    public final int getTYPE_CONTENT() {
        return this.TYPE_CONTENT;
    }

    public final int getTYPE_TITLE() {
        return this.TYPE_TITLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_programs_list);

        ((Titlebar) _$_findCachedViewById(R.id.titleBar)).setTitle("栏目详情");
        ((Titlebar) _$_findCachedViewById(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
        ((Titlebar) _$_findCachedViewById(R.id.titleBar)).applyDarkStyle();


        Intent intent = getIntent();
        // getExtras() is null when the intent carries no extras, so callers must start this screen
        // with extras or this line throws.
        intent.getExtras().getString("college");
    }

    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // A miss calls findViewById and stores the result. A stored null reads back as a miss, so
        // that id is searched again on the next call.
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
