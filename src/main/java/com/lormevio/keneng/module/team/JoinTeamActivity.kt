/*
 * Screen for joining a team: onCreate styles the title bar, reads the kid id from the launch
 * intent and gives the submit button a JoinTeamClickListener holding this activity and that id.
 * joinTeam sends a join request with the session user id, the team name and the kid id, while
 * loadTeamInfo looks a team up by id and hands the kid id on to JoinTeamCallback. start builds the
 * intent that carries kid_id.
 */
package com.lormevio.keneng.module.team

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.team.callback.JoinTeamCallback
import app.team.callback.JoinTeamClickListener
import app.team.callback.JoinTeamSubmitCallback
import app.update.LormevioDataManager as DataManager
import app.update.ServiceFactory
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import kotlinx.android.synthetic.main.activity_join_team.*
import kotlin.jvm.internal.Ref

class JoinTeamActivity:BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_team)
        titleBar.setTitle("加入队伍")
        titleBar.setTitleColor(Color.parseColor("#000000"))
        titleBar.useDarkStyle()
        // The id sits in a mutable holder so the listener gets a shared reference; extras!! throws
        // if the activity was started with no extras at all, which start never does.
        val kidId = Ref.ObjectRef<String?>()
        kidId.element = intent.extras!!.getString("kid_id")
        btnSubmit.setOnClickListener(JoinTeamClickListener(this,kidId))
    }

    /**
     * 加入队伍
     */
    fun joinTeam(teamName:String?,kidId:String?) {
        ServiceFactory.getSecureService(ApiService::class.java).joinTeam(DataManager.UserSession.getInstance.userId,teamName,kidId)
                .a(IoScheduler).a(MainScheduler).a(JoinTeamSubmitCallback(this,this,true,true))
    }

    //查找队伍信息
    fun loadTeamInfo(teamId: String?,kidId: String?) {
        ServiceFactory.getSecureService(ApiService::class.java).findTeam(teamId)
                .a(IoScheduler).a(MainScheduler).a(JoinTeamCallback(this,kidId,this,true,true))
    }

    companion object {
        @JvmStatic
        fun start(context: Context, kid_id: String) {
            val intent = Intent(context, JoinTeamActivity::class.java)
            intent.putExtra("kid_id", kid_id)
            context.startActivity(intent)
        }
    }


}
