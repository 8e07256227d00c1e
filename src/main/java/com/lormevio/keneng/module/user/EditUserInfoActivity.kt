/*
 * Screen for editing a kid's nickname: onCreate fills the nickname field from the launch intent,
 * sets its keyboard to show a DONE action, and gives the submit button a NickNameClickListener
 * holding this activity and the kid id. updateUserInfo sends the update with the session user id,
 * a target id and the nickname, and builds an EditUserInfoCallback with this activity; start
 * passes kid_id and kid_name.
 */
package com.lormevio.keneng.module.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.user.ui.EditUserInfoCallback
import app.user.ui.NickNameClickListener
import app.update.LormevioDataManager as DataManager
import app.update.ServiceFactory
import com.lormevio.keneng.R
import com.lormevio.keneng.base.BaseActivity
import kotlinx.android.synthetic.main.activity_edit_user_info.*
import kotlin.jvm.internal.Ref

class EditUserInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_info)
        titleBar.setTitle("信息编辑")
        titleBar.setTitleColor(Color.parseColor("#000000"))
        titleBar.useDarkStyle()
        etNickName.run { setRawInputType(InputType.TYPE_CLASS_TEXT)
            setImeActionLabel("DONE", EditorInfo.IME_ACTION_DONE)
            imeOptions = EditorInfo.IME_ACTION_DONE }
        val kidId = Ref.ObjectRef<String?>()
        kidId.element = intent.extras!!.getString("kid_id")
        // getString with a default returns "" both when kid_name is missing and when start stored
        // a null name, so the field is never set from null.
        val kidName = intent.extras!!.getString("kid_name","")
        etNickName.setText(kidName)
        btnSubmit.setOnClickListener(NickNameClickListener(this,kidId))
    }

    fun updateUserInfo(kidId:String?,nickName:String?) {
        // As in team creation, a null or empty kidId is sent as "new"; any other id is sent as is.
        val targetId = if (TextUtils.isEmpty(kidId)) "new" else kidId!!
        ServiceFactory.getSecureService(ApiService::class.java).updateKid(DataManager.UserSession.getInstance.userId,targetId,nickName)
                .a(IoScheduler).a(MainScheduler).a(EditUserInfoCallback(this,this,true,true))
    }

    companion object {
        fun start(context: Context, kid_id: String,kidName:String?) {
            val intent = Intent(context, EditUserInfoActivity::class.java)
            intent.putExtra("kid_id", kid_id)
            intent.putExtra("kid_name", kidName)
            context.startActivity(intent)
        }
    }


}
