/*
 * Drives the login screens through Robolectric-built Activities against a StubServer that
 * AppHost.start returns before each test, then checks both the views and the server's snapshot.
 * The next helper turns each screen change into a real step: it reads the Intent the previous
 * Activity started, asserts its target and builds that Activity from the same Intent, so extras
 * such as userRole and new_user reach it. requestPin and logIn repeat a user's steps: type the
 * mobile, ask for a pin, read the pin back with server.pinFor, tick the agreement, tap login and
 * wait for the login screen to finish. Results are read from the shared LormevioDataManager
 * session. advanceClock moves the server's clock past the resend and expiry limits.
 */
package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.DialogHelper;
import app.update.LormevioDataManager;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.TestActivity;
import com.lormevio.keneng.module.common.InviteFriendsActivity;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.login.ChoiceRoleActivity;
import com.lormevio.keneng.module.login.LoginActivity;
import com.lormevio.keneng.module.login.UserAgreementActivity;
import com.lormevio.keneng.module.login.WaitForLoginActivity;
import com.lormevio.keneng.module.login.WelcomeUserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Login, welcome, the new user's first Home, and the role switch, acted out on the app's own views. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A mobile the server already has an account for. Logging in with it leads to HomeActivity
     * rather than WelcomeUserActivity, and the tests expect the session's user id to become
     * "65a0f1c2000000000000a001".
     */
    private static final String KNOWN = "13800000001";
    /** How far the tests move the stand-in's clock: past the SMS limit, past a pin's life. */
    private static final long RESEND_LIMIT_PASSED = 61;
    /**
     * It is added after the second pin is issued in pinExpiresAndMayBeResentAfterAMinute, so on
     * the server's clock that pin is 601 old when it is typed, and the first pin is 61 + 601 = 662
     * old.
     */
    private static final long PIN_EXPIRED = 601;
    private StubServer server;
    /**
     * This is the app-wide singleton that the login screens write to. Each test reads it only
     * after its own logIn or AppHost.login call.
     */
    private final LormevioDataManager session = LormevioDataManager.Companion.getGetInstance();

    @Before
    public void setUp() {
        // The tests keep this reference to read pins, take snapshots of the server's data and move
        // its clock.
        server = AppHost.start();
    }

    /** The Activity that from started, built and set up as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Robolectric's getNextStartedActivity removes the Intent it returns, so calling this
        // twice on the same Activity reads two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no Activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs the Activity through create, start and resume and makes it visible, so its
        // views and first requests are live when this returns.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The cast fails with ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Resetting first stops a toast from an earlier step from ending the wait. If no toast appears
     * within the 5_000 limit, this returns null and the caller's assertEquals fails with that
     * null.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5_000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The newest shown dialog holding a view with this id. */
    private static Dialog dialogWith(int id) {
        // A one-element array lets the lambda store its match. The loop keeps the last showing
        // dialog that has the view, and a timeout leaves the slot null, which the assertNotNull
        // below turns into a failure.
        Dialog[] found = new Dialog[1];
        AppHost.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            }
            return found[0] != null;
        }, 5_000);
        assertNotNull("a dialog with view " + id, found[0]);
        return found[0];
    }

    /** WaitForLoginActivity 登录 → ChoiceRoleActivity → the role's half of the screen. */
    private ChoiceRoleActivity choiceRole() {
        // It is built without an Intent, because the choice of role starts on this screen.
        WaitForLoginActivity wait = Robolectric.buildActivity(WaitForLoginActivity.class).setup().get();
        tap(wait, R.id.btnLogin);
        return next(wait, ChoiceRoleActivity.class);
    }

    /** Types the mobile and asks for a pin: the stand-in's "SMS" pin. */
    private String requestPin(LoginActivity login, String mobile) {
        type(login, R.id.etPhone, mobile);
        // The success toast is the only sign that the pin request reached the server and was
        // accepted.
        assertEquals("验证码发送成功!", toastAfter(() -> tap(login, R.id.tvGetPin)));
        // The label changes to a countdown only after the request returns. The regex below then
        // requires digits followed by 秒, for example "59秒".
        AppHost.idleUntil(() -> ((TextView) login.findViewById(R.id.tvGetPin)).getText().toString().endsWith("秒"), 3_000);
        assertTrue(((TextView) login.findViewById(R.id.tvGetPin)).getText().toString().matches("\\d+秒"));
        // The pin is read from the server's records, since no SMS is sent in the test.
        return server.pinFor(mobile);
    }

    private void logIn(LoginActivity login, String mobile) {
        // requestPin fills etPhone itself, so the caller passes only the mobile.
        String pin = requestPin(login, mobile);
        type(login, R.id.etPin, pin);
        // The checkbox toggles, so this ticks the agreement only when it starts unticked, as it
        // does on a freshly built LoginActivity.
        tap(login, R.id.checkbox);
        tap(login, R.id.btnLogin);
        // The wait's result is not asserted, so a failed login shows up later, when next() finds
        // no started Activity.
        AppHost.idleUntil(login::isFinishing, 5_000);
    }

    @Test
    public void parentFirstLoginOpensWelcome() {
        ChoiceRoleActivity role = choiceRole();
        // ivTop is the parent half of the screen. The title asserted below confirms that role.
        tap(role, R.id.ivTop);
        LoginActivity login = next(role, LoginActivity.class);
        assertEquals("欢迎登录家长版", ((TextView) login.findViewById(R.id.tvLoginInfo)).getText().toString());

        // This mobile is not yet known to the server, so the login leads to the welcome screen
        // instead of Home.
        logIn(login, "13912345678");
        WelcomeUserActivity welcome = next(login, WelcomeUserActivity.class);
        assertEquals("PARENT", session.getUserRole());
        // The server's users array must now contain a record for this mobile. In other words, the
        // login created the account.
        assertNotNull(server.snapshot().getJSONArray("users").stream()
                .filter(u -> "13912345678".equals(((JSONObject) u).getString("mobile"))).findFirst().orElse(null));
        TextView hint = welcome.findViewById(R.id.tvHint1);
        // The hint text is filled in after a request, so the test waits until it is non-empty
        // before comparing it.
        AppHost.idleUntil(() -> hint.getText().length() > 0, 5_000);
        assertEquals("填写好友的邀请码", hint.getText().toString());
        assertEquals("你和好友都能得到学习奖励", ((TextView) welcome.findViewById(R.id.tvHint2)).getText().toString());
    }

    @Test
    public void returningParentGoesHomeWithTheSessionStored() {
        ChoiceRoleActivity role = choiceRole();
        tap(role, R.id.ivTop);
        LoginActivity login = next(role, LoginActivity.class);
        logIn(login, KNOWN);
        HomeActivity home = next(login, HomeActivity.class);
        assertFalse(home.isFinishing());
        assertEquals("65a0f1c2000000000000a001", session.getUserId());
        assertEquals(KNOWN, session.getPhone());
        assertEquals("PARENT", session.getUserRole());
        // The token kept in the session must match the server's first stored session, which is the
        // one this login created.
        JSONObject stored = server.snapshot().getJSONArray("sessions").getJSONObject(0);
        assertEquals(stored.getString("login_token"), session.getLoginToken());
    }

    @Test
    public void kidOnAPhoneConfirmsTheHintThenLogsInAsKid() {
        ChoiceRoleActivity role = choiceRole();
        // ivBottom chooses the kid role. On a phone this first shows a confirmation dialog instead
        // of starting LoginActivity.
        tap(role, R.id.ivBottom);
        assertNull("the hint comes first", shadowOf(role).getNextStartedActivity());
        Dialog hint = dialogWith(R.id.btnSure);
        assertTrue(((TextView) hint.findViewById(R.id.tvHintInfo)).getText().toString().contains("您确定使用手机登录"));
        hint.findViewById(R.id.btnSure).performClick();
        LoginActivity login = next(role, LoginActivity.class);
        assertEquals("欢迎登录儿童版", ((TextView) login.findViewById(R.id.tvLoginInfo)).getText().toString());

        logIn(login, "13912345679");
        // A new kid is sent straight to Home with new_user set to true, not to
        // WelcomeUserActivity.
        Intent toHome = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertTrue(toHome.getBooleanExtra("new_user", false));
        assertEquals("KID", session.getUserRole());
    }

    @Test
    @Config(qualifiers = "large")
    public void parentOnATabletIsAskedFirstAndCancelStays() {
        ChoiceRoleActivity role = choiceRole();
        tap(role, R.id.ivTop);
        Dialog hint = dialogWith(R.id.btnCancel);
        assertTrue(((TextView) hint.findViewById(R.id.tvHintInfo)).getText().toString().contains("您确定使用平板电脑登录"));
        hint.findViewById(R.id.btnCancel).performClick();
        // After a cancel, no Activity has started and the role screen remains. The second tap
        // below shows the hint again.
        assertNull(shadowOf(role).getNextStartedActivity());
        tap(role, R.id.ivTop);
        dialogWith(R.id.btnSure).findViewById(R.id.btnSure).performClick();
        LoginActivity login = next(role, LoginActivity.class);
        // Login receives the role as the userRole extra.
        assertEquals("PARENT", login.getIntent().getStringExtra("userRole"));
    }

    @Test
    public void loginRefusals() {
        // Building LoginActivity directly with the userRole extra skips the choice screens.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("userRole", "PARENT")).setup().get();
        // ten digits: the login button stays off, nothing is sent
        type(login, R.id.etPhone, "1380000000");
        // The pin is typed before any request, so no countdown is running at this point.
        type(login, R.id.etPin, "1234");
        tap(login, R.id.checkbox);
        ShadowToast.reset();
        tap(login, R.id.btnLogin);
        AppHost.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // A null sessions array shows that no login request reached the server.
        assertTrue(server.snapshot().getJSONArray("sessions") == null);

        // agreement not ticked
        String pin = requestPin(login, KNOWN);
        // The checkbox was ticked above, so this tap unticks it and the login is refused at the
        // agreement check.
        tap(login, R.id.checkbox);
        assertEquals("请先同意用户协议!", toastAfter(() -> tap(login, R.id.btnLogin)));

        // a wrong pin: the stand-in's "-2" message
        tap(login, R.id.checkbox);
        // Picks a value sure to differ from the real pin: "1111" when the pin is "0000", otherwise
        // "0000".
        type(login, R.id.etPin, pin.equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", toastAfter(() -> tap(login, R.id.btnLogin)));
        assertFalse(login.isFinishing());

        // a second request within 60 s from a new login screen: the stand-in refuses
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("userRole", "PARENT")).setup().get();
        type(again, R.id.etPhone, "13800000002");
        requestPin(again, "13800000002");
        // The third screen asks for the same mobile within the limit. The server refuses, and the
        // label stays at its initial text with no countdown.
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("userRole", "PARENT")).setup().get();
        type(third, R.id.etPhone, "13800000002");
        assertEquals("发送过于频繁，请稍后重试！", toastAfter(() -> tap(third, R.id.tvGetPin)));
        assertEquals("获取验证码", ((TextView) third.findViewById(R.id.tvGetPin)).getText().toString());
    }

    @Test
    public void pinExpiresAndMayBeResentAfterAMinute() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("userRole", "PARENT")).setup().get();
        requestPin(login, KNOWN);
        // Moving past the resend limit lets a second request for KNOWN succeed, from a new screen
        // whose label is not counting down.
        server.advanceClock(RESEND_LIMIT_PASSED);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("userRole", "PARENT")).setup().get();
        String second = requestPin(again, KNOWN);
        server.advanceClock(PIN_EXPIRED);
        type(again, R.id.etPin, second);
        tap(again, R.id.checkbox);
        assertEquals("验证码已过期，请重新获取", toastAfter(() -> tap(again, R.id.btnLogin)));
        assertFalse(again.isFinishing());
        // After the expired attempt the server no longer holds a pin for KNOWN.
        assertNull("a pin is good once", server.pinFor(KNOWN));
    }

    @Test
    public void agreementLinkShowsTheAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("userRole", "PARENT")).setup().get();
        tap(login, R.id.llAgreement);
        UserAgreementActivity agreement = next(login, UserAgreementActivity.class);
        TextView text = agreement.findViewById(R.id.tvAgreement);
        AppHost.idleUntil(() -> text.getText().length() > 0, 5_000);
        assertTrue(text.getText().toString().startsWith("用户协议"));
        // visibleTexts checks that the heading is among the texts shown on screen, not only set on
        // the view.
        assertTrue(AppHost.visibleTexts(agreement.getWindow().getDecorView()).contains("用户协议"));
    }

    /** A new parent on the welcome screen, logged in through the app's own login screen. */
    private WelcomeUserActivity welcome(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("userRole", "PARENT")).setup().get();
        logIn(login, mobile);
        return next(login, WelcomeUserActivity.class);
    }

    private static void typeCode(WelcomeUserActivity welcome, String code) {
        // The code must have at least four characters, and the first four fill one box each. A
        // shorter code throws StringIndexOutOfBoundsException from substring.
        int[] boxes = {R.id.etCode1, R.id.etCode2, R.id.etCode3, R.id.etCode4};
        for (int i = 0; i < 4; i++) type(welcome, boxes[i], code.substring(i, i + 1));
        tap(welcome, R.id.btnWelcome);
    }

    @Test
    public void invitationCodeOutcomes() {
        // "ZZZZ", "OLD1" and "K8M2" are the codes whose outcomes the server's data is expected to
        // give: wrong, expired and valid.
        WelcomeUserActivity welcome = welcome("13912340001");
        // wrong: its dialog, retry clears the boxes
        typeCode(welcome, "ZZZZ");
        Dialog wrong = dialogWith(R.id.btnRetry);
        assertTrue(((TextView) wrong.findViewById(R.id.tvInfo)).getText().toString().contains("邀请码有误"));
        wrong.findViewById(R.id.btnRetry).performClick();
        // Retry must clear the boxes. The test checks the first and fourth as the ends of the row.
        assertEquals("", ((EditText) welcome.findViewById(R.id.etCode1)).getText().toString());
        assertEquals("", ((EditText) welcome.findViewById(R.id.etCode4)).getText().toString());
        // expired: its dialog, "go home"
        typeCode(welcome, "OLD1");
        Dialog expired = dialogWith(R.id.btnGo);
        assertTrue(((TextView) expired.findViewById(R.id.tvInfo)).getText().toString().contains("邀请码已失效"));
        expired.findViewById(R.id.btnGo).performClick();
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Leaving after an expired code still counts as a new user on Home.
        assertTrue(home.getBooleanExtra("new_user", false));

        // valid: success dialog → Home, the code used up by this user
        WelcomeUserActivity other = welcome("13912340002");
        typeCode(other, "K8M2");
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        // Idling the main looper runs the work that the OK button posts, so the start of Home can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toHome = shadowOf(other).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // Assumes K8M2 is the first entry in invitation_codes. used_by must be the id of the user
        // who just logged in.
        JSONObject code = server.snapshot().getJSONArray("invitation_codes").getJSONObject(0);
        assertEquals(session.getUserId(), code.getString("used_by"));
        // used: refused like an expired one
        WelcomeUserActivity third = welcome("13912340003");
        typeCode(third, "K8M2");
        assertTrue(((TextView) dialogWith(R.id.btnGo).findViewById(R.id.tvInfo)).getText().toString().contains("邀请码已失效"));
    }

    @Test
    public void aFriendsCodeFromInviteFriendsIsTypedOnWelcome() {
        // AppHost.login puts this parent into the session without going through the screens, so
        // InviteFriendsActivity can load that user's code.
        AppHost.login("13800000003", "PARENT");
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        TextView shown = invite.findViewById(R.id.tvInviteCode);
        AppHost.idleUntil(() -> shown.getText().length() > 0, 5_000);
        String code = shown.getText().toString();
        // A second screen must show the same code, so the code is fixed per user rather than made
        // anew on each visit.
        InviteFriendsActivity again = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        AppHost.idleUntil(() -> ((TextView) again.findViewById(R.id.tvInviteCode)).getText().length() > 0, 5_000);
        assertEquals(code, ((TextView) again.findViewById(R.id.tvInviteCode)).getText().toString());
        // WeChat is not installed here: the share ends and the screen closes
        tap(invite, R.id.btnInvite);
        assertTrue(invite.isFinishing());

        WelcomeUserActivity friend = welcome("13912340005");
        // The code read from the inviter's screen must pass the welcome check for a different new
        // user.
        typeCode(friend, code);
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(friend).getNextStartedActivity().getComponent().getClassName());
        JSONObject used = server.snapshot().getJSONArray("invitation_codes").stream().map(JSONObject.class::cast)
                .filter(c -> code.equals(c.getString("code"))).findFirst().get();
        // user_id is the inviter's id, the one expected for 13800000003. used_by is the friend's
        // id, which the session now holds after the friend's login.
        assertEquals("65a0f1c2000000000000a003", used.getString("user_id"));
        assertEquals(session.getUserId(), used.getString("used_by"));
    }

    @Test
    public void newUserOnHomeSetsTheKidsAge() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("userRole", "KID")).setup().get();
        logIn(login, "13912340004");
        // Home is built from the Intent the login started, so it carries the new_user extra that
        // brings up the age dialog.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // checkKidAge answers "-1": the age dialog; the second grade is picked
        Dialog age = dialogWith(R.id.btnAgeOk);
        ((Spinner) age.findViewById(R.id.spanner)).setSelection(1);
        // Idling lets the Spinner's selection reach the app before OK reads it.
        shadowOf(Looper.getMainLooper()).idle();
        age.findViewById(R.id.btnAgeOk).performClick();
        // kidOf returns an empty object when no kid matches, so the wait keeps polling instead of
        // throwing.
        AppHost.idleUntil(() -> kidOf(session.getUserId()).getString("age") != null, 5_000);
        // yearLabel(1) is the label for the entry at index 1, the one selected above. The server
        // must store exactly that text.
        assertEquals(DialogHelper.INSTANCE.yearLabel(1), kidOf(session.getUserId()).getString("age"));
        // then the new user's welcome
        Dialog hello = dialogWith(R.id.btnGo);
        assertTrue(((TextView) hello.findViewById(R.id.tvInfo)).getText().toString().startsWith("欢迎来到"));
        hello.findViewById(R.id.btnGo).performClick();
        assertFalse(hello.isShowing());
        assertFalse(home.isFinishing());
    }

    /**
     * This scans the kids array of a fresh snapshot on each call, so repeated calls see new
     * writes. It would throw if the snapshot had no kids array.
     */
    private JSONObject kidOf(String userId) {
        for (Object o : server.snapshot().getJSONArray("kids")) {
            if (userId.equals(((JSONObject) o).getString("user_id"))) return (JSONObject) o;
        }
        return new JSONObject();
    }

    @Test
    public void roleSwitchFromTheMineTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("userRole", "PARENT")).setup().get();
        logIn(login, KNOWN);
        HomeActivity home = next(login, HomeActivity.class);
        // tvMy opens the mine tab. The looper idle lets the fragment transaction commit.
        tap(home, R.id.tvMy);
        shadowOf(Looper.getMainLooper()).idle();
        // The mine fragment is found by a view only it holds, among the fragments that are visible
        // and have a view.
        Fragment mine = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.itemExchangeId) != null)
                .findFirst().orElse(null);
        assertNotNull("mine tab", mine);
        View purchase = mine.getView().findViewById(R.id.itemPurchaseRecord);
        // The label is recorded here under the parent role. The last assertion checks that it
        // changes after the switch.
        assertTrue(AppHost.visibleTexts(purchase).contains("我的购买"));
        // Resetting drops the dialogs shown so far, so dialogWith cannot match one of them.
        ShadowDialog.reset();
        mine.getView().findViewById(R.id.itemExchangeId).performClick();
        Dialog ask = dialogWith(R.id.ivExchangeRole);
        assertEquals("确定切换身份为孩子吗？", ((TextView) ask.findViewById(R.id.tvInfo)).getText().toString());
        // logIn requested a pin for KNOWN only moments earlier. The switch sends a new pin to the
        // same mobile, so the clock must pass the resend limit first.
        server.advanceClock(RESEND_LIMIT_PASSED);
        ask.findViewById(R.id.btnSure).performClick();
        // a kid on a phone: the device hint first
        Dialog hint = dialogWith(R.id.tvHintInfo);
        assertTrue(((TextView) hint.findViewById(R.id.tvHintInfo)).getText().toString().contains("您确定使用手机登录"));
        hint.findViewById(R.id.btnSure).performClick();
        // The pin-entry dialog appears only after the device hint is confirmed, and the question
        // dialog must be gone by then.
        Dialog code = dialogWith(R.id.etCode);
        assertFalse(ask.isShowing());
        AppHost.idleUntil(() -> server.pinFor(KNOWN) != null, 5_000);
        ((EditText) code.findViewById(R.id.etCode)).setText(server.pinFor(KNOWN));
        code.findViewById(R.id.btnOK).performClick();
        Dialog done = dialogWith(R.id.ivCurrentRole);
        // The role in the session changes after the pin is checked, so the test waits for it
        // before reading the confirmation dialog.
        AppHost.idleUntil(() -> "KID".equals(session.getUserRole()), 5_000);
        assertEquals("KID", session.getUserRole());
        assertTrue(AppHost.visibleTexts(done.getWindow().getDecorView()).contains("身份已切换为孩子"));
        assertTrue(AppHost.visibleTexts(purchase).contains("购买记录"));
    }

    @Test
    public void testScreenSendsAPin() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Only the mobile is typed. The test asserts nothing about the screen, only that the
        // server now holds a pin for this mobile.
        type(test, R.id.etMobile, "13912340005");
        tap(test, R.id.btnLogin);
        AppHost.idleUntil(() -> server.pinFor("13912340005") != null, 5_000);
        assertNotNull(server.pinFor("13912340005"));
    }
}
