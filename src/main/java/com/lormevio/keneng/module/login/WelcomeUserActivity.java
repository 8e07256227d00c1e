/*
 * Runs the welcome screen for a new user: four single-field inputs collect an invitation code,
 * which is sent to the server, and the outcome is shown in a success or an error dialog. In
 * onCreate a CodeInputWatcher on each field moves focus forward as the code is typed,
 * resetCodeFocus leaves only the first field focusable, and a request loads the page wording into
 * WelcomeHintCallback. Listener and callback classes get this activity and reach its instance
 * methods through the static *FromStatic forwarders. All views are looked up through
 * findCachedView, which stores each findViewById result in viewCache.
 */
package com.lormevio.keneng.module.login;

import androidx.appcompat.app.AlertDialog;
import common.util.UiUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import login.callback.DismissClickListener;
import login.callback.InviteCodeSubmitListener;
import login.callback.WelcomeButtonLayoutListener;
import login.callback.WelcomeDismissListener;
import login.callback.WelcomeHintCallback;
import login.callback.WelcomeInviteCallback;
import app.update.ServiceFactory;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.module.home.HomeActivity;

import java.util.HashMap;

import unnamed.DialogDismissClickListener;

public final class WelcomeUserActivity extends BaseActivity {

    /**
     * Puts a true "new_user" extra on the HomeActivity intent, then finish() takes this screen off
     * the back stack, so Back from home does not return here.
     */
    public final void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("new_user", true);
        startActivity(intent);
        finish();
    }

    /**
     * Gives focus to etCode1 and makes etCode2 to etCode4 non-focusable, so the user fills the
     * fields in order; each CodeInputWatcher makes its next field focusable again once its own
     * field gets text.
     */
    public final void resetCodeFocus() {
        ((EditText) findCachedView(R.id.etCode1)).setFocusable(true);
        ((EditText) findCachedView(R.id.etCode1)).setFocusableInTouchMode(true);
        ((EditText) findCachedView(R.id.etCode1)).requestFocus();
        ((EditText) findCachedView(R.id.etCode2)).setFocusable(false);
        ((EditText) findCachedView(R.id.etCode2)).setFocusableInTouchMode(false);
        ((EditText) findCachedView(R.id.etCode3)).setFocusable(false);
        ((EditText) findCachedView(R.id.etCode3)).setFocusableInTouchMode(false);
        ((EditText) findCachedView(R.id.etCode4)).setFocusable(false);
        ((EditText) findCachedView(R.id.etCode4)).setFocusableInTouchMode(false);
    }

    /**
     * Builds a dialog from dialog_welcome_error showing str, with the retry and go buttons wired
     * to DialogDismissClickListener under codes 0 and 1, which selects their action inside that
     * listener.
     */
    public final void showErrorDialog(String str) {
        int sdkInt = Build.VERSION.SDK_INT;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_welcome_error, null);
        Dialog create = builder.create();
        LinearLayout linearLayout = (LinearLayout) view.findViewById(com.wuyuan.keneng.R.id.llContent);
        TextView textView = (TextView) view.findViewById(R.id.btnRetry);
        TextView textView2 = (TextView) view.findViewById(R.id.btnGo);
        // On tablets the content width is fixed at 420dp and each button at 130x40dp; -2 is
        // WRAP_CONTENT, so the content height still follows its children.
        if (UiUtils.isTablet(this)) {
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams((int) UiUtils.dpToPx(this, 420.0f), -2));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) UiUtils.dpToPx(this, 130.0f), (int) UiUtils.dpToPx(this, 40.0f));
            textView.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) UiUtils.dpToPx(this, 130.0f), (int) UiUtils.dpToPx(this, 40.0f));
            textView2.setLayoutParams(layoutParams2);
        }
        TextView textView3 = (TextView) view.findViewById(com.wuyuan.keneng.R.id.tvInfo);
        textView3.setText(str);
        textView.setOnClickListener(new DialogDismissClickListener(0, this, create));
        textView2.setOnClickListener(new DialogDismissClickListener(1, this, create));
        // show() comes before the window changes so that the dialog window exists; the inflated
        // view is set last and replaces the content the AlertDialog put into its window.
        create.show();
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams attributes = create.getWindow().getAttributes();
        // Stretches the dialog window to the full display width, for example 1080px on a
        // 1080px-wide screen.
        attributes.width = defaultDisplay.getWidth();
        create.getWindow().setAttributes(attributes);
        create.getWindow().getDecorView().setBackgroundColor(getResources().getColor(17170445));
        // With zero decor padding, the inflated layout fills the whole window width set above.
        create.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        create.getWindow().setContentView(view);
    }

    /**
     * Uses the same full-width window setup as showErrorDialog, but with dialog_welcome_success;
     * btnOk only dismisses the dialog, and what follows is left to the WelcomeDismissListener,
     * which is given this activity.
     */
    public final void showSuccessDialog() {
        int sdkInt = Build.VERSION.SDK_INT;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_welcome_success, null);
        AlertDialog create = builder.create();
        create.setOnDismissListener(new WelcomeDismissListener(this));
        ((TextView) view.findViewById(R.id.btnOk)).setOnClickListener(new DismissClickListener(create));
        create.show();
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams attributes = create.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        create.getWindow().setAttributes(attributes);
        create.getWindow().getDecorView().setBackgroundColor(getResources().getColor(17170445));
        create.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        create.getWindow().setContentView(view);
    }

    /**
     * Memoizes findViewById by id in the lazily created viewCache; it only finds views after
     * setContentView. A null lookup is stored too, but it reads back as null, so the next call
     * searches again.
     */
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

    /**
     * Sets up the layout, wires the welcome button and code fields, then starts the wording
     * request.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_welcome_user);
        // The pre-draw listener on btnWelcome is only added on tablets.
        if (UiUtils.isTablet(this)) {
            ((Button) findCachedView(R.id.btnWelcome)).getViewTreeObserver().addOnPreDrawListener(new WelcomeButtonLayoutListener(this));
        }
        ((Button) findCachedView(R.id.btnWelcome)).setOnClickListener(new InviteCodeSubmitListener(this));
        ((EditText) findCachedView(R.id.etCode1)).addTextChangedListener(new CodeInputWatcher((EditText) findCachedView(R.id.etCode1), (EditText) findCachedView(R.id.etCode2)));
        ((EditText) findCachedView(R.id.etCode2)).addTextChangedListener(new CodeInputWatcher((EditText) findCachedView(R.id.etCode2), (EditText) findCachedView(R.id.etCode3)));
        ((EditText) findCachedView(R.id.etCode3)).addTextChangedListener(new CodeInputWatcher((EditText) findCachedView(R.id.etCode3), (EditText) findCachedView(R.id.etCode4)));
        ((EditText) findCachedView(R.id.etCode4)).addTextChangedListener(new CodeInputWatcher((EditText) findCachedView(R.id.etCode4), null));
        // Runs after the watchers are attached, so the screen opens with focus on etCode1 and the
        // other fields locked.
        resetCodeFocus();
        // The wording response goes to WelcomeHintCallback, which is given this activity both as
        // context and as its target.
        ServiceFactory.INSTANCE.getSecureService(ApiService.class).getInvitationPageWording().compose(IoScheduler.INSTANCE).compose(MainScheduler.INSTANCE).subscribe(new WelcomeHintCallback(this, this, false, true));
    }

    /**
     * Sends str to checkInvitationCode; the answer is handled by WelcomeInviteCallback, which is
     * given this activity in the same way as the wording callback.
     */
    public final void submitInvitationCode(String str) {
        WelcomeInviteCallback welcomeInviteCallback = new WelcomeInviteCallback(this, this, false, true);
        ServiceFactory.INSTANCE.getSecureService(ApiService.class).checkInvitationCode(str).compose(MainScheduler.INSTANCE).compose(IoScheduler.INSTANCE).subscribe(welcomeInviteCallback);
    }

    /**
     * Maps a view id to its View; it stays null until the first findCachedView call.
     */
    public HashMap viewCache;

    // Moves focus to the next code field once this one has input.
    private final class CodeInputWatcher implements TextWatcher {
        /**
         * The field that receives focus once this watcher's field has text; it is null for the
         * last field.
         */
        public EditText nextField;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        /**
         * Only the second argument is kept; the watched field itself is not stored.
         */
        public CodeInputWatcher(EditText editText, EditText editText2) {
            this.nextField = editText2;
        }

        /**
         * Returns early on null or empty text, so deleting a digit does not move focus; otherwise
         * it unlocks and focuses nextField. Example: typing "7" into etCode2 makes etCode3
         * focusable and focused.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            CharSequence charSequence;
            if (editable == null || (charSequence = editable.toString()) == null || TextUtils.isEmpty(charSequence)) {
                return;
            }
            EditText editText = this.nextField;
            if (editText != null) {
                editText.setFocusable(true);
            }
            EditText editText2 = this.nextField;
            if (editText2 != null) {
                editText2.setFocusableInTouchMode(true);
            }
            EditText editText3 = this.nextField;
            if (editText3 != null) {
                editText3.requestFocus();
            }
        }
    }

    /**
     * These static forwarders let code outside the class, which holds an activity reference, call
     * the instance methods.
     */
    public static final void goToHomeFromStatic(WelcomeUserActivity welcomeUserActivity) {
        welcomeUserActivity.goToHome();
    }

    public static final void submitCodeFromStatic(WelcomeUserActivity welcomeUserActivity, String str) {
        welcomeUserActivity.submitInvitationCode(str);
    }

    public static final void resetCodeFocusFromStatic(WelcomeUserActivity welcomeUserActivity) {
        welcomeUserActivity.resetCodeFocus();
    }

    public static final void showErrorDialogFromStatic(WelcomeUserActivity welcomeUserActivity, String str) {
        welcomeUserActivity.showErrorDialog(str);
    }

    public static final void showSuccessDialogFromStatic(WelcomeUserActivity welcomeUserActivity) {
        welcomeUserActivity.showSuccessDialog();
    }

}
