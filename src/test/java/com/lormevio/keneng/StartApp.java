package com.lormevio.keneng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.GuideActivity;
import com.lormevio.keneng.widget.ImageViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as the README's start command runs it (not a test: `mvn -B test -Dtest=StartApp
 * -Dsurefire.failIfNoSpecifiedTests=false`). It does the host's part only: starts the server
 * stand-in and points the app at it (AppHost), lets MediaPlayer play any URL, launches the
 * launcher GuideActivity, follows each started Intent to the next Activity, prints each screen
 * (class name and visible texts) and saves the last one as target/StartApp.png. On a first start
 * it acts as the user where the app waits for one: it agrees to the policy and pages the guide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.start();
        AppHost.playMedia();
        Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        for (int screen = 0; screen < 10; screen++) {
            Activity shown = activity;
            Intent[] next = new Intent[1];
            // a screen has settled when it started the next one or 3 s passed (server replies)
            AppHost.idleUntil(() -> (next[0] = nextStarted(shown)) != null, 3_000);
            print(activity);
            if (next[0] == null) next[0] = actAsUser(activity);
            if (next[0] == null || next[0].getComponent() == null) break;
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next[0]).setup().get();
        }
        save(activity, new File("target/StartApp.png"));
    }

    /** Where the first start waits for the user: it agrees to the policy and pages through the guide. */
    private static Intent actAsUser(Activity activity) {
        Dialog dialog = shownDialog();
        View agree = dialog == null ? null : dialog.findViewById(R.id.tvAgree);
        if (agree == null) return null;
        System.out.println("   -> the user taps " + ((TextView) agree).getText());
        agree.performClick();
        ViewPager pages = ImageViewPager.getViewPager(activity.findViewById(R.id.splash_viewpager));
        Intent next = null;
        for (int page = 0; page < pages.getAdapter().getCount() && next == null; page++) {
            pages.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            System.out.println("   guide page " + (page + 1) + "/" + pages.getAdapter().getCount());
            next = nextStarted(activity);
        }
        return next;
    }

    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Dialog shownDialog() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown = dialog;
        }
        return shown;
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) System.out.println("   " + text);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("   [dialog]");
            for (String text : texts) System.out.println("   " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) texts.add(text.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The Activity's window, with a shown dialog drawn centred over it on a dimmed background. */
    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
