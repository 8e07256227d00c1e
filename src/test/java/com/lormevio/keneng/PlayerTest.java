/*
 * Robolectric tests that drive the audio player and the screens around it against a StubServer
 * that each test starts afresh, checking both what the screens show and the documents the server
 * stores. Each test logs in through AppHost and fills AudioPlayManager's play list from the
 * server's getSongsByAlbum reply. It then launches AudioPlayActivity through the same intent the
 * app builds, and moves the main looper's clock forward to stand for time spent playing. Server
 * state is read back through snapshot and filtered to the session user's documents. The
 * LormevioDataManager and AudioPlayManager singletons outlive a single test, so setUp clears user
 * data, tearDown empties the play list, and one test resets the manager's refCount by reflection.
 */
package com.lormevio.keneng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.api.ApiService;
import app.update.AudioPlayManager;
import app.update.LormevioDataManager;
import app.update.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.audio.AudioPlayActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The player: a song of an album's list plays, pauses, moves on, asks its quiz. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Login number for every test. The comment test expects the nickname 138****0001, which is
     * this number with its middle four digits masked, so changing it changes that assertion.
     */
    static final String MOBILE = "13800000001";
    /**
     * Album whose song list open() turns into the play list. The tests expect SONG1 to be its
     * first song, with 夏天的雨 next and 秋天的叶 last.
     */
    static final String ALBUM = "65a0f1c2000000000000f001";
    static final String SONG1 = "65a0f1c20000000000010001";

    /**
     * Started anew in setUp. Its snapshot() is the source for every check on stored documents.
     */
    private StubServer server;
    /**
     * Kept as a field so the mini-player test can pause and stop the player separately from the
     * screen that opens over it.
     */
    private org.robolectric.android.controller.ActivityController<AudioPlayActivity> player;

    @Before
    public void setUp() {
        // Runs before the server starts so that no session from an earlier test is left when this
        // test logs in.
        LormevioDataManager.Companion.getGetInstance().clearUserData();
        server = AppHost.start();
        AppHost.playMedia();
    }

    /** The play list's tasks go, and their endSongPlay replies arrive, while this test's session stands. */
    @org.junit.After
    public void tearDown() {
        // The condition is always false, so idleUntil simply runs the looper for the whole 300 ms.
        // This gives the play list's pending endSongPlay replies time to land while this test's
        // session still exists.
        AudioPlayManager.Companion.getGetInstance().clearPlayList();
        AppHost.idleUntil(() -> false, 300);
    }

    /** Logs in with the stand-in's pin in the role (KID or PARENT), as the login screen stores it. */
    private void login(String role) {
        AppHost.login(MOBILE, role);
    }

    /** As the album's song list does: its getSongsByAlbum array becomes the play list, then launch. */
    private AudioPlayActivity open(String songId) {
        // The first value of the call's result is the reply. Its data is parsed as a JSON array
        // and becomes the play list, in which the activity then looks up the song by id.
        BaseNewResponse songs = AppHost.call(ServiceFactory.getSecureService(ApiService.class)
                .getSongsByAlbum(ALBUM, LormevioDataManager.Companion.getGetInstance().getUserId())).values().get(0);
        AudioPlayManager.Companion.getGetInstance().setPlayList(JSON.parseArray(songs.getData()));
        // A plain activity serves as the caller so that AudioPlayActivity.launch builds the real
        // intent. Its extras, such as song_id and from, reach the player exactly as the app sets
        // them.
        org.robolectric.android.controller.ActivityController<android.app.Activity> caller =
                Robolectric.buildActivity(android.app.Activity.class).setup();
        AudioPlayActivity.launch(caller.get(), songId, "album");
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        player = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup();
        // Moves the caller out of the foreground once the player is set up, as happens when one
        // screen opens over another.
        caller.pause().stop();
        return player.get();
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    /** The session user's documents of the collection in the stand-in's state (the seed holds other users'). */
    private JSONArray mine(String collection) {
        // The collection may be absent from the snapshot, which gives null here and an empty
        // result below.
        JSONArray all = server.snapshot().getJSONArray(collection);
        JSONArray mine = new JSONArray();
        if (all != null) {
            // The session's user id is read each time mine is called, so after a re-login the
            // documents counted are those of the user who is logged in at that moment.
            all.stream().filter(d -> LormevioDataManager.Companion.getGetInstance().getUserId()
                    .equals(((JSONObject) d).getString("user_id"))).forEach(mine::add);
        }
        return mine;
    }

    private static void waitFor(String what, java.util.function.BooleanSupplier done) {
        // idleUntil reports whether the condition came true within 5 s. The message names what was
        // awaited when it did not.
        assertTrue(what, AppHost.idleUntil(done, 5_000));
    }

    private static void play(long ms) {
        // Advances the main looper's virtual clock and runs every task due within that time. For
        // example, 5 500 ms of progress ticks shows as "00:05", because only whole seconds are
        // displayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void songPlaysAndPausingSendsTheSecondsPlayed() {
        login("KID");
        AudioPlayActivity activity = open(SONG1);
        View phone = activity.findViewById(R.id.phoneView);
        waitFor("album name from getAlbum", () -> "小熊的四季".equals(text(phone, R.id.tvAlbumName).getText().toString()));
        assertEquals("春天的花", text(phone, R.id.tvSongName).getText().toString());
        play(5_500);
        assertEquals("00:05", text(phone, R.id.tvProgress).getText().toString());
        assertEquals("01:00", text(phone, R.id.tvDuration).getText().toString());

        // Pressing play while playing pauses the song. The pause sends endSongPlay, whose stored
        // end_length of 5 matches the whole seconds of the 5.5 s played.
        phone.findViewById(R.id.btnPlay).performClick();
        waitFor("endSongPlay", () -> mine("play_records").getJSONObject(0).getIntValue("end_length") == 5);
    }

    private static boolean toasted(String text) {
        // Matches any toast shown so far in the test, not only the latest one.
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    private static android.app.Dialog dialogWith(int id) {
        // Gives the first dialog that is showing and contains the view, or null when there is
        // none.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Test
    public void endedSongAsksItsQuizThenTheAnswerIsStoredAndTheNextSongPlays() {
        login("KID");
        AudioPlayActivity activity = open(SONG1);
        View phone = activity.findViewById(R.id.phoneView);
        androidx.viewpager.widget.ViewPager pages = phone.findViewById(R.id.audioRecycleView);
        waitFor("song loaded", () -> "小熊的四季".equals(text(phone, R.id.tvAlbumName).getText().toString()));
        View answer = phone.findViewById(R.id.llAnswersOptions).getRootView();
        // Submitting before the song has ended is refused with a toast, and nothing is stored.
        phone.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toasted("听完音频再来答题哦"));

        // Running past the media's length plus one second ends the song. The end stores a
        // finished_songs document and turns the phone pager to its answer page at index 2.
        play(AppHost.MEDIA_MS + 1_000);
        waitFor("finishedSongRecord", () -> !mine("finished_songs").isEmpty());
        assertEquals("answer page", 2, pages.getCurrentItem());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.tvShowPlayQuiz).getVisibility());
        assertEquals("《春天的花》讲的是什么？", text(phone, R.id.tvQuestion).getText().toString());
        play(AppHost.MEDIA_MS + 1_000);

        android.widget.LinearLayout options = phone.findViewById(R.id.llAnswersOptions);
        assertEquals(3, options.getChildCount());
        assertEquals("lyrics locked", View.VISIBLE, phone.findViewById(R.id.tvShowNoAnswer).getVisibility());
        // Taking the first option stores answer 1 below, so options are numbered from 1 in the
        // quiz record.
        options.getChildAt(0).performClick();
        phone.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toasted("真棒！你学会了第1课！"));
        waitFor("share dialog", () -> dialogWith(R.id.btnGo) != null);
        JSONObject record = mine("quiz_records").getJSONObject(0);
        assertEquals(1, record.getIntValue("answer"));
        assertTrue(toasted("经验+10"));
        assertEquals(View.GONE, phone.findViewById(R.id.tvShowNoAnswer).getVisibility());

        // btnGo in the share dialog moves on to the next song in the list.
        dialogWith(R.id.btnGo).findViewById(R.id.btnGo).performClick();
        waitFor("next song", () -> "夏天的雨".equals(text(phone, R.id.tvSongName).getText().toString()));
    }

    private static String songName(View phone) {
        return text(phone, R.id.tvSongName).getText().toString();
    }

    @Test
    public void nextIsLockedUntilTheQuizIsAnsweredAndTheListWrapsAround() {
        login("KID");
        AudioPlayActivity activity = open(SONG1);
        View phone = activity.findViewById(R.id.phoneView);
        waitFor("first song", () -> "春天的花".equals(songName(phone)));
        // Next is refused while the current song's quiz is unanswered, and the song stays the
        // same.
        phone.findViewById(R.id.btnNext).performClick();
        assertTrue(toasted("请先完成上一节课的问答"));
        assertEquals("春天的花", songName(phone));

        // Previous is not locked by the quiz. From the first song it wraps round to the last one.
        phone.findViewById(R.id.btnPre).performClick();
        waitFor("previous of the first is the last", () -> "秋天的叶".equals(songName(phone)));
        // skip on the answer page goes on: after the last comes the first again
        phone.findViewById(R.id.btnSkipAnswer).performClick();
        waitFor("next of the last is the first", () -> "春天的花".equals(songName(phone)));
        androidx.viewpager.widget.ViewPager pages = phone.findViewById(R.id.audioRecycleView);
        assertEquals(0, pages.getCurrentItem());
        // Each song start stores a play record whose from field names how it began: album for the
        // opening launch, last for the previous button and next for the skip.
        JSONArray plays = mine("play_records");
        assertEquals("album", plays.getJSONObject(0).getString("from"));
        assertEquals("last", plays.getJSONObject(1).getString("from"));
        assertEquals("next", plays.getJSONObject(2).getString("from"));
    }

    @Test
    public void theHeartTogglesTheFavourite() {
        login("KID");
        AudioPlayActivity activity = open(SONG1);
        View phone = activity.findViewById(R.id.phoneView);
        waitFor("song loaded", () -> "小熊的四季".equals(text(phone, R.id.tvAlbumName).getText().toString()));
        // Each tap flips the state. The toast confirms the server's reply, and favorite_songs then
        // holds one document and afterwards none.
        phone.findViewById(R.id.ivFav).performClick();
        waitFor("favoured", () -> toasted("已收藏"));
        assertEquals(1, mine("favorite_songs").size());
        phone.findViewById(R.id.ivFav).performClick();
        waitFor("unfavoured", () -> toasted("取消收藏"));
        assertEquals(0, mine("favorite_songs").size());
    }

    @Test
    public void aParentSeesTheChildsAnswerAndCannotSubmit() {
        login("KID");
        // The quiz answer is uploaded straight through the API as the kid, so the parent opens a
        // song that already has an answer.
        AppHost.call(ServiceFactory.getSecureService(ApiService.class)
                .uploadQuizRecord(SONG1, "65a0f1c20000000000020001", 2)).assertComplete();
        login("PARENT");
        AudioPlayActivity activity = open(SONG1);
        View phone = activity.findViewById(R.id.phoneView);
        waitFor("song loaded", () -> "春天的花".equals(songName(phone)));
        assertEquals("以下为孩子的答题情况", text(phone, R.id.tvChildAnswer).getText().toString());
        assertEquals(View.GONE, phone.findViewById(R.id.btnSubmit).getVisibility());
        // performClick still runs the listener of a view that is GONE. This reaches the parent
        // branch, which only shows a toast, so quiz_records keeps its single document.
        phone.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toasted("请切换到孩子身份收听"));
        assertEquals(1, mine("quiz_records").size());
    }

    /** The list's rows as laid out on a phone screen. */
    private static androidx.recyclerview.widget.RecyclerView laidOut(android.app.Activity activity, int id) {
        // A RecyclerView creates its row views only after it is measured and laid out. 1080×1920
        // px gives the list a phone-sized area for its rows.
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void commentsOfTheSongArePostedListedAndDeleted() {
        login("KID");
        AudioPlayActivity player = open(SONG1);
        View phone = player.findViewById(R.id.phoneView);
        waitFor("song loaded", () -> "小熊的四季".equals(text(phone, R.id.tvAlbumName).getText().toString()));
        phone.findViewById(R.id.ivComment).performClick();
        // The comment button starts CommentActivity. Building that activity from the captured
        // intent hands it the song's extras, from which it shows the song and album names.
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertNotNull("comment button opens the comments", intent);
        com.lormevio.keneng.module.comment.CommentActivity comments = Robolectric.buildActivity(
                com.lormevio.keneng.module.comment.CommentActivity.class, intent).setup().get();
        assertEquals("春天的花", text(comments.getWindow().getDecorView(), R.id.tvSongName).getText().toString());
        assertEquals("小熊的四季", text(comments.getWindow().getDecorView(), R.id.tvAlbumName).getText().toString());
        waitFor("no replies yet", () -> comments.findViewById(R.id.llNoComment).getVisibility() == View.VISIBLE);

        // An empty reply is refused with a toast, and no request is sent.
        comments.findViewById(R.id.btnReply).performClick();
        assertTrue(toasted("请输入内容"));
        ((android.widget.EditText) comments.findViewById(R.id.etComment)).setText("小熊真可爱");
        comments.findViewById(R.id.btnReply).performClick();
        waitFor("the list reloads", () -> comments.findViewById(R.id.commentList).getVisibility() == View.VISIBLE);
        androidx.recyclerview.widget.RecyclerView list = laidOut(comments, R.id.commentList);
        assertEquals(1, list.getChildCount());
        assertEquals("小熊真可爱", text(list.getChildAt(0), R.id.tvContent).getText().toString());
        assertEquals("138****0001", text(list.getChildAt(0), R.id.tvNickName).getText().toString());
        assertEquals(1, server.snapshot().getJSONArray("replies").size());

        // Deleting the only reply empties the server's replies collection, and the screen falls
        // back to its no-comment view.
        list.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        waitFor("deleted", () -> toasted("删除成功！"));
        assertEquals(0, server.snapshot().getJSONArray("replies").size());
        assertEquals(View.VISIBLE, comments.findViewById(R.id.llNoComment).getVisibility());
    }

    /** The backend publishes a newer version of the app. */
    private void publish(int number, String mode) {
        // A fastjson JSONObject built with true keeps its keys in insertion order.
        JSONObject version = new JSONObject(true);
        version.put("platform", "android");
        version.put("version_number", number);
        // Derives the shown version from the number. For example, 106 gives "1.0.6", which is the
        // text the download screen is expected to show.
        version.put("version_code", "1.0." + (number - 100));
        version.put("update_mode", mode);
        version.put("version_updates", "<p>播放页可以收藏课程</p>");
        version.put("apk_address", "files/apk/keneng-" + number + ".apk");
        // Inserted through edit, so the next version check made by the app finds this document.
        server.edit(state -> state.insert("app_versions", version));
    }

    @Test
    public void aboutUsFindsANewerVersionDownloadsItAndAsksToInstall() {
        login("PARENT");
        com.lormevio.keneng.module.user.AboutUsActivity about =
                Robolectric.buildActivity(com.lormevio.keneng.module.user.AboutUsActivity.class).setup().get();
        about.findViewById(R.id.myUpgrade).performClick();
        // Before anything is published, the check finds no newer version.
        waitFor("the latest already", () -> toasted("暂无新版本!"));

        // With the mode published here, the download screen keeps ivClose visible. The mode
        // published in the required-update test hides it.
        publish(106, "建议");
        about.findViewById(R.id.myUpgrade).performClick();
        waitFor("a newer one", () -> toasted("检测到有新版本!"));
        // The version check starts DownloadActivity from the application context, so the intent is
        // read from the application's shadow rather than the activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.lormevio.keneng.module.DownloadActivity.class.getName(), intent.getComponent().getClassName());
        com.lormevio.keneng.module.DownloadActivity download =
                Robolectric.buildActivity(com.lormevio.keneng.module.DownloadActivity.class, intent).setup().get();
        assertEquals("最新版本：1.0.6", text(download.getWindow().getDecorView(), R.id.tvUpgradeVersion).getText().toString());
        assertEquals("播放页可以收藏课程", text(download.getWindow().getDecorView(), R.id.tvUpgradeInfo1).getText().toString().trim());
        assertEquals(View.VISIBLE, download.findViewById(R.id.ivClose).getVisibility());

        // Storage permissions and the permission to install packages are granted up front, so the
        // button goes straight into the download in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(download.getPackageManager()).setCanRequestPackageInstalls(true);
        download.findViewById(R.id.btnDown).performClick();
        // The download screen finishes itself once the file is complete, with its progress bar at
        // 100. It then starts the install intent checked below.
        waitFor("downloaded", download::isFinishing);
        assertEquals(100, ((android.widget.ProgressBar) download.findViewById(R.id.progressBar)).getProgress());
        Intent install = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.examplecorp.keneng.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void aRequiredUpdateAtTheStartCannotBeClosed() {
        login("PARENT");
        publish(107, "强制");
        // Setting up HomeActivity runs the start's checkVersion with no tap.
        Robolectric.buildActivity(com.lormevio.keneng.module.home.HomeActivity.class).setup();
        Intent[] intent = new Intent[1];
        // Other activities may be started before the update screen, so started intents are drained
        // until one targets DownloadActivity. The one-element array carries the result out of the
        // lambda.
        waitFor("the start's checkVersion opens the update", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().endsWith("DownloadActivity")) intent[0] = next;
            return intent[0] != null;
        });
        com.lormevio.keneng.module.DownloadActivity download =
                Robolectric.buildActivity(com.lormevio.keneng.module.DownloadActivity.class, intent[0]).setup().get();
        assertEquals("最新版本：1.0.7", text(download.getWindow().getDecorView(), R.id.tvUpgradeVersion).getText().toString());
        assertEquals(View.GONE, download.findViewById(R.id.ivClose).getVisibility());
        // With a required update, back does not finish the download screen.
        download.onBackPressed();
        assertTrue(!download.isFinishing());
    }

    @Test
    public void theMiniPlayerShowsTheSongElsewhereReopensItAndStopsWithTheLastScreen() throws Exception {
        // screens of earlier tests in this sandbox were never stopped: count from none
        java.lang.reflect.Field started = AudioPlayManager.class.getDeclaredField("refCount");
        // refCount is private, so it is set through reflection. Zero here means that stopping the
        // last screen below stops the playback.
        started.setAccessible(true);
        started.setInt(AudioPlayManager.Companion.getGetInstance(), 0);
        login("KID");
        // Background play is switched off, so stopping the last screen ends the song instead of
        // letting it play on.
        LormevioDataManager.Companion.getGetInstance().setBackgroundPlayAudio(false);
        AudioPlayActivity activity = open(SONG1);
        waitFor("song loaded", () -> "春天的花".equals(songName(activity.findViewById(R.id.phoneView))));
        play(3_500);

        // another screen opens over the player (it starts before the player stops)
        player.pause();
        org.robolectric.android.controller.ActivityController<com.lormevio.keneng.module.user.AboutUsActivity> other =
                Robolectric.buildActivity(com.lormevio.keneng.module.user.AboutUsActivity.class).setup();
        player.stop();
        // The other screen's mini player shows the song that is still loaded in AudioPlayManager.
        View mini = other.get().findViewById(R.id.mMediaPlayerView);
        assertEquals(View.VISIBLE, mini.getVisibility());
        waitFor("cover from getAlbum", () -> mini.findViewById(R.id.ivCover).getAnimation() != null);
        mini.findViewById(R.id.ivCover).performClick();
        // Tapping the cover reopens the player with the same song_id and from extras that the
        // first launch used.
        Intent again = shadowOf(other.get()).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(SONG1, again.getStringExtra("song_id"));
        assertEquals("album", again.getStringExtra("from"));

        other.pause().stop();
        // Running the looper after the last screen stops lets the manager release the song. This
        // clears the current audio and hides the mini player.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, AudioPlayManager.Companion.getGetInstance().getCurrentAudioInfo());
        assertEquals(View.GONE, mini.getVisibility());
        // (the cover's rotation moves the looper's clock on too)
        waitFor("the released song sends its seconds",
                () -> mine("play_records").getJSONObject(0).getIntValue("end_length") >= 3);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void onATabletThePadViewPlaysAndAnswers() {
        login("KID");
        AudioPlayActivity activity = open(SONG1);
        View pad = activity.findViewById(R.id.padView);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.phoneView).getVisibility());
        waitFor("song loaded", () -> "春天的花".equals(songName(pad)));
        assertEquals("小熊的四季", text(pad, R.id.tvAlbumName).getText().toString());
        play(5_500);
        assertEquals("00:05", text(pad, R.id.tvProgress).getText().toString());

        play(AppHost.MEDIA_MS);
        androidx.viewpager.widget.ViewPager pages = pad.findViewById(R.id.padRecycleView);
        waitFor("answer page", () -> pages.getCurrentItem() == 1);
        play(AppHost.MEDIA_MS + 1_000);
        android.widget.LinearLayout options = pad.findViewById(R.id.llAnswersOptions);
        // The second option is a wrong answer. It still stores a quiz record, here with answer 2,
        // and still opens the share dialog.
        options.getChildAt(1).performClick();
        pad.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toasted("哎呀！好像不是这个呢！！"));
        waitFor("share dialog", () -> dialogWith(R.id.btnGo) != null);
        assertEquals(2, mine("quiz_records").getJSONObject(0).getIntValue("answer"));
    }

    @Test
    public void aVideoPlaysToItsEndAndReplays() {
        login("KID");
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The video URL points at a file served by the stub server.
        com.lormevio.keneng.module.common.VideoActivity.start(caller, AppHost.url() + "files/video/intro.mp4");
        com.lormevio.keneng.module.common.VideoActivity video = Robolectric.buildActivity(
                com.lormevio.keneng.module.common.VideoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View complete = video.findViewById(R.id.complete_container);
        // The completion overlay is the parent of complete_container. Its visibility tells whether
        // the video has reached its end.
        View overlay = (View) complete.getParent();
        play(1_000);
        assertEquals(View.GONE, overlay.getVisibility());
        play(AppHost.MEDIA_MS);
        assertEquals("the completion overlay", View.VISIBLE, overlay.getVisibility());

        // Replay hides the overlay again. Half the media's length later it is still hidden, and
        // after the second half plus one second it shows again.
        video.findViewById(R.id.ll_replay).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        play(AppHost.MEDIA_MS / 2);
        assertEquals("playing again", View.GONE, overlay.getVisibility());
        play(AppHost.MEDIA_MS / 2 + 1_000);
        assertEquals("at the end again", View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void anAnsweredSongEndsStraightIntoTheNextWithoutItsQuiz() {
        login("KID");
        // SONG1's quiz is answered before the player opens. Its end therefore goes straight to the
        // next song, with the pager on page 0 and no quiz prompt.
        AppHost.call(ServiceFactory.getSecureService(ApiService.class)
                .uploadQuizRecord(SONG1, "65a0f1c20000000000020001", 1)).assertComplete();
        AudioPlayActivity activity = open(SONG1);
        View phone = activity.findViewById(R.id.phoneView);
        waitFor("song loaded", () -> "春天的花".equals(songName(phone)));
        assertEquals(View.INVISIBLE, phone.findViewById(R.id.tvHintAnswer).getVisibility());
        play(AppHost.MEDIA_MS + 1_000);
        waitFor("the next song", () -> "夏天的雨".equals(songName(phone)));
        androidx.viewpager.widget.ViewPager pages = phone.findViewById(R.id.audioRecycleView);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.GONE, phone.findViewById(R.id.tvShowPlayQuiz).getVisibility());
        assertEquals("next", mine("play_records").getJSONObject(1).getString("from"));
    }
}
