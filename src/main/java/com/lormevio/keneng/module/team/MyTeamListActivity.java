/*
 * Shows the team list screen with join and new-team buttons, each given a TeamActionClickListener
 * holding this activity (code 0 for join, 1 for new). teamCode starts empty from the instance
 * initializer, and onCreate replaces it with the session's kid_id query parameter when one is
 * present. accessTeamCode exposes it to other classes.
 */
package com.lormevio.keneng.module.team;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import app.update.LormevioDataManager;

import java.util.HashMap;

import unnamed.TeamActionClickListener;

public final class MyTeamListActivity extends BaseActivity {
    public String teamCode;

    public static final String accessTeamCode(MyTeamListActivity activity) {
        return activity.teamCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_list);

        ((Titlebar) findCachedView(R.id.titleBar)).setTitle("队伍列表");
        ((Titlebar) findCachedView(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
        ((Titlebar) findCachedView(R.id.titleBar)).applyDarkStyle();
        // the kid the buttons pass on: the session's current kid, as Home's KidIdCallback stores it
        String kidId = LormevioDataManager.Companion.getGetInstance().getHttpQueryParamsMap().get("kid_id");
        // A missing kid_id leaves teamCode as the empty string from the initializer below.
        if (kidId != null) this.teamCode = kidId;


        ((Button) findCachedView(R.id.btnJoinTeam)).setOnClickListener(new TeamActionClickListener(0, this));

        ((Button) findCachedView(R.id.btnNewTeam)).setOnClickListener(new TeamActionClickListener(1, this));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public HashMap viewCache;

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Lazy id-to-View cache: the map is built on the first lookup, and a stored null reads
        // back as a miss.
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

    {
        // Runs before the constructor body and so before onCreate, giving the buttons a non-null
        // starting value.
        this.teamCode = "";
    }
}
