/*
 * Keeps user settings in one shared object backed by UtilSharedPreferences. getInstance builds the
 * object on its first call and loads most fields from stored keys. Each setter then updates its
 * field and writes the same key back, so memory and storage agree. Getters come in two kinds: some
 * reread preferences on every call with their own default, and others return the field loaded at
 * creation and kept current by the setters.
 */
package com.telrador.sds.client.constant;

import android.content.Context;

import com.telrador.sds.client.utils.UtilSharedPreferences;

public class SettingInfo {
	private boolean first = true;
	private boolean isWifiRemind = false;
	private boolean isTiming = false;
	private boolean onlyWifi_Download = false;
	private boolean autoCache = false;
	private boolean autoBuy = false;
	private boolean acceptPush = true;
	private boolean acceptPushAtNight = false;
	private boolean timerStart = false;
	private String ignoreAppUpdate = "1.0.0";
	/**
	 * Context used for every preference read and write; for the shared instance it is whichever
	 * context the first getInstance call passed.
	 */
	private Context context;
	private static SettingInfo instance;

	public SettingInfo(Context context) {
		this.context = context;
	}

	/**
	 * Lazy singleton: only the first call creates the object and loads stored values, so later
	 * calls ignore their context argument. The constructor stays public, and an object made
	 * through it skips this loading and keeps the field initializers.
	 */
	public static SettingInfo getInstance(Context context) {
		if (instance == null) {
			instance = new SettingInfo(context);
			instance.first = UtilSharedPreferences.getInstance(context).getBoolean("First");
			instance.onlyWifi_Download = UtilSharedPreferences.getInstance(context).getBoolean("OnlyWifi_Download");
			instance.autoCache = UtilSharedPreferences.getInstance(context).getBoolean("AutoCache");
			instance.autoBuy = UtilSharedPreferences.getInstance(context).getBoolean("AutoBuy");
			instance.acceptPush = UtilSharedPreferences.getInstance(context).getBoolean("AcceptPush", true);
			instance.acceptPushAtNight = UtilSharedPreferences.getInstance(context).getBoolean("AcceptPushAtNight");
			instance.timerStart = UtilSharedPreferences.getInstance(context).getBoolean("TimerStart");
			// The stored default here is an empty string, which replaces the field initializer for
			// objects made by getInstance.
			instance.ignoreAppUpdate = UtilSharedPreferences.getInstance(context).getString("ignoreAppUpdate", "");
		}
		return instance;
	}
	
	/**
	 * Reads the preference on each call with default true; this getter ignores the isWifiRemind
	 * field, which only feeds the write in the setter.
	 */
	public boolean isWifiRemind() {
		return UtilSharedPreferences.getInstance(context).getBoolean("isWifiRemind", true);
	}

	public void setisWifiRemind(boolean WifiRemind) {
		this.isWifiRemind = WifiRemind;
		UtilSharedPreferences.getInstance(context).setBoolean("isWifiRemind", this.isWifiRemind);
	}
	
	/**
	 * Defaults to true when the key is absent, separately from the value loaded into the first
	 * field by getInstance.
	 */
	public boolean isFirst() {
		return UtilSharedPreferences.getInstance(context).getBoolean("First", true);
	}

	public void setFirst(boolean isFirst) {
		this.first = isFirst;
		UtilSharedPreferences.getInstance(context).setBoolean("First", this.first);
	}

	public boolean isOnlyWifi_Download() {
		return UtilSharedPreferences.getInstance(context).getBoolean("OnlyWifi_Download", false);
	}

	public void setOnlyWifi_Download(boolean isOnlyWifi_Download) {
		this.onlyWifi_Download = isOnlyWifi_Download;
		UtilSharedPreferences.getInstance(context).setBoolean("OnlyWifi_Download", this.onlyWifi_Download);
	}

	public boolean isAutoCache() {
		return UtilSharedPreferences.getInstance(context).getBoolean("AutoCache", false);
	}

	public void setAutoCache(boolean isAutoCache) {
		this.autoCache = isAutoCache;
		UtilSharedPreferences.getInstance(context).setBoolean("AutoCache", this.autoCache);
	}

	/**
	 * Returns the cached field rather than rereading preferences, so a value written to the
	 * AutoBuy key by other code is not seen here unless setAutoBuy is called on this object.
	 */
	public boolean isAutoBuy() {
		return this.autoBuy;
	}

	public void setAutoBuy(boolean isAutoBuy) {
		this.autoBuy = isAutoBuy;
		UtilSharedPreferences.getInstance(context).setBoolean("AutoBuy", this.autoBuy);
	}

	public boolean isAcceptPush() {
		return this.acceptPush;
	}

	public void setAcceptPush(boolean isAcceptPush) {
		this.acceptPush = isAcceptPush;
		UtilSharedPreferences.getInstance(context).setBoolean("AcceptPush", this.acceptPush);
	}

	public boolean isAcceptPushAtNight() {
		return this.acceptPushAtNight;
	}

	public void setAcceptPushAtNight(boolean isAcceptPushAtNight) {
		this.acceptPushAtNight = isAcceptPushAtNight;
		UtilSharedPreferences.getInstance(context).setBoolean("AcceptPushAtNight", this.acceptPushAtNight);
	}

	public boolean isTimerStart() {
		return this.timerStart;
	}

	public void setTimerStart(boolean isTimerStart) {
		this.timerStart = isTimerStart;
		UtilSharedPreferences.getInstance(context).setBoolean("TimerStart", this.timerStart);
	}

	/**
	 * @return the ignoreAppUpdate
	 */
	public String getIgnoreAppUpdate() {
		return ignoreAppUpdate;
	}

	/**
	 * @param ignoreAppUpdate the ignoreAppUpdate to set
	 */
	public void setIgnoreAppUpdate(String ignoreAppUpdate) {
		// Field and stored key change together, so the value is also picked up by the load in
		// getInstance after a restart.
		this.ignoreAppUpdate = ignoreAppUpdate;
		UtilSharedPreferences.getInstance(context).setString("ignoreAppUpdate", this.ignoreAppUpdate);
	}
}
