/*
 * Runs phone-and-pin login for the role passed in the launching intent. onCreate reads the role,
 * fills the greeting, hint and avatar for kid or parent, and hands clicks and phone-field edits to
 * listener objects built with this activity. The pin request and the two verify calls each wrap
 * the activity in a callback and send an ApiService call chained with the IO and main schedulers.
 * canSendPin and countDownTimer gate re-sending, and pinLoading and loginLoading are plain flags.
 * Static $receiver methods let other code read and set this state.
 */
package com.lormevio.keneng.module.login;

import common.util.UiUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import login.callback.ChoiceRoleButtonLayoutListener;
import login.callback.KidLoginCallback;
import login.callback.LoginButtonLayoutListener;
import login.callback.ParentLoginCallback;
import login.callback.PhoneTextWatcher;
import login.callback.PinCountDownTimer;
import login.callback.SendCodeCallback;
import app.dialog.StatusBarHelper;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import d.b.b.Intrinsics;

import java.util.HashMap;

import unnamed.LoginClickListener;

public final class LoginActivity extends BaseActivity {
    
    public LoginActivity() {
        // Sending a pin is allowed until startCountdown clears this flag; the role stays empty
        // until onCreate reads it from the intent.
        this.canSendPin = true;
        this.userRole = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView adds content, so it comes
        // first.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        StatusBarHelper.helper.setup(this, null);
        StatusBarHelper.helper.setDarkMode(this);
        // Companion.launch always puts this extra. Any value other than roleKid, including an
        // unexpected one, takes the parent branch below.
        String stringExtra = this.getIntent().getStringExtra("userRole");
        Intrinsics.a(stringExtra, "intent.getStringExtra(\"userRole\")");
        this.userRole = stringExtra;
        this.setContentView(R.layout.activity_login);
        TextView textView;
        // Kid branch: kid greeting and avatar. The hint is hidden on tablets, and on phones it
        // suggests using the parent version on a phone.
        if (this.userRole.equals(roleKid)) {
            textView = (TextView)this.findCachedView(R.id.tvLoginInfo);
            Intrinsics.a(textView, "tvLoginInfo");
            textView.setText("欢迎登录儿童版");
            textView = (TextView)this.findCachedView(R.id.tvLoginHint);
            Intrinsics.a(textView, "tvLoginHint");
            textView.setText("");
            ((ImageView)this.findCachedView(R.id.ivAvator)).setImageResource(R.mipmap.role_child_1);
            if (UiUtils.isTablet(this)) {
                textView = (TextView)this.findCachedView(R.id.tvLoginHint);
                Intrinsics.a(textView, "tvLoginHint");
                textView.setVisibility(View.GONE);
            } else {
                textView = (TextView)this.findCachedView(R.id.tvLoginHint);
                Intrinsics.a(textView, "tvLoginHint");
                textView.setText("建议使用手机登录家长版");
                textView = (TextView)this.findCachedView(R.id.tvLoginHint);
                Intrinsics.a(textView, "tvLoginHint");
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            textView = (TextView)this.findCachedView(R.id.tvLoginInfo);
            Intrinsics.a(textView, "tvLoginInfo");
            textView.setText("欢迎登录家长版");
            if (UiUtils.isTablet(this)) {
                textView = (TextView)this.findCachedView(R.id.tvLoginHint);
                Intrinsics.a(textView, "tvLoginHint");
                textView.setText("建议使用平板电脑登录儿童版");
                textView = (TextView)this.findCachedView(R.id.tvLoginHint);
                Intrinsics.a(textView, "tvLoginHint");
                textView.setVisibility(View.VISIBLE);
            } else {
                textView = (TextView)this.findCachedView(R.id.tvLoginHint);
                Intrinsics.a(textView, "tvLoginHint");
                textView.setVisibility(View.GONE);
            }

            ((ImageView)this.findCachedView(R.id.ivAvator)).setImageResource(R.mipmap.role_parent_1);
        }

        // Each clickable view gets its own LoginClickListener, made with this activity and a
        // distinct index from 0 to 4; the phone field gets a text watcher instead.
        this.findCachedView(R.id.llAgreement).setOnClickListener(new LoginClickListener(0, this));
        this.findCachedView(R.id.btnChoiceRole).setOnClickListener(new LoginClickListener(1, this));
        ((EditText)this.findCachedView(R.id.etPhone)).addTextChangedListener(new PhoneTextWatcher(this));
        this.findCachedView(R.id.checkbox).setOnClickListener(new LoginClickListener(2, this));
        this.findCachedView(R.id.tvGetPin).setOnClickListener(new LoginClickListener(3, this));
        this.findCachedView(R.id.btnLogin).setOnClickListener(new LoginClickListener(4, this));
        // Pre-draw listeners are attached only on tablets; phones skip them.
        if (UiUtils.isTablet(this)) {
            Button button = (Button)this.findCachedView(R.id.btnLogin);
            Intrinsics.a(button, "btnLogin");
            button.getViewTreeObserver().addOnPreDrawListener(new LoginButtonLayoutListener(this));
            button = (Button)this.findCachedView(R.id.btnChoiceRole);
            Intrinsics.a(button, "btnChoiceRole");
            button.getViewTreeObserver().addOnPreDrawListener(new ChoiceRoleButtonLayoutListener(this));
        }

    }

    /**
     * The field is null until startCountdown first runs, so the check covers screens where no pin
     * was requested.
     */
    public final void cancelCountdown() {
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the timer here keeps its ticks and its finish from reaching the views of a
        // destroyed activity.
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Requests a login pin for the phone from the plain service; SendCodeCallback receives the
     * reply.
     */
    public final void loginWithRole(String phone) {
        SendCodeCallback callback = new SendCodeCallback(this, this, true, true);
        ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
        ApiService service = ServiceFactory.getPlainService(ApiService.class);
        service.createLoginPin(phone).a(IoScheduler.scheduler).a(MainScheduler.scheduler).a(callback);
    }

    /**
     * Sends the phone and the role to verifyLoginPin on the secure service; ParentLoginCallback
     * also holds the phone.
     */
    public final void loginWithAccount(String phone, String userRole) {
        ParentLoginCallback callback = new ParentLoginCallback(this, phone, this, true, true);
        ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
        ApiService service = ServiceFactory.getSecureService(ApiService.class);
        service.verifyLoginPin(phone, userRole).a(IoScheduler.scheduler).a(MainScheduler.scheduler).a(callback);
    }

    /**
     * Kid variant: sends the phone and pin to verifyLoginPinAsKid on the secure service, with
     * KidLoginCallback holding the phone.
     */
    public final void loginWithPin(String phone, String pin) {
        KidLoginCallback callback = new KidLoginCallback(this, phone, this, true, true);
        ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
        ApiService service = ServiceFactory.getSecureService(ApiService.class);
        service.verifyLoginPinAsKid(phone, pin).a(IoScheduler.scheduler).a(MainScheduler.scheduler).a(callback);
    }

    // Looks up a view by id and caches the result
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from findViewById is stored but reads back as a miss, so an absent id is looked
        // up again on every call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Returns false to the base hook; this screen configures its status bar itself through
     * StatusBarHelper in onCreate.
     */
    @Override
    public boolean shouldSetStatusBar() {
        return false;
    }

    /**
     * Re-enables sending and restores the get-pin label; a running timer is left untouched.
     */
    public static final void resetPinButton(LoginActivity $receiver) {
        $receiver.canSendPin = true;
        TextView textView = (TextView)$receiver.findCachedView(R.id.tvGetPin);
        Intrinsics.a(textView, "tvGetPin");
        textView.setText("获取验证码");
    }

    /**
     * The loading flags are only stored and returned by these accessors; nothing else in this
     * class reads them.
     */
    public static final void setPinLoading(LoginActivity $receiver, boolean loading) {
        $receiver.pinLoading = loading;
    }

    public static final boolean isPinLoading(LoginActivity $receiver) {
        return $receiver.pinLoading;
    }

    public static final void setLoginLoading(LoginActivity $receiver, boolean loading) {
        $receiver.loginLoading = loading;
    }

    public static final boolean isLoginLoading(LoginActivity $receiver) {
        return $receiver.loginLoading;
    }

    public static final String getUserRole(LoginActivity $receiver) {
        return $receiver.userRole;
    }

    public static final boolean canSendPinState(LoginActivity $receiver) {
        return $receiver.canSendPin;
    }

    // Blocks re-sending and starts a 60 second countdown ticking every second
    public static final void startCountdown(LoginActivity $receiver) {
        // Cancelling first keeps at most one timer alive, since countDownTimer is overwritten just
        // below and an old timer would otherwise keep ticking unreferenced.
        $receiver.cancelCountdown();
        $receiver.canSendPin = false;
        $receiver.countDownTimer = new PinCountDownTimer($receiver, 60000L, 1000L);
        CountDownTimer timer = $receiver.countDownTimer;
        if (timer != null) {
            timer.start();
        }

    }

    /**
     * Static forwarders to the three network methods.
     */
    public static final void requestRoleLogin(LoginActivity $receiver, String phone) {
        $receiver.loginWithRole(phone);
    }

    public static final void requestAccountLogin(LoginActivity $receiver, String phone, String userRole) {
        $receiver.loginWithAccount(phone, userRole);
    }

    public static final void requestPinLogin(LoginActivity $receiver, String phone, String pin) {
        $receiver.loginWithPin(phone, pin);
    }

    public CountDownTimer countDownTimer;
    public boolean pinLoading;
    public boolean loginLoading;
    public boolean canSendPin;
    public String userRole;
    public HashMap viewCache;
    /**
     * Companion holds launch and the role getters; roleKid and roleParent are mutable statics set
     * in the static block.
     */
    public static final LoginActivity.Companion Companion;
    public static String roleKid;
    public static String roleParent;

    static {
        roleKid  = "KID";
        roleParent  = "PARENT";
        Companion = new LoginActivity.Companion(null);
        roleKid = "KID";
        roleParent = "PARENT";
    }

    public static final class Companion {
        public final void launch(Activity activity, String userRole) {
            // A null activity or role never reaches startActivity; the method throws instead.
            if (activity == null) {
                Intrinsics.a("activity");
                throw null;
            }

            if (userRole == null) {
                Intrinsics.a("userRole");
                throw null;
            }

            // The extra key here must match the one onCreate reads, or the role is lost.
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("userRole", userRole);
            activity.startActivity(intent);
        }

        public final String getUSER_ROLE_KID() {
            return LoginActivity.roleKid;
        }

        public final String getUSER_ROLE_PARENT() {
            return LoginActivity.roleParent;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
