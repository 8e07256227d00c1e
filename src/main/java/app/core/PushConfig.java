/*
 * Sets up push messaging and keeps app-wide switches and constant strings in static fields. init
 * checks the context, logs the start, creates a high-importance notification channel on Android
 * 8.0 and later, initialises the push service factory and then registers with a callback built
 * around a new PushCallbackOwner. The get and set methods only read or write the static fields, so
 * every PushConfig object, INSTANCE included, sees the same values. Every debug switch starts as
 * true.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.dialog.EmptyCommonCallback;
import app.dialog.LogUtils;
import app.dialog.PushCallbackOwner;

import com.alibaba.sdk.android.push.impl.j;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import d.b.b.Intrinsics;

public final class PushConfig {

	public static final PushConfig INSTANCE = new PushConfig();

	/**
	 * Starts as true and can be changed at run time through setEnableShowLog.
	 */
	public static boolean enableShowLog = true;

	public static boolean DEBUG_OBD = true;
	public static boolean DEBUG_METER = true;
	public static boolean DEBUG_LOCATION = true;
	public static boolean DEBUG_SPEECH = true;
	public static boolean DEBUG_PUSH = true;
	public static boolean DEBUG_DB = true;
	public static boolean DEBUG_FILE = true;
	public static boolean DEBUG_HOTFIX = true;
	public static boolean DEBUG_DAEMON = true;
	public static boolean DEBUG_UPGRADE = true;
	public static boolean DEBUG_HTTP = true;
	public static boolean DEBUG_GPS = true;

	/**
	 * These three strings are read through getters only; no setters exist for them.
	 */
	public static String TOKEN_KEY = "Authorization";
	public static String ACTION_REFRESH_AUDIO = "com.lormevio.keneng.refresh_audio";
	public static String ACTION_STOP_AUDIO = "com.lormevio.keneng.stop_audio";

	/**
	 * Needs a non-null context; each call builds a new PushCallbackOwner and runs the whole setup
	 * again.
	 */
	public final void init(Context context) {
		if (context == null) {
			Intrinsics.a("context");
			throw null;
		}
		LogUtils.INSTANCE.log("开始初始化阿里云推送");
		PushCallbackOwner coordinator = new PushCallbackOwner();

		// NotificationChannel exists only from API 26, so older devices skip channel creation
		// entirely.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			String channelId = "channel_notification";
			String channelName = "可能学园";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			// Importance, lights and vibration set here take effect when the channel is first
			// created; if a channel with this id already exists, Android updates only its name and
			// description.
			NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
			channel.setDescription("可能学园");
			channel.enableLights(true);
			// Opaque red in ARGB form.
			channel.setLightColor(0xffff0000);
			channel.enableVibration(true);
			// Android reads the pattern as alternating off and on durations in milliseconds,
			// starting with off: wait 100, vibrate 200, wait 300, vibrate 400, and so on.
			long[] vibration = { 100, 200, 300, 400, 500, 400, 300, 200, 400 };
			channel.setVibrationPattern(vibration);
			notificationManager.createNotificationChannel(channel);
		}
		// The push service is initialised with the context before the registration on the next
		// line.
		PushServiceFactory.init(context);
		j.b.register(context, new EmptyCommonCallback(coordinator));
	}

		/**
		 * Each accessor pair reads or writes the matching static flag, so a change made through
		 * any caller is seen by all others at once.
		 */
		public final boolean getDEBUG_PUSH() {
			return DEBUG_PUSH;
		}

		public final void setDEBUG_PUSH(boolean value) {
			DEBUG_PUSH = value;
		}

		public final boolean getDEBUG_GPS() {
			return DEBUG_GPS;
		}

		public final void setDEBUG_GPS(boolean value) {
			DEBUG_GPS = value;
		}

		public final boolean getDEBUG_HTTP() {
			return DEBUG_HTTP;
		}

		public final void setDEBUG_HTTP(boolean value) {
			DEBUG_HTTP = value;
		}

		public final boolean getDEBUG_UPGRADE() {
			return DEBUG_UPGRADE;
		}

		public final void setDEBUG_UPGRADE(boolean value) {
			DEBUG_UPGRADE = value;
		}

		public final boolean getDEBUG_DAEMON() {
			return DEBUG_DAEMON;
		}

		public final void setDEBUG_DAEMON(boolean value) {
			DEBUG_DAEMON = value;
		}

		public final boolean getDEBUG_HOTFIX() {
			return DEBUG_HOTFIX;
		}

		public final void setDEBUG_HOTFIX(boolean value) {
			DEBUG_HOTFIX = value;
		}

		public final boolean getDEBUG_FILE() {
			return DEBUG_FILE;
		}

		public final void setDEBUG_FILE(boolean value) {
			DEBUG_FILE = value;
		}

		public final boolean getDEBUG_DB() {
			return DEBUG_DB;
		}

		public final void setDEBUG_DB(boolean value) {
			DEBUG_DB = value;
		}

		public final boolean getDEBUG_SPEECH() {
			return DEBUG_SPEECH;
		}

		public final void setDEBUG_SPEECH(boolean value) {
			DEBUG_SPEECH = value;
		}

		public final boolean getDEBUG_LOCATION() {
			return DEBUG_LOCATION;
		}

		public final void setDEBUG_LOCATION(boolean value) {
			DEBUG_LOCATION = value;
		}

		public final boolean getDEBUG_METER() {
			return DEBUG_METER;
		}

		public final void setDEBUG_METER(boolean value) {
			DEBUG_METER = value;
		}

		public final boolean getDEBUG_OBD() {
			return DEBUG_OBD;
		}

		public final void setDEBUG_OBD(boolean value) {
			DEBUG_OBD = value;
		}

		public final boolean getEnableShowLog() {
			return enableShowLog;
		}

		public final void setEnableShowLog(boolean value) {
			enableShowLog = value;
		}

		public final String getTOKEN_KEY() {
			return TOKEN_KEY;
		}

		public final String getACTION_REFRESH_AUDIO() {
			return ACTION_REFRESH_AUDIO;
		}

		public final String getACTION_STOP_AUDIO() {
			return ACTION_STOP_AUDIO;
		}
}
