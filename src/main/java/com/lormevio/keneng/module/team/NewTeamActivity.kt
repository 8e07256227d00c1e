/*
 * Screen for creating a team: onCreate styles the title bar, reads kid_id from the launch intent
 * and attaches a NewTeamClickListener given this activity and the id holder. createTeam sends the
 * request with the session user id, a team id and the team name, and builds a NewTeamCallback with
 * this activity; start launches it with kid_id set.
 */
package com.lormevio.keneng.module.team

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.team.callback.NewTeamCallback
import app.team.callback.NewTeamClickListener
import app.update.LormevioDataManager as DataManager
import app.update.ServiceFactory
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import kotlinx.android.synthetic.main.activity_new_team.*
import kotlin.jvm.internal.Ref

class NewTeamActivity:BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_team)
        titleBar.setTitle("创建新的队伍")
        titleBar.setTitleColor(Color.parseColor("#000000"))
        titleBar.useDarkStyle()
        val kidId = Ref.ObjectRef<String?>()
        kidId.element = intent.extras!!.getString("kid_id")
        btnSubmit.setOnClickListener(NewTeamClickListener(this,kidId))
    }

    /**
     * Null and empty ids are both replaced: a teamId of null or "" becomes "new", while "t1" is
     * passed as "t1"; teamName is sent unchanged.
     */
    fun createTeam(teamId: String?, teamName: String?) {
        //队伍id为空时传入字符串"new"
        val targetTeamId = if (TextUtils.isEmpty(teamId)) "new" else teamId!!
        ServiceFactory.getSecureService(ApiService::class.java).createNewTeam(DataManager.UserSession.getInstance.userId,targetTeamId,teamName)
                .a(IoScheduler).a(MainScheduler).a(NewTeamCallback(this,this,true,true))
    }

    companion object {
        @JvmStatic
        fun start(context: Context, kid_id: String) {
            val intent = Intent(context, NewTeamActivity::class.java)
            intent.putExtra("kid_id", kid_id)
            context.startActivity(intent)
        }
    }


}
