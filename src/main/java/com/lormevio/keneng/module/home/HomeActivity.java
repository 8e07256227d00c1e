/*
 * Runs the home screen as three tab fragments that share one container: schedule (0), found (1)
 * and my (2). It keeps the bottom tab bar in step with whichever fragment is shown. onCreate picks
 * a pad or phone layout, picks up fragments the system restored by tag, opens the schedule tab,
 * wires the three tab views to HomeNavClickListener and requests the default kid. setFragment is
 * the single switch: it records currentFragment, hides every existing fragment, shows or creates
 * the chosen one, then redraws the tab icons and, on pads, the tab colours. The static access
 * methods let callback and listener classes read or change the activity's fields and start its
 * requests.
 */
package com.lormevio.keneng.module.home;

import common.util.UiUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.ApiService;
import app.dialog.DialogHelper;
import app.fragment.BaseFragment;
import app.home.HomeLoginCallback;
import app.home.HomeRefreshCallback;
import app.home.HomeValueCallback;
import app.home.KidIdCallback;
import app.home.KidInfoCallback;
import app.home.NewUserDialogCallback;
import app.home.collection.FoundFragment;
import app.home.collection.MyFragment;
import app.home.collection.ScheduleHomeFragment;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import d.b.b.Intrinsics;

import java.util.HashMap;

import unnamed.HomeNavClickListener;

public final class HomeActivity extends BaseActivity {
    /**
     * Tab codes passed to setFragment and kept in currentFragment. setFragment compares the found
     * tab against the literal 1, so FRAGMENT_FOUND must stay 1, matching getFragmentFound.
     */
    public static final int FRAGMENT_SCHEDULE = 0;
    /**
     * Shared holder built through the marker constructor, whose argument is ignored, so null is
     * enough.
     */
    public static final TabFragments TABS = new TabFragments(null);
    public static final int FRAGMENT_FOUND = 1;
    public static final int FRAGMENT_MY = 2;
    /**
     * Backing map for findCachedView, keyed by view id. It stays null until the first lookup.
     */
    public HashMap _$_findViewCache;
    /**
     * Null until setFragment first opens this tab or onCreate finds a restored instance;
     * setFragment treats null as "create and add".
     */
    public FoundFragment foundFragment;
    /**
     * Comes from the "new_user" intent extra (false when absent) or accessSetNewUser. Only
     * accessShowNewUserDialog reads it.
     */
    public boolean isNewUser;
    /**
     * Set through accessSetDefaultKid; getKidId reads its "_id" object's "$id" string.
     */
    public JSONObject mDefaultKid;
    public MyFragment myFragment;
    private boolean switchingKid;
    public ScheduleHomeFragment scheduleFragment;
    /**
     * Written first thing in setFragment, even for a code that matches no tab.
     */
    public int currentFragment = FRAGMENT_SCHEDULE;
    /**
     * Only read and written through getLastClickTime and setLastClickTime.
     */
    public long timestamp;

    /**
     * Getters return the tab codes; the found and my getters also call the matching static method
     * and discard its value before returning the constant.
     */
    public static final class TabFragments {
          public TabFragments() {
        }

          public final int getFRAGMENT_SCHEDULE() {
            return HomeActivity.FRAGMENT_SCHEDULE;
        }

          public final int getFRAGMENT_FOUND() {
            HomeActivity.getFragmentFound();
            return HomeActivity.FRAGMENT_FOUND;
        }

          public final int getFRAGMENT_MY() {
            HomeActivity.getFragmentMy();
            return HomeActivity.FRAGMENT_MY;
        }

          public TabFragments(DefaultConstructorMarker marker) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both layouts must contain tvFound, tvSchedule, tvMy and mContainer, because later
        // lookups use these ids whichever layout was chosen.
        if (UiUtils.isPad(this)) {
            setContentView(R.layout.activity_home_pad);
        } else {
            setContentView(R.layout.activity_home);
        }
        // On re-creation the fragment manager has already re-added fragments under the tags used
        // in setFragment. Fetching them here lets setFragment hide and show those instances
        // instead of adding a second copy with the same tag.
        if (bundle != null) {
            foundFragment = (FoundFragment) getSupportFragmentManager().findFragmentByTag("found_fragment");
            scheduleFragment = (ScheduleHomeFragment) getSupportFragmentManager().findFragmentByTag("schedule_fragment");
            myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("my_fragment");
        }
        // Always opens the schedule tab, even after re-creation; currentFragment is not saved, so
        // the previously selected tab is not restored.
        setFragment(FRAGMENT_SCHEDULE);
        // Read after setFragment, which does not look at isNewUser, so the order of these two
        // steps does not matter to it.
        isNewUser = getIntent().getBooleanExtra("new_user", false);
        ((TextView) findCachedView(R.id.tvFound)).setOnClickListener(new HomeNavClickListener(0, this));
        ((TextView) findCachedView(R.id.tvMy)).setOnClickListener(new HomeNavClickListener(1, this));
        ((TextView) findCachedView(R.id.tvSchedule)).setOnClickListener(new HomeNavClickListener(2, this));
        // Starts the default-kid request; KidInfoCallback handles the reply.
        loadKidInfo();
        // Both singleton calls run on every creation of this activity, including re-creation after
        // a configuration change.
        LormevioDataManager.Companion.getGetInstance().refresh();
        LormevioDataManager.Companion.getGetInstance().checkAppVersion();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent sends the user back to the schedule tab; its extras, including
        // "new_user", are not read here.
        setFragment(FRAGMENT_SCHEDULE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Push setup runs on every resume. The schedule fragment is then reset whenever it exists,
        // even if another tab is currently showing.
        LormevioDataManager.Companion.getGetInstance().initPush(this);
        ScheduleHomeFragment scheduleHomeFragment = scheduleFragment;
        if (scheduleHomeFragment != null) {
            scheduleHomeFragment.onLazyReset();
        }
    }

    // Static accessors for the activity's state and actions.
    public static final void accessCheckKidAge(HomeActivity activity) {
        activity.checkKidAge();
    }

    public static final int getCurrentFragment(HomeActivity activity) {
        return activity.currentFragment;
    }

    public static final JSONObject accessDefaultKid(HomeActivity activity) {
        return activity.mDefaultKid;
    }

    public static final long getLastClickTime(HomeActivity activity) {
        return activity.timestamp;
    }

    public final void setSwitchingKid(boolean switching) {
        switchingKid = switching;
    }

    public static final MyFragment accessMyFragment(HomeActivity activity) {
        return activity.myFragment;
    }

    public static final void accessShowRoleCodeDialog(HomeActivity activity) {
        activity.showRoleCodeDialog();
    }

    /**
     * Does nothing unless isNewUser is true, so a launch without the "new_user" extra never shows
     * the dialog.
     */
    public static final void accessShowNewUserDialog(HomeActivity activity) {
        if (activity.isNewUser) {
            DialogHelper.instance.showNewUserDialog(activity, new NewUserDialogCallback(activity));
        }
    }

    public static final void accessSetDefaultKid(HomeActivity activity, JSONObject object) {
        activity.mDefaultKid = object;
    }

    public static final void setLastClickTime(HomeActivity activity, long timestamp) {
        activity.timestamp = timestamp;
    }

    public static final void accessSetNewUser(HomeActivity activity, boolean isNewUser) {
        activity.isNewUser = isNewUser;
    }

    /**
     * Passes the age string unchanged to refreshKidAge, which sends it in the updateKidAge
     * request.
     */
    public static final void accessRefreshKidAge(HomeActivity activity, String age) {
        activity.refreshKidAge(age);
    }

    /**
     * These return literals rather than the constants, so they must be kept equal to
     * FRAGMENT_FOUND and FRAGMENT_MY by hand.
     */
    public static final int getFragmentFound() {
        return 1;
    }

    public static final int getFragmentMy() {
        return 2;
    }

    /**
     * Returns mDefaultKid["_id"]["$id"]; for {"_id":{"$id":"k1"}} the result is "k1". When
     * mDefaultKid is null the method ends in throw null, which raises a NullPointerException, so
     * call it only after a default kid has been stored.
     */
    public final String getKidId() {
        JSONObject jSONObject = mDefaultKid;
        if (jSONObject != null) {
            String string = jSONObject.getJSONObject("_id").getString("$id");
            Intrinsics.a((Object) string, "mDefaultKidId!!.getJSONO…(\"_id\").getString(\"\\$id\")");
            return string;
        }
        Intrinsics.a();
        throw null;
    }

    public final void checkKidAge() {
        ServiceFactory factory = ServiceFactory.INSTANCE;
        // Builds the secure ApiService, chains the checkKidAge call with IoScheduler.scheduler and
        // then MainScheduler.scheduler, and passes it to HomeLoginCallback (activity given twice,
        // two false flags). Handling of the answer lives in that callback.
        ServiceFactory.getSecureService(ApiService.class).checkKidAge().a(IoScheduler.scheduler).a(MainScheduler.scheduler).a(new HomeLoginCallback(this, this, false, false));
    }

    public final void loadKidInfo() {
        ServiceFactory factory = ServiceFactory.INSTANCE;
        // Requests the default kid for the stored user id; loadKidId sends the same request and
        // differs only in its callback.
        ServiceFactory.getSecureService(ApiService.class).getDefaultKid(LormevioDataManager.Companion.getGetInstance().getUserId()).a(IoScheduler.scheduler).a(MainScheduler.scheduler).a(new KidInfoCallback(this, this, false, false));
    }

    public final void loadKidId() {
        ServiceFactory factory = ServiceFactory.INSTANCE;
        ServiceFactory.getSecureService(ApiService.class).getDefaultKid(LormevioDataManager.Companion.getGetInstance().getUserId()).a(IoScheduler.scheduler).a(MainScheduler.scheduler).a(new KidIdCallback(this, this, false, false));
    }

    /**
     * Drops the found and schedule references but keeps myFragment. The next setFragment for those
     * two tabs creates fresh instances and adds them under the same tags.
     */
    public final void clearFragments() {
        foundFragment = null;
        scheduleFragment = null;
    }

    public final void refreshKidAge(String str) {
        ServiceFactory factory = ServiceFactory.INSTANCE;
        ServiceFactory.getSecureService(ApiService.class).updateKidAge(str).a(IoScheduler.scheduler).a(MainScheduler.scheduler).a(new HomeRefreshCallback(this, this, false, false));
    }

    public final void showRoleCodeDialog() {
        DialogHelper.instance.showEditAge(this, new HomeValueCallback(this));
    }

    /**
     * For codes 0, 1 and 2 exactly one fragment ends up shown. Any other code hides all three,
     * still stores the code in currentFragment, and leaves the tab bar unchanged.
     */
    public final void setFragment(int i) {
        currentFragment = i;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.a((Object) transaction, "supportFragmentManager.beginTransaction()");
        FoundFragment foundFragment2 = foundFragment;
        if (foundFragment2 != null) {
            transaction.hide(foundFragment2);
        }
        ScheduleHomeFragment scheduleHomeFragment = scheduleFragment;
        if (scheduleHomeFragment != null) {
            transaction.hide(scheduleHomeFragment);
        }
        MyFragment myFragment2 = myFragment;
        if (myFragment2 != null) {
            transaction.hide(myFragment2);
        }
        // The literal 1 here is the found tab, equal to FRAGMENT_FOUND.
        if (i == 1) {
            BaseFragment baseFragment = foundFragment;
            if (baseFragment != null) {
                transaction.show(baseFragment);
                // Only a reused fragment is reset here; a newly added one is not. The my tab is
                // never reset on switching.
                baseFragment.onLazyReset();
            } else {
                foundFragment = new FoundFragment();
                FoundFragment foundFragment3 = foundFragment;
                if (foundFragment3 != null) {
                    transaction.add(R.id.mContainer, foundFragment3, "found_fragment");
                    Intrinsics.a((Object) transaction, "let {\n                  …gment\")\n                }");
                } else {
                    Intrinsics.a();
                    throw null;
                }
            }
        } else if (i == FRAGMENT_SCHEDULE) {
            ScheduleHomeFragment scheduleHomeFragment2 = scheduleFragment;
            if (scheduleHomeFragment2 != null) {
                transaction.show(scheduleHomeFragment2);
                scheduleHomeFragment2.onLazyReset();
            } else {
                scheduleFragment = new ScheduleHomeFragment();
                ScheduleHomeFragment scheduleHomeFragment3 = scheduleFragment;
                if (scheduleHomeFragment3 != null) {
                    transaction.add(R.id.mContainer, scheduleHomeFragment3, "schedule_fragment");
                    Intrinsics.a((Object) transaction, "let {\n                  …gment\")\n                }");
                } else {
                    Intrinsics.a();
                    throw null;
                }
            }
        } else if (i == FRAGMENT_MY) {
            MyFragment myFragment3 = myFragment;
            if (myFragment3 != null) {
                // Unlike the other two tabs, MyFragment is shown without onLazyReset.
                transaction.show(myFragment3);
            } else {
                myFragment = new MyFragment();
                MyFragment myFragment4 = myFragment;
                if (myFragment4 != null) {
                    transaction.add(R.id.mContainer, myFragment4, "my_fragment");
                    Intrinsics.a((Object) transaction, "let {\n                  …gment\")\n                }");
                } else {
                    Intrinsics.a();
                    throw null;
                }
            }
        }
        // A single commit makes the hides and the show apply together. Commit schedules the
        // change, so the tab bar below is redrawn before the fragments actually switch.
        transaction.commit();
        // Each tab has its own icon size: 24, 20 and 21 dp. The int cast truncates, so a result of
        // 42.75 px becomes 42.
        int myIconSize = (int) UiUtils.dpToPx(this, 24.0f);
        int scheduleIconSize = (int) UiUtils.dpToPx(this, 20.0f);
        int foundIconSize = (int) UiUtils.dpToPx(this, 21.0f);
        // All three tabs get new icons on every switch, so the previous selection is cleared. On
        // phones only the icons change; pads also recolour text and background.
        if (i == 1) {
            Drawable foundIcon = foundIcon(foundIconSize, true);
            Drawable scheduleIcon = scheduleIcon(scheduleIconSize, false);
            Drawable myIcon = myIcon(myIconSize, false);
            ((TextView) findCachedView(R.id.tvFound)).setCompoundDrawables(null, foundIcon, null, null);
            ((TextView) findCachedView(R.id.tvSchedule)).setCompoundDrawables(null, scheduleIcon, null, null);
            ((TextView) findCachedView(R.id.tvMy)).setCompoundDrawables(null, myIcon, null, null);
            // On pads the selected tab gets white text on "#FF6268B3", and the other two get
            // "#FF333333" text on white.
            if (UiUtils.isPad(this)) {
                TextView textView = (TextView) findCachedView(R.id.tvFound);
                Intrinsics.a((Object) textView, "tvFound");
                textView.setTextColor(Color.parseColor("#ffffff"));
                TextView textView2 = (TextView) findCachedView(R.id.tvSchedule);
                Intrinsics.a((Object) textView2, "tvSchedule");
                textView2.setTextColor(Color.parseColor("#FF333333"));
                TextView textView3 = (TextView) findCachedView(R.id.tvMy);
                Intrinsics.a((Object) textView3, "tvMy");
                textView3.setTextColor(Color.parseColor("#FF333333"));
                ((TextView) findCachedView(R.id.tvFound)).setBackgroundColor(Color.parseColor("#FF6268B3"));
                ((TextView) findCachedView(R.id.tvSchedule)).setBackgroundColor(Color.parseColor("#ffffff"));
                ((TextView) findCachedView(R.id.tvMy)).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (i == FRAGMENT_SCHEDULE) {
            Drawable foundIcon2 = foundIcon(foundIconSize, false);
            Drawable scheduleIcon2 = scheduleIcon(scheduleIconSize, true);
            Drawable myIcon2 = myIcon(myIconSize, false);
            ((TextView) findCachedView(R.id.tvSchedule)).setCompoundDrawables(null, scheduleIcon2, null, null);
            ((TextView) findCachedView(R.id.tvFound)).setCompoundDrawables(null, foundIcon2, null, null);
            ((TextView) findCachedView(R.id.tvMy)).setCompoundDrawables(null, myIcon2, null, null);
            if (UiUtils.isPad(this)) {
                TextView textView4 = (TextView) findCachedView(R.id.tvSchedule);
                Intrinsics.a((Object) textView4, "tvSchedule");
                textView4.setTextColor(Color.parseColor("#ffffff"));
                TextView textView5 = (TextView) findCachedView(R.id.tvFound);
                Intrinsics.a((Object) textView5, "tvFound");
                textView5.setTextColor(Color.parseColor("#FF333333"));
                TextView textView6 = (TextView) findCachedView(R.id.tvMy);
                Intrinsics.a((Object) textView6, "tvMy");
                textView6.setTextColor(Color.parseColor("#FF333333"));
                ((TextView) findCachedView(R.id.tvSchedule)).setBackgroundColor(Color.parseColor("#FF6268B3"));
                ((TextView) findCachedView(R.id.tvFound)).setBackgroundColor(Color.parseColor("#ffffff"));
                ((TextView) findCachedView(R.id.tvMy)).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (i == FRAGMENT_MY) {
            Drawable foundIcon3 = foundIcon(foundIconSize, false);
            Drawable scheduleIcon3 = scheduleIcon(scheduleIconSize, false);
            Drawable myIcon3 = myIcon(myIconSize, true);
            ((TextView) findCachedView(R.id.tvFound)).setCompoundDrawables(null, foundIcon3, null, null);
            ((TextView) findCachedView(R.id.tvSchedule)).setCompoundDrawables(null, scheduleIcon3, null, null);
            ((TextView) findCachedView(R.id.tvMy)).setCompoundDrawables(null, myIcon3, null, null);
            if (UiUtils.isPad(this)) {
                TextView textView7 = (TextView) findCachedView(R.id.tvMy);
                Intrinsics.a((Object) textView7, "tvMy");
                textView7.setTextColor(Color.parseColor("#ffffff"));
                TextView textView8 = (TextView) findCachedView(R.id.tvFound);
                Intrinsics.a((Object) textView8, "tvFound");
                textView8.setTextColor(Color.parseColor("#FF333333"));
                TextView textView9 = (TextView) findCachedView(R.id.tvSchedule);
                Intrinsics.a((Object) textView9, "tvSchedule");
                textView9.setTextColor(Color.parseColor("#FF333333"));
                ((TextView) findCachedView(R.id.tvMy)).setBackgroundColor(Color.parseColor("#FF6268B3"));
                ((TextView) findCachedView(R.id.tvSchedule)).setBackgroundColor(Color.parseColor("#ffffff"));
                ((TextView) findCachedView(R.id.tvFound)).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }

    /**
     * On pads a selected tab uses pad_tab_purchase_selected, while unselected reuses the phone
     * resource. Size i is the pixel value from setFragment.
     */
    public final Drawable scheduleIcon(int i, boolean selected) {
        Drawable drawable;
        if (UiUtils.isPad(this)) {
            if (selected) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.pad_tab_purchase_selected);
            } else {
                drawable = ContextCompat.getDrawable(this, R.mipmap.tab_schedule_unselected);
            }
        } else if (selected) {
            drawable = ContextCompat.getDrawable(this, R.mipmap.tab_schedule_selected);
        } else {
            drawable = ContextCompat.getDrawable(this, R.mipmap.tab_schedule_unselected);
        }
        // ContextCompat.getDrawable may return null; the null is passed on and
        // setCompoundDrawables then leaves that slot empty. setBounds is required because
        // setCompoundDrawables draws with the drawable's own bounds, and without them the icon has
        // no size.
        if (drawable != null) {
            drawable.setBounds(0, 0, i, i);
        }
        return drawable;
    }

    /**
     * Same pattern as scheduleIcon: only the selected pad icon has its own resource, and the
     * unselected pad icon is the phone one.
     */
    public final Drawable foundIcon(int i, boolean selected) {
        Drawable drawable;
        if (UiUtils.isPad(this)) {
            if (selected) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.pad_icon_found_selected);
            } else {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_found_unselected);
            }
        } else if (selected) {
            drawable = ContextCompat.getDrawable(this, R.mipmap.icon_found_selected);
        } else {
            drawable = ContextCompat.getDrawable(this, R.mipmap.icon_found_unselected);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, i, i);
        }
        return drawable;
    }

    /**
     * Unlike the other two icon builders, pads use their own resource for both the selected and
     * unselected states.
     */
    public final Drawable myIcon(int i, boolean selected) {
        Drawable drawable;
        if (UiUtils.isPad(this)) {
            if (selected) {
                drawable = ContextCompat.getDrawable(this, R.mipmap.pad_icon_my_selected);
            } else {
                drawable = ContextCompat.getDrawable(this, R.mipmap.pad_icon_my_unselected);
            }
        } else if (selected) {
            drawable = ContextCompat.getDrawable(this, R.mipmap.icon_my_selected);
        } else {
            drawable = ContextCompat.getDrawable(this, R.mipmap.icon_my_unselected);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, i, i);
        }
        return drawable;
    }

    @Override
    public View findCachedView(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        // A missing view is stored as null, but get then returns null, so findViewById runs again
        // on the next call for that id.
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        _$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
