/*
 * Builds and shows the app's modal dialogs (privacy consent, pin entry for role switching, role
 * and purchase results, content weight settings, nickname and grade entry, a weekday and time
 * picker, and notices) and sends the pin requests these dialogs start. Every show method except
 * the privacy one ends the same way: the window is stretched to the display width, its decor view
 * is made transparent with zero padding, and the inflated layout becomes the window content.
 * Several of them also fix the content to set dp sizes on tablets. Values that separate listener
 * objects must read and write after the method returns, such as a picker's current choice or a
 * countdown timer, live in Kotlin Ref boxes made fresh for each dialog, so two open dialogs never
 * share state. Network calls subscribe on the IO scheduler and deliver to their handlers on the
 * main scheduler.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.ApiService
import app.http.subscriber.IoScheduler
import app.http.subscriber.LoadingSubscriber
import app.http.subscriber.MainScheduler
import app.image.loadRoundedCornersFromResource
import app.image.loadWithPlaceholderCircle
import app.update.LormevioDataManager as UserManager
import app.update.ServiceFactory
import app.update.callback.DismissableCallback
import app.update.callback.PairCallback
import app.update.callback.UpdateCallback
import common.util.UiUtils
import common.util.UiUtils.dpToPx
import common.util.UiUtils.isTablet
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.widget.StringScrollPicker
import com.wuyuan.keneng.R
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import java.util.Calendar

object DialogHelper {
    /**
     * Exposes the object as a static field, so Java callers can write DialogHelper.instance as
     * well as DialogHelper.INSTANCE.
     */
    @JvmField
    val instance = this

    /**
     * Shows the consent text parsed as HTML and reports the user's choice through onDismissed: 0
     * for agree and 1 for disagree. Each button dismisses the dialog before calling back, so the
     * listener runs while the dialog is already closing.
     */
    fun showPrivacyPolicy(activity: Activity, info: String, listener: DismissableCallback) {
        val dialog = Dialog(activity, R.style.LormevioDialog)
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_show_privacy_policy, null)
        val tvPrivacyInfo = view.findViewById<TextView>(R.id.tvPrivacyInfo)!!
        tvPrivacyInfo.text = Html.fromHtml(info)
        val tvAgree = view.findViewById<TextView>(R.id.tvAgree)!!
        tvAgree.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            listener.onDismissed(0)
        })
        val tvDisAgree = view.findViewById<TextView>(R.id.tvDisAgree)!!
        tvDisAgree.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            listener.onDismissed(1)
        })
        dialog.setContentView(view)
        // Touching outside does not close the dialog. Cancelable is left unchanged, so the back
        // key can still cancel it, and no onDismissed value is reported in that case.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        // The transparent background lets the layout's own shapes and corners show. The width is
        // then set to the display width (the factor 1 leaves it unscaled) and the window is
        // centred.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wm = window.windowManager
        val d = wm.defaultDisplay
        val p = window.attributes
        p.width = (d.width * 1).toInt()
        p.gravity = Gravity.CENTER
        window.attributes = p
        dialog.show()
    }

    /**
     * Two-button hint. The callback receives 0 for the confirm button and 1 for cancel, each after
     * the dialog is dismissed.
     */
    fun showLoginHint(activity: Activity, info: String, callback: DismissableCallback) {
        val showLoginHint = LayoutInflater.from(activity).inflate(R.layout.dialog_login_hint, null)
        //创建Dialog
        val creatorHintDialog = Dialog(activity)
        // The dialog is shown first, and only afterwards is its window sized and its content view
        // replaced with the inflated layout. The dialogs below follow the same order unless noted.
        creatorHintDialog.show()

        val tvHintInfo = showLoginHint.findViewById<TextView>(R.id.tvHintInfo)!!
        tvHintInfo.setText(info)
        val btnSure = showLoginHint.findViewById<TextView>(R.id.btnSure)!!
        btnSure.setOnClickListener(View.OnClickListener {
            creatorHintDialog.dismiss()
            callback.onDismissed(0)
        })

        //取消按钮
        val btnCancel = showLoginHint.findViewById<TextView>(R.id.btnCancel)!!
        btnCancel.setOnClickListener(View.OnClickListener {
            creatorHintDialog.dismiss()
            callback.onDismissed(1)
        })
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorHintDialog.window!!.attributes
        lp.width = display.width
        creatorHintDialog.window!!.attributes = lp

        // With no decor background and no padding, the full-width window shows only the inflated
        // layout, edge to edge.
        creatorHintDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorHintDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorHintDialog.window!!.setContentView(showLoginHint)
    }

    /**
     * Observed on the main thread, like the verify calls below: the subscriber toasts and starts a
     * countdown.
     */
    fun sendRequest(context: Activity, phone: String, subscriber: LoadingSubscriber<ResponseBody>) {
        // Uses the plain service, while the two role-switch calls below use the secure one. The
        // caller's subscriber receives both the result and any error on the main thread.
        ServiceFactory.getPlainService(ApiService::class.java)
            .createLoginPin(phone)
            .subscribeOn(IoScheduler.scheduler)
            .observeOn(MainScheduler.scheduler)
            .subscribe(subscriber)
    }

    /**
     * Asks for the pin sent to the stored phone number. The resend countdown starts the moment the
     * dialog opens, not when the user first taps resend.
     */
    fun showExchangeRoleCode(activity: Activity, callback: UpdateCallback) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange_role_code, null)
        val creatorSessionDialog = Dialog(activity)
        creatorSessionDialog.show()
        val tvInfo = view.findViewById<TextView>(R.id.tvInfo)!!
        val phone = UserManager.getInstance.phone
        tvInfo.text = "我们向您" + phone + "的号码发送了一条验证码"
        val etCode = view.findViewById<EditText>(R.id.etCode)!!

        // 验证码
        val tvGetCode = view.findViewById<TextView>(R.id.tvGetCode)!!
        // The resend button starts with the grey shape while the first countdown runs.
        tvGetCode.setBackgroundResource(R.drawable.shape_cbcbcb_12)
        // shared between the countdown and the resend button
        val canResend = Ref.BooleanRef()
        // The flag starts false. The countdown callback and the resend listener receive this same
        // box, so both see any change either of them makes.
        canResend.element = false
        // The timer sits in an ObjectRef so the dismiss listener and the resend listener act on
        // whichever timer the box holds when they run. 60000 ms with a 1000 ms interval gives 60
        // one-second ticks.
        val timer = Ref.ObjectRef<CountdownTimerAdapter>()
        timer.element = CountdownTimerAdapter(CountdownCallback(tvGetCode, canResend), 60000L, 1000L)
        timer.element.start()
        // The dismiss listener is given the box rather than the timer, so at dismissal it reaches
        // the timer that is current then.
        creatorSessionDialog.setOnDismissListener(DialogDismissListener2(timer))
        tvGetCode.setOnClickListener(
            SendCodeClickListener(
                canResend,
                activity,
                phone,
                tvGetCode,
                timer
            )
        )
        // Confirm gets the code field itself, not its text, so the code is read at click time. The
        // listener also receives the phone, the callback and the dialog it may close.
        val btnOK = view.findViewById<TextView>(R.id.btnOK)!!
        btnOK.setOnClickListener(
            VerifyClickListener(
                etCode,
                activity,
                callback,
                creatorSessionDialog,
                phone
            )
        )
        // On tablets the content is fixed at 420 x 240 dp and centred vertically. Phones keep the
        // layout's own size.
        if (isTablet(activity)) {
            val llContent = view.findViewById<LinearLayout>(R.id.llContent)!!
            val lp = LinearLayout.LayoutParams(
                dpToPx(activity, 420f).toInt(), // width
                dpToPx(activity, 240f).toInt()
            ) // height
            llContent.gravity = Gravity.CENTER_VERTICAL
            llContent.layoutParams = lp
        }

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorSessionDialog.window!!.attributes
        lp.width = display.width
        creatorSessionDialog.window!!.attributes = lp

        creatorSessionDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorSessionDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorSessionDialog.window!!.setContentView(view)
    }

    /**
     * Success card with a rounded background image (corner radius 20). Its only button hides the
     * dialog, and no result is reported to any caller.
     */
    fun showUpdateSessionsSuccess(activity: Activity, info: String) {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.dialog_show_update_sessions_success, null)
        //创建Dialog
        val creatorSessionDialog = Dialog(activity)
        creatorSessionDialog.show()
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)!!
        loadRoundedCornersFromResource(
            ivBg, activity, R.mipmap.bg_purchase_success,
            20f
        )
        val tvHintInfo = view.findViewById<TextView>(R.id.tvHintInfo)!!
        tvHintInfo.text = info
        val btnGo = view.findViewById<TextView>(R.id.btnGo)!!
        btnGo.setOnClickListener(HideDialogListener(creatorSessionDialog))
        // Tablets get a 420 x 387 dp card and a 260 x 40 dp button with a 10 dp top margin.
        if (isTablet(activity)) {
            val llContent = view.findViewById<RelativeLayout>(R.id.llContent)!!
            val lp = LinearLayout.LayoutParams(
                dpToPx(activity, 420f).toInt(), // width
                dpToPx(activity, 387f).toInt()
            ) // height
            llContent.layoutParams = lp
            val lp2 = LinearLayout.LayoutParams(
                dpToPx(activity, 260f).toInt(), // width
                dpToPx(activity, 40f).toInt()
            ) // height
            lp2.topMargin = dpToPx(activity, 10f).toInt()
            btnGo.layoutParams = lp2
        }

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorSessionDialog.window!!.attributes
        lp.width = display.width
        creatorSessionDialog.window!!.attributes = lp

        creatorSessionDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorSessionDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorSessionDialog.window!!.setContentView(view)
    }

    /**
     * Calls refresh() first and then reads isChild to choose the text and avatar. The role shown
     * is therefore whatever the user manager reports right after that call.
     */
    fun showExchangeRoleSuccess(activity: Activity) {
        UserManager.getInstance.refresh()
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange_role_success, null)
        val creatorSessionDialog = Dialog(activity)
        creatorSessionDialog.show()

        val tvInfo = view.findViewById<TextView>(R.id.tvInfo)!!
        val ivCurrentRole = view.findViewById<ImageView>(R.id.ivCurrentRole)!!
        if (UserManager.getInstance.isChild()) {
            tvInfo.text = "身份已切换为孩子:"
            loadWithPlaceholderCircle(ivCurrentRole, activity, "", R.mipmap.child_1)
        } else {
            tvInfo.text = "身份已切换为家长:"
            loadWithPlaceholderCircle(ivCurrentRole, activity, "", R.mipmap.parents_1)
        }

        val btnGo = view.findViewById<TextView>(R.id.btnSure)!!
        btnGo.setOnClickListener(CloseDialogListener(creatorSessionDialog))

        if (isTablet(activity)) {
            val llContent = view.findViewById<LinearLayout>(R.id.llContent)!!
            val lp = LinearLayout.LayoutParams(
                dpToPx(activity, 420f).toInt(), // width
                dpToPx(activity, 240f).toInt()
            ) // height
            llContent.gravity = Gravity.CENTER_VERTICAL
            llContent.layoutParams = lp
        }

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorSessionDialog.window!!.attributes
        lp.width = display.width
        creatorSessionDialog.window!!.attributes = lp

        creatorSessionDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorSessionDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorSessionDialog.window!!.setContentView(view)
    }

    /**
     * Confirms a role switch. The text and the two avatars show the current role and the target
     * role. isChild is read once here and handed to the confirm listener together with the phone,
     * the dialog and the callback.
     */
    fun showExchangeRole(activity: Activity, callback: UpdateCallback) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange_role, null)
        val creatorSessionDialog = Dialog(activity)
        creatorSessionDialog.show()
        val isChild = UserManager.getInstance.isChild()
        val tvInfo = view.findViewById<TextView>(R.id.tvInfo)!!
        val ivCurrentRole = view.findViewById<ImageView>(R.id.ivCurrentRole)!!
        val ivExchangeRole = view.findViewById<ImageView>(R.id.ivExchangeRole)!!

        if (isChild) {
            tvInfo.text = "确定切换身份为家长吗？"
            loadWithPlaceholderCircle(ivCurrentRole, activity, "", R.mipmap.child_1)
            loadWithPlaceholderCircle(ivExchangeRole, activity, "", R.mipmap.parents_1)
        } else {
            tvInfo.text = "确定切换身份为孩子吗？"
            loadWithPlaceholderCircle(ivCurrentRole, activity, "", R.mipmap.parents_1)
            loadWithPlaceholderCircle(ivExchangeRole, activity, "", R.mipmap.child_1)
        }
        val phone = UserManager.getInstance.phone
        val btnSure = view.findViewById<TextView>(R.id.btnSure)!!
        btnSure.setOnClickListener(
            LoginButtonListener(
                activity, isChild,
                creatorSessionDialog, phone, callback
            )
        )

        // Cancel closes the dialog through its own listener. The caller's callback is passed only
        // to the confirm path.
        view.findViewById<TextView>(R.id.btnCancel)!!
            .setOnClickListener(CancelDialogListener(creatorSessionDialog))
        // Tablet size is 420 x 300 dp, centred vertically.
        if (isTablet(activity)) {
            val llContent = view.findViewById<LinearLayout>(R.id.llContent)!!
            val lp = LinearLayout.LayoutParams(
                dpToPx(activity, 420f).toInt(), // width
                dpToPx(activity, 300f).toInt()
            ) // height
            llContent.gravity = Gravity.CENTER_VERTICAL
            llContent.layoutParams = lp
        }

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorSessionDialog.window!!.attributes
        lp.width = display.width
        creatorSessionDialog.window!!.attributes = lp

        creatorSessionDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorSessionDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorSessionDialog.window!!.setContentView(view)
    }

    /**
     * Checks the pin with the kid variant of the verify call on the secure service.
     * KidLoginHandler gets the phone, the dialog, the callback, the activity twice and two true
     * flags. Observing on the main scheduler lets it touch views.
     */
    fun submitRoleExchange(
        context: Activity,
        cb: UpdateCallback,
        creatorDialog: Dialog,
        studentPhone: String,
        code: String
    ) {
        ServiceFactory.getSecureService(ApiService::class.java)
            .verifyLoginPinAsKid(studentPhone, code)
            .subscribeOn(IoScheduler.scheduler)
            .observeOn(MainScheduler.scheduler)
            .subscribe(
                KidLoginHandler(
                    studentPhone, creatorDialog, context, cb, context, true,
                    true
                )
            )
    }

    /**
     * Edits how a course is scheduled and how much weight it gets. arrange_type "mix" selects the
     * audio-based picker and "alone" the lesson-based picker. content_weight is the starting
     * weight for that mode. Each mode has its own weight box, and only the one that matches
     * arrange_type starts from content_weight; the other starts at "0".
     */
    fun showContentWeightSettings(
        activity: Activity,
        content_weight: String,
        arrange_type: String,
        corseCanDissmiss: Boolean,
        callback: PairCallback
    ) {
        // shared with the listeners, which update them on selection
        val currentWeight = Ref.ObjectRef<String>()
        currentWeight.element = content_weight
        val currentContentType = Ref.ObjectRef<String>()
        currentContentType.element = arrange_type
        val currentMixWeight = Ref.ObjectRef<String>()
        currentMixWeight.element = "0"
        val currentAloneWeight = Ref.ObjectRef<String>()
        currentAloneWeight.element = "0"
        val view = LayoutInflater.from(activity).inflate(
            R.layout.dialog_update_content_weight_settings, null
        )
        val creatorSessionDialog = Dialog(activity)
        creatorSessionDialog.show()
        // corseCanDissmiss controls both back-key cancelling and touching outside. Passing false
        // leaves the confirm button as the only way to close the dialog.
        creatorSessionDialog.setCancelable(corseCanDissmiss)
        creatorSessionDialog.setCanceledOnTouchOutside(corseCanDissmiss)
        val tvTypeInfo = view.findViewById<TextView>(R.id.tvTypeInfo)!!
        val tvWeightInfo = view.findViewById<TextView>(R.id.tvWeightInfo)!!
        tvWeightInfo.text = "将权重设置为0时，本课程的学习安排将暂停。如您需要重新开启本课程的学习，将权重设置为大于0的数目即可。"

        val tvName = view.findViewById<TextView>(R.id.tvName)!!
        // 个课时
        val tvAlone = view.findViewById<TextView>(R.id.tvAlone)!!
        // 个音频按钮
        val tvMix = view.findViewById<TextView>(R.id.tvMix)!!
        // 刻时
        val keshi = view.findViewById<StringScrollPicker>(R.id.scroll_keshi_view)!!
        // The lesson picker offers weights "0" to "5". The audio picker below offers "0" to "4".
        // Each select listener gets its mode's weight box, its list, and the zero-weight notice
        // view.
        val keshiArray = ArrayList<String>()
        keshiArray.add("0")
        keshiArray.add("1")
        keshiArray.add("2")
        keshiArray.add("3")
        keshiArray.add("4")
        keshiArray.add("5")
        keshi.setData(keshiArray)
        keshi.setOnSelectedListener(
            CourseTypeSelectListener(
                currentAloneWeight,
                keshiArray,
                tvWeightInfo
            )
        )
        val audio = view.findViewById<StringScrollPicker>(R.id.scroll_audio_view)!!
        val audioArray = ArrayList<String>()
        audioArray.add("0")
        audioArray.add("1")
        audioArray.add("2")
        audioArray.add("3")
        audioArray.add("4")
        audio.setData(audioArray)
        audio.setOnSelectedListener(
            AudioTypeSelectListener(
                currentMixWeight,
                audioArray,
                tvWeightInfo
            )
        )

        // 学习安排
        tvMix.setOnClickListener(
            TypeToggleClickListener(
                0, currentContentType, tvTypeInfo, currentMixWeight, tvWeightInfo,
                tvMix, tvAlone, keshi, audio, tvName
            )
        )

        // The two toggles share the content-type box, the notice views and both pickers. They
        // differ in their first argument (0 for tvMix, 1 for tvAlone), in which weight box they
        // receive, and in the swapped order of the two buttons.
        tvAlone.setOnClickListener(
            TypeToggleClickListener(
                1, currentContentType, tvTypeInfo, currentAloneWeight, tvWeightInfo,
                tvAlone, tvMix, keshi, audio, tvName
            )
        )

        // Sets the starting state. The mode that matches arrange_type gets white text on the
        // filled shape and a visible picker, while the other picker is hidden with GONE, and
        // content_weight is copied into that mode's box. Any other arrange_type leaves both
        // buttons and pickers as inflated, and both boxes stay at "0".
        if (currentContentType.element == "mix") {
            tvTypeInfo.text =
                "以音频为单位安排学习，每个课时包含5个音频。单个课时包含本课程与其他课程的音频内容。如果为这个课程设置的权重为2，那么孩子将在学习两个音频后，进行另一个课程音频的学习。"
            tvName.text = "个音频"
            currentMixWeight.element = currentWeight.element
            tvMix.setTextColor(Color.parseColor("#ffffff"))
            tvMix.setBackgroundResource(R.drawable.shape_5d5bb5_corner_4)
            keshi.visibility = View.GONE
            audio.visibility = View.VISIBLE
        } else if (currentContentType.element == "alone") {
            tvTypeInfo.text =
                "以课时为单位安排学习，每个课时包含5个音频。单个课时仅包含本课程的音频内容。如果为这个课程设置的权重为2，那么孩子将在学习两课时本课程的学习后，进行另一个课程的学习。"
            tvName.text = "个课时"
            currentAloneWeight.element = currentWeight.element
            tvAlone.setTextColor(Color.parseColor("#ffffff"))
            tvAlone.setBackgroundResource(R.drawable.shape_5d5bb5_corner_4)
            keshi.visibility = View.VISIBLE
            audio.visibility = View.GONE
        }
        // The notice that a zero weight pauses the course is shown only when the starting weight
        // is exactly "0". INVISIBLE keeps the notice's space, so the layout does not shift when it
        // toggles.
        if (currentWeight.element == "0") {
            tvWeightInfo.visibility = View.VISIBLE
        } else {
            tvWeightInfo.visibility = View.INVISIBLE
        }
        // Each picker starts on its box value, or on the first entry when that value is not in its
        // list. For example, "alone" with weight "3" puts the lesson picker at index 3 and the
        // audio picker at index 0. Weight "7" is not offered, so the lesson picker shows "0" while
        // the box keeps "7" until the user picks something.
        val keshiIndex = keshiArray.indexOf(currentAloneWeight.element)
        keshi.setSelectedPosition(if (keshiIndex < 0) 0 else keshiIndex)
        val audioIndex = audioArray.indexOf(currentMixWeight.element)
        audio.setSelectedPosition(if (audioIndex < 0) 0 else audioIndex)
        val btnSure = view.findViewById<TextView>(R.id.btnSure)!!
        // Confirm receives the type box, the starting weight and both mode weights. It can
        // therefore read whichever weight matches the mode selected at click time.
        btnSure.setOnClickListener(
            ModeWeightConfirmListener(
                currentContentType, activity, currentWeight, currentMixWeight, currentAloneWeight, callback, creatorSessionDialog
            )
        )
        // On tablets the content is 420 dp wide and keeps its own height.
        if (isTablet(activity)) {
            val llContent = view.findViewById<LinearLayout>(R.id.llContent)!!
            val lp = LinearLayout.LayoutParams(
                dpToPx(activity, 420f).toInt(), // width
                ViewGroup.LayoutParams.WRAP_CONTENT
            ) // height
            llContent.gravity = Gravity.CENTER_VERTICAL
            llContent.layoutParams = lp
        }

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorSessionDialog.window!!.attributes
        lp.width = display.width
        creatorSessionDialog.window!!.attributes = lp

        creatorSessionDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorSessionDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorSessionDialog.window!!.setContentView(view)
    }

    /**
     * Same flow as submitRoleExchange, but it uses the non-kid verify call and ParentLoginHandler.
     * That handler takes its arguments in a different order: the callback comes before the two
     * activity arguments.
     */
    fun submitRoleChange(
        context: Activity,
        cb: UpdateCallback,
        creatorDialog: Dialog,
        studentPhone: String,
        code: String
    ) {
        ServiceFactory.getSecureService(ApiService::class.java)
            .verifyLoginPin(studentPhone, code)
            .subscribeOn(IoScheduler.scheduler)
            .observeOn(MainScheduler.scheduler)
            .subscribe(
                ParentLoginHandler(
                    studentPhone,
                    creatorDialog, cb, context, context,
                    true, true
                )
            )
    }

    /**
     * Weekday names from Monday to Sunday. The entry at index i matches day number i + 1 in
     * getWeekName and weekIndex.
     */
    val WEEKS = arrayListOf<String>("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日")
    /**
     * Maps day numbers 1 to 7 to names, so 3 gives WEEKS[2]. Any other number, including 0, gives
     * an empty string.
     */
    fun getWeekName(day: Int): String {
        return when (day) {
            1 -> WEEKS[0]
            2 -> WEEKS[1]
            3 -> WEEKS[2]
            4 -> WEEKS[3]
            5 -> WEEKS[4]
            6 -> WEEKS[5]
            7 -> WEEKS[6]
            else -> ""
        }
    }

    /**
     * Asks for a nickname. The hint text depends on the role, and the same string is passed to the
     * click listener along with the input field, the listener and the dialog.
     */
    fun showEditNickname(activity: Activity, listener: DismissableCallback) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_nickname, null)
        //创建Dialog
        val creatorSessionDialog = Dialog(activity)
        creatorSessionDialog.show()
        // DismissCallbackListener is the dialog's dismiss listener, so it runs however the dialog
        // closes, whether from the button or the back key.
        creatorSessionDialog.setOnDismissListener(DismissCallbackListener(listener))
        val tvNickHint = view.findViewById<TextView>(R.id.tvNickHint)!!
        val info = if (UserManager.getInstance.isChild())
            "请输入你的昵称" else "请输入孩子昵称"
        tvNickHint.text = info

        val btnOk = view.findViewById<TextView>(R.id.btnOk)!!
        val et = view.findViewById<EditText>(R.id.etNickName)!!
        btnOk.setOnClickListener(NicknameClickListener(et, activity, info, listener, creatorSessionDialog))

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorSessionDialog.window!!.attributes
        lp.width = display.width
        // Like the must-read and grade dialogs, this window fills the display height as well as
        // its width.
        lp.height = display.height
        creatorSessionDialog.window!!.attributes = lp

        creatorSessionDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorSessionDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorSessionDialog.window!!.setContentView(view)
    }

    /**
     * Same card and tablet sizes as the update-success dialog. Its only button dismisses the
     * dialog.
     */
    fun showNotArriveHint(activity: Activity, info: String) {
        val showNotArriveHint = LayoutInflater.from(activity).inflate(
            R.layout.dialog_not_arrive_schedule_time_hint, null
        )
        //创建Dialog
        val creatorHintDialog = Dialog(activity)
        creatorHintDialog.show()
        val ivBg = showNotArriveHint.findViewById<ImageView>(R.id.ivBg)!!
        loadRoundedCornersFromResource(
            ivBg, activity, R.mipmap.bg_purchase_success,
            20f
        )
        val tvHintInfo = showNotArriveHint.findViewById<TextView>(R.id.tvHintInfo)!!
        tvHintInfo.text = info
        val btnGo = showNotArriveHint.findViewById<TextView>(R.id.btnGo)!!
        btnGo.setOnClickListener(DismissDialogListener(creatorHintDialog))
        if (isTablet(activity)) {
            val llContent = showNotArriveHint.findViewById<RelativeLayout>(R.id.llContent)!!
            val lp = LinearLayout.LayoutParams(
                dpToPx(activity, 420f).toInt(), // width
                dpToPx(activity, 387f).toInt()
            ) // height
            llContent.layoutParams = lp
            val lp2 = LinearLayout.LayoutParams(
                dpToPx(activity, 260f).toInt(), // width
                dpToPx(activity, 40f).toInt()
            ) // height
            lp2.topMargin = dpToPx(activity, 10f).toInt()
            btnGo.layoutParams = lp2
        }
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorHintDialog.window!!.attributes
        lp.width = display.width
        creatorHintDialog.window!!.attributes = lp

        creatorHintDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorHintDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorHintDialog.window!!.setContentView(showNotArriveHint)
    }

    /**
     * Expects a JSON object with a "name" string and a "contents" array. Each array element
     * becomes its own full-width, dark grey, 13 sp text view, added to llContainer in array order.
     */
    fun showMustRead(activity: Activity, json: JSONObject) {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.dialog_keneng_must_read, null
        )

        //创建Dialog
        val creatorHintDialog = Dialog(activity)
        creatorHintDialog.show()

        val tvName = view.findViewById<TextView>(R.id.tvName)!!
        tvName.text = json.getString("name")
        // 设置内容
        val llContainer = view.findViewById<LinearLayout>(R.id.llContainer)!!
        val array = json.getJSONArray("contents")
        for (i in 0 until array.size) {
            val tv = TextView(activity)
            tv.setTextColor(Color.parseColor("#333333"))
            tv.textSize = 13f
            tv.setLineSpacing(5f, 1f)
            // Each element is turned into text with toString. Only the first "\r\n" is removed, so
            // "a\r\nb\r\nc" becomes "ab\r\nc".
            var text = array.get(i).toString()
            if (text.contains("\r\n")) {
                text = text.replaceFirst("\r\n", "", true)
            }
            tv.text = text
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            llContainer.addView(tv, lp)
        }
        val btnOk = view.findViewById<TextView>(R.id.btnOk)!!
        btnOk.setOnClickListener(MustReadDismissListener(creatorHintDialog))
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorHintDialog.window!!.attributes
        lp.width = display.width
        lp.height = display.height
        creatorHintDialog.window!!.attributes = lp

        creatorHintDialog.window!!.decorView.setBackgroundColor(
            activity
                .resources.getColor(android.R.color.transparent)
        )
        creatorHintDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorHintDialog.window!!.setContentView(view)
    }

    /**
     * The inverse of getWeekName: a weekday name gives 1 to 7, so WEEKS[6] gives 7. Any other
     * string, including the empty one, gives -1.
     */
    fun weekIndex(week: String): Int {
        if (week == WEEKS[0]) {
            return 1
        }
        if (week == WEEKS[1]) {
            return 2
        }
        if (week == WEEKS[2]) {
            return 3
        }
        if (week == WEEKS[3]) {
            return 4
        }
        if (week == WEEKS[4]) {
            return 5
        }
        if (week == WEEKS[5]) {
            return 6
        }
        return if (week == WEEKS[6]) {
            7
        } else -1
    }

    /**
     * Hour labels use a zero-padded two-digit number plus a suffix. A default hour must be given
     * in that padded form to match one of them.
     */
    val HOURS = arrayListOf<String>(
        "00时",
        "01时",
        "02时",
        "03时",
        "04时",
        "05时",
        "06时",
        "07时",
        "08时",
        "09时",
        "10时",
        "11时",
        "12时",
        "13时",
        "14时",
        "15时",
        "16时",
        "17时",
        "18时",
        "19时",
        "20时",
        "21时",
        "22时",
        "23时"
    )

    /**
     * Builds the twelve minute labels 00, 05 and so on up to 55, each with the minute suffix.
     * Values below 10 get a leading zero, so the labels take the same padded form as the hour
     * labels.
     */
    private fun getMinutes(): ArrayList<String> {
        val rtn = ArrayList<String>()
        for (i in 0..55 step 5) {
            if (i < 10) {
                rtn.add("0" + i + "分")
            } else {
                rtn.add(i.toString() + "分")
            }
        }
        return rtn
    }

    /**
     * Weekday and time picker. Each of the three pickers is backed by a Ref box that is seeded
     * from the defaults and later written by that picker's select listener. The save listener
     * receives both the pickers and the boxes.
     */
    fun showAddSchedule(
        activity: Activity,
        defaultWeek: String,
        defaultHour: String,
        defaultMinute: String,
        listener: DismissableCallback
    ) {
        val addScheduleDialog = LayoutInflater.from(activity).inflate(
            R.layout.dialog_add_schedule, null
        )

        //创建Dialog
        val creatorSessionDialog = Dialog(activity)

        // 星期
        val scroll_week_view = addScheduleDialog.findViewById<StringScrollPicker>(R.id.scroll_week_view)!!
        // selected values, updated by the pickers and read on save
        val weekValue = Ref.ObjectRef<String>()
        weekValue.element = defaultWeek
        // An empty default week falls back to the first weekday. An unknown name stays in the box,
        // but the picker starts at index 0.
        if (TextUtils.isEmpty(weekValue.element)) weekValue.element = WEEKS[0]
        var index = 0
        if (!TextUtils.isEmpty(weekValue.element)) {
            index = WEEKS.indexOf(weekValue.element)
        }
        val weekIndex = if (index < 0) 0 else index
        scroll_week_view.setData(WEEKS)
        scroll_week_view.setSelectedPosition(weekIndex)
        scroll_week_view.setMaxLineWidth(dpToPx(activity, 60f).toInt())
        scroll_week_view.setOnSelectedListener(WeekPickListener(weekValue))

        // 时
        val hourValue = Ref.ObjectRef<String>()
        // The suffix is added before the lookup, so defaultHour "08" matches index 8. A
        // defaultHour of "8" gets the suffix, is not found, and the picker starts at 00 while the
        // box still holds the suffixed "8" until the user makes a selection.
        hourValue.element = defaultHour + "时"
        if (TextUtils.isEmpty(defaultHour)) hourValue.element = HOURS[0]
        var index2 = 0
        if (!TextUtils.isEmpty(hourValue.element)) {
            index2 = HOURS.indexOf(hourValue.element)
        }
        index2 = if (index2 <= 0) 0 else index2

        val weekView = addScheduleDialog.findViewById<StringScrollPicker>(R.id.scroll_hour_view)!!
        weekView.setMaxLineWidth(dpToPx(activity, 60f).toInt())
        weekView.setData(HOURS)
        weekView.setSelectedPosition(index2)
        // Unlike the week listener, the hour and minute listeners also receive the dialog itself.
        weekView.setOnSelectedListener(HourPickListener(creatorSessionDialog, hourValue))

        // 分
        val minuteValue = Ref.ObjectRef<String>()
        // Minutes work the same way and must also be multiples of five. "05" matches index 1, but
        // "5" or "07" is not in the list, so the picker starts at 00.
        minuteValue.element = defaultMinute + "分"
        val minutes = getMinutes()
        if (TextUtils.isEmpty(defaultMinute)) minuteValue.element = minutes[0]
        var minuteIndex = 0
        if (!TextUtils.isEmpty(minuteValue.element)) {
            minuteIndex = minutes.indexOf(minuteValue.element)
        }
        minuteIndex = if (minuteIndex <= 0) 0 else minuteIndex

        val scroll_minute_view =
            addScheduleDialog.findViewById<StringScrollPicker>(R.id.scroll_minute_view)!!
        scroll_minute_view.setData(minutes)
        scroll_minute_view.setMaxLineWidth(dpToPx(activity, 60f).toInt())
        scroll_minute_view.setSelectedPosition(minuteIndex)
        scroll_minute_view.setOnSelectedListener(
            MinutePickListener(creatorSessionDialog, minutes, minuteValue)
        )

        val ivBg = addScheduleDialog.findViewById<ImageView>(R.id.ivBg)!!
        loadRoundedCornersFromResource(
            ivBg, activity, R.mipmap.dialog_bg_add_schedule,
            20f
        )

        // 取消
        val btnCancel = addScheduleDialog.findViewById<TextView>(R.id.btnCancel)!!
        btnCancel.setOnClickListener(DismissDialogListener(creatorSessionDialog))

        // 确定
        val btnGo = addScheduleDialog.findViewById<TextView>(R.id.btnGo)!!
        // The save listener gets the three pickers as well as the three boxes, the listener and
        // the dialog.
        val go = ScheduleSaveClickListener(
            scroll_week_view, weekView, scroll_minute_view,
            activity, weekValue, hourValue, minuteValue, listener, creatorSessionDialog
        )
        btnGo.setOnClickListener(go)

        // On tablets the card is 420 x 370 dp, the picker area 320 x 100 dp, and each button 120 x
        // 40 dp.
        if (isTablet(activity)) {
            val llContent = addScheduleDialog.findViewById<RelativeLayout>(R.id.llContent)!!
            val lp = LinearLayout.LayoutParams(
                dpToPx(activity, 420f).toInt(), // width
                dpToPx(activity, 370f).toInt()
            ) // height
            llContent.layoutParams = lp

            val rlScrollPicker = addScheduleDialog.findViewById<RelativeLayout>(R.id.rlScrollPicker)!!
            val lp2 = LinearLayout.LayoutParams(
                dpToPx(activity, 320f).toInt(), dpToPx(activity, 100f).toInt()
            ) // height
            rlScrollPicker.layoutParams = lp2

            // 取消
            val lp3 = LinearLayout.LayoutParams(
                dpToPx(activity, 120f).toInt(), dpToPx(activity, 40f).toInt()
            ) // height
            btnCancel.setLayoutParams(lp3)

            // 确定
            val lp4 = LinearLayout.LayoutParams(
                dpToPx(activity, 120f).toInt(),
                dpToPx(activity, 40f).toInt()
            ) // height
            btnGo.setLayoutParams(lp4)
        }

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorSessionDialog.window!!.attributes
        lp.width = display.width //设置宽度
        creatorSessionDialog.window!!.attributes = lp

        creatorSessionDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorSessionDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorSessionDialog.window!!.setContentView(addScheduleDialog)


        // Unlike the other dialogs here, this one is shown only after its window has been sized
        // and given its content.
        creatorSessionDialog.show()
    }

    /**
     * Checks week, hour and minute in that order, and shows a toast for the first empty one only.
     * TextUtils.isEmpty treats both null and zero length as empty.
     */
    fun checkSchedule(activity: Activity, week: String, hour: String, minute: String): Boolean {
        if (TextUtils.isEmpty(week)) {
            UiUtils.showToast(activity, "请选择某一个星期")
            return false
        }
        if (TextUtils.isEmpty(hour)) {
            UiUtils.showToast(activity, "请选择小时")
            return false
        }
        if (TextUtils.isEmpty(minute)) {
            UiUtils.showToast(activity, "请选择分钟")
            return false
        }
        return true
    }

    /**
     * Asks which school grade the child will attend, using the entries of the grades string array.
     * The hint text depends on the role.
     */
    fun showEditAge(activity: Activity, listener: DismissableCallback) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_age, null)
        //创建Dialog
        val creatorSessionDialog = Dialog(activity)
        creatorSessionDialog.show()
        val tvHint = view.findViewById<TextView>(R.id.tvHint)!!
        val info = if (UserManager.getInstance.isChild())
            "为了推荐更适合你的课程，请选择今年9月1日后，你将就读" else
            "为了推荐更适合孩子的课程，请选择今年9月1日后，孩子将就读"
        tvHint.text = info

        val btnAgeOk = view.findViewById<TextView>(R.id.btnAgeOk)!!
        val spanner = view.findViewById<Spinner>(R.id.spanner)!!
        val llSpanner = view.findViewById<LinearLayout>(R.id.llSpanner)!!

        val years = activity.resources.getStringArray(R.array.grades)

        //适配器
        val arr_adapter = ArrayAdapter(activity, R.layout.item_grade, years)
        spanner.adapter = arr_adapter

        llSpanner.setOnClickListener(SpinnerClickListener(spanner))
        // selected grade, shared with the listeners below
        val grade = Ref.ObjectRef<String>()
        // Starts empty until the spinner reports a selection. The confirm listener and the dismiss
        // listener hold this same box, so each reads the grade that is current when it runs.
        grade.element = ""
        //添加事件Spinner事件监听
        spanner.onItemSelectedListener = SpinnerSelectListener(grade)
        btnAgeOk.setOnClickListener(
            TimeRequiredClickListener(
                grade, activity, creatorSessionDialog
            )
        )

        // The caller's listener is reached through the dismiss listener, together with the grade
        // box. What it receives therefore reflects the selection at the moment the dialog closes.
        creatorSessionDialog.setOnDismissListener(DismissSaveListener(listener, grade))

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorSessionDialog.window!!.attributes
        lp.width = display.width
        lp.height = display.height
        creatorSessionDialog.window!!.attributes = lp

        creatorSessionDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorSessionDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorSessionDialog.window!!.setContentView(view)
    }

    /**
     * Returns a year as text, relative to the current year. Indices 0 to 4 give five years back
     * down to one year back, and 6 to 8 give one to three years ahead. Index 5, or any index not
     * listed, gives the current year. For example, index 2 gives the current year minus 3.
     */
    fun yearLabel(index: Int): String {
        val cal = Calendar.getInstance()
        val cur = cal.get(Calendar.YEAR)
        when (index) {
            0 -> cal.set(Calendar.YEAR, cur - 5)
            1 -> cal.set(Calendar.YEAR, cur - 4)
            2 -> cal.set(Calendar.YEAR, cur - 3)
            3 -> cal.set(Calendar.YEAR, cur - 2)
            4 -> cal.set(Calendar.YEAR, cur - 1)
            6 -> cal.set(Calendar.YEAR, cur + 1)
            7 -> cal.set(Calendar.YEAR, cur + 2)
            8 -> cal.set(Calendar.YEAR, cur + 3)
        }
        // The empty-string prefix turns the year number into a String.
        return "" + cal.get(Calendar.YEAR)
    }

    /** Welcomes a new user on the home screen, once; the callback hears the button. */
    fun showNewUserDialog(activity: Activity, listener: DismissableCallback) {
        showAnswerSuccess(activity, "欢迎来到可能！\n每天听一听，学习更轻松", listener)
    }

    /**
     * Success card with a single next button. DialogActionClickListener is built with code 0, the
     * caller's listener and the dialog. Tablet sizes match the other success cards.
     */
    fun showAnswerSuccess(activity: Activity, info: String, listener: DismissableCallback) {
        val creatorPassWordDialog = LayoutInflater.from(activity).inflate(
            R.layout.dialog_answer_success, null
        )

        //创建Dialog
        val creatorAuditionDialog = Dialog(activity)
        creatorAuditionDialog.show()

        val ivBg = creatorPassWordDialog.findViewById<ImageView>(R.id.ivBg)!!
        loadRoundedCornersFromResource(
            ivBg, activity, R.mipmap.bg_purchase_success,
            20f
        )
        val tvInfo = creatorPassWordDialog.findViewById<TextView>(R.id.tvInfo)!!
        tvInfo.text = info

        // 下一步
        val btnGo = creatorPassWordDialog.findViewById<TextView>(R.id.btnGo)!!
        btnGo.setOnClickListener(unnamed.DialogActionClickListener(0, listener, creatorAuditionDialog))
        if (isTablet(activity)) {
            val llContent = creatorPassWordDialog.findViewById<RelativeLayout>(R.id.llContent)!!
            val lp = LinearLayout.LayoutParams(
                dpToPx(activity, 420f).toInt(), // width
                dpToPx(activity, 387f).toInt()
            ) // height
            llContent.layoutParams = lp
            val lp2 = LinearLayout.LayoutParams(
                dpToPx(activity, 260f).toInt(), // width
                dpToPx(activity, 40f).toInt()
            ) // height
            lp2.topMargin = dpToPx(activity, 10f).toInt()
            btnGo.layoutParams = lp2
        }

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creatorAuditionDialog.window!!.attributes
        lp.width = display.width //设置宽度
        creatorAuditionDialog.window!!.attributes = lp

        creatorAuditionDialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creatorAuditionDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creatorAuditionDialog.window!!.setContentView(creatorPassWordDialog)
    }

    fun showPurchaseSuccess(
        activity: Activity,
        text: String,
        points: String,
        listener: DismissableCallback
    ) {
        // Uses an AppCompat alert dialog with the library's alert theme, not a bare Dialog.
        val builder = AlertDialog.Builder(
            activity,
            com.lormevio.keneng.R.style.Theme_AppCompat_Light_Dialog_Alert
        )

        val view = LayoutInflater.from(activity).inflate(
            R.layout.dialog_purchase_success, null
        )

        //创建Dialog
        val creator4Dialog = builder.create()

        val ivBg = view.findViewById<ImageView>(R.id.ivBg)!!
        loadRoundedCornersFromResource(
            ivBg, activity, R.mipmap.bg_purchase_success,
            20f
        )
        val tvText = view.findViewById<TextView>(R.id.tvText)!!
        tvText.text = text
        val tvPoints = view.findViewById<TextView>(R.id.tvPoints)!!
        // The balance text is a seven-character prefix, then the points, then a three-character
        // unit. The span from index 7 to the end colours the points and the unit. For example,
        // points "120" gives a 13-character string with the span over 7 to 13.
        val vaildinfo = "你的当前余额为$points" + "可能点"
        val str = SpannableString(vaildinfo)
        //高亮
        str
            .setSpan(
                ForegroundColorSpan(Color.parseColor("#5D5BB5")), 7, vaildinfo
                    .length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        tvPoints.text = str

        //确定按钮
        val btnYes = view.findViewById<TextView>(R.id.btnSure)!!
        btnYes.setOnClickListener(SheetDismissListener(creator4Dialog))
        // The card is looked up on every device, but only tablets resize it, to 420 x 387 dp with
        // a 280 x 40 dp button and a 30 dp top margin.
        val llContent = view.findViewById<RelativeLayout>(R.id.llContent)!!
        if (isTablet(activity)) {
            val lp = LinearLayout.LayoutParams(
                dpToPx(activity, 420f).toInt(), // width
                dpToPx(activity, 387f).toInt()
            ) // height
            llContent.layoutParams = lp
            val lp2 = LinearLayout.LayoutParams(
                dpToPx(activity, 280f).toInt(), // width
                dpToPx(activity, 40f).toInt()
            ) // height
            lp2.topMargin = dpToPx(activity, 30f).toInt()
            btnYes.layoutParams = lp2
        }

        // The dialog is shown before its dismiss listener and content are set. The dismiss
        // listener reports to the caller however the dialog closes.
        creator4Dialog.show()
        creator4Dialog.setOnDismissListener(DismissCallbackListener(listener))

        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = creator4Dialog.window!!.attributes
        lp.width = display.width //设置宽度
        creator4Dialog.window!!.attributes = lp

        creator4Dialog.window!!.decorView.setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
        creator4Dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        creator4Dialog.window!!.setContentView(view)
    }
}
