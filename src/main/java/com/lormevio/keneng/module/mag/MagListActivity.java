/*
 * Opens the magazine list screen: it sets the activity_mag_list layout, initializes the title bar,
 * and reads the "id" string extra from the launching intent, with views memoized by
 * findCachedView.
 */
package com.lormevio.keneng.module.mag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import java.util.HashMap;

public final class MagListActivity extends BaseActivity {

    public HashMap viewCache;

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mag_list);
        ((Titlebar) findCachedView(R.id.titleBar)).init();
        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so callers must start this
        // screen with an "id" extra.
        String str = intent.getExtras().getString("id");
    }
}
