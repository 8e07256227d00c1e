/*
 * Shows one team's details. onCreate reads "team_id" from the launch extras and requests that team
 * from ApiService along with the stored user id, passing a TeamDetailCallback built with this
 * activity. renderTeamDetail, also exposed through accessRenderTeamDetail, fills in the name,
 * code, member count and status and the first member's parent and kid names. It then passes the
 * whole object to TeamDetailInfoView for the statistics.
 */
package com.lormevio.keneng.module.team;

import common.util.UiUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.ApiService;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;
import app.team.callback.TeamDetailCallback;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import d.b.b.Intrinsics;

import java.util.HashMap;

public final class TeamDetailActivity extends BaseActivity {

    public static final void accessRenderTeamDetail(TeamDetailActivity activity, JSONObject data) {
        activity.renderTeamDetail(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_detail);

        ((Titlebar) findCachedView(R.id.titleBar)).setTitle("队伍详情");
        ((Titlebar) findCachedView(R.id.titleBar)).setTitleColor(Color.parseColor("#FFFFFF"));
        ((Titlebar) findCachedView(R.id.titleBar)).applyLightStyle();


        Intent intent = getIntent();
        // getExtras() is null when the intent has no extras, so the screen must be started with
        // extras or this throws. A missing team_id key gives null, which is sent as is.
        String teamId = intent.getExtras().getString("team_id");


        // The request carries the session's user id and the team id; the reply is handled on the
        // main thread.
        TeamDetailCallback callback = new TeamDetailCallback(this, this, true, true);
        ServiceFactory.INSTANCE
                .getSecureService(ApiService.class)
                .getTeam(LormevioDataManager.Companion.getGetInstance().getUserId(), teamId).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(callback);
    }

    public final void renderTeamDetail(JSONObject data) {
        // Any exception while reading fields, such as a null status or an absent members_info
        // array, is caught below: a toast is shown and the screen closes.
        try {
            TextView teamName = (TextView) findCachedView(R.id.teamName);
            Intrinsics.a(teamName, "teamName");
            teamName.setText(data.getString("team_name"));

            TextView teamCode = (TextView) findCachedView(R.id.teamCode);
            Intrinsics.a(teamCode, "teamCode");
            teamCode.setText("队伍码: " + data.getString("team_code"));

            TextView teamNumber = (TextView) findCachedView(R.id.teamNumber);
            Intrinsics.a(teamNumber, "teamNumber");
            teamNumber.setText("成员数量: " + data.getString("team_member_count"));

            String teamStatus = data.getString("status");
            TextView teamStatusView = (TextView) findCachedView(R.id.teamStatus);
            Intrinsics.a(teamStatusView, "teamStatus");
            teamStatusView.setText(teamStatus);
            // Only the exact unfinished-status literal gets the unfinish background. Every other
            // status, including unexpected ones, gets the finish background.
            if (teamStatus.equals("未完成")) {
                ((TextView) findCachedView(R.id.teamStatus)).setBackgroundResource(R.drawable.bg_team_status_unfinish);
            } else {
                ((TextView) findCachedView(R.id.teamStatus)).setBackgroundResource(R.drawable.bg_team_status_finish);
            }

            // Only the first member is shown. An empty array throws here and ends in the catch.
            JSONObject member = data.getJSONArray("members_info").getJSONObject(0);

            TextView tvUserNickName = (TextView) findCachedView(R.id.tvUserNickName);
            Intrinsics.a(tvUserNickName, "tvUserNickName");
            // The parent's nickname sits two user_info levels deep:
            // member.user_info.user_info.nickName.
            tvUserNickName.setText("家长：" + member.getJSONObject("user_info")
                    .getJSONObject("user_info").getString("nickName"));

            TextView tvkidName = (TextView) findCachedView(R.id.tvkidName);
            Intrinsics.a(tvkidName, "tvkidName");
            tvkidName.setText("学生：" + member.getJSONObject("kid_info").getString("kid_name"));

            TeamDetailInfoView teamDetailInfo = (TeamDetailInfoView) findCachedView(R.id.teamDetailView);
            // bindStatistics catches its own exceptions and returns false. A bad statistics block
            // therefore neither reaches this catch nor closes the screen.
            teamDetailInfo.bindStatistics(data);
        } catch (Exception e) {
            UiUtils.showToast(this, "数据解析异常!");
            finish();
        }
    }


    public HashMap viewCache;

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Lazy id-to-View cache shared by onCreate and renderTeamDetail. A stored null reads back
        // as a miss.
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

}
