/*
 * Reads and writes the token, a banner, two chosen languages and a clear-cache time in one private
 * preferences file, storing the object values as Gson JSON strings. Each call opens the file by
 * name, so any Context of the app sees the same values. Writers use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.miravio.translator.kmen.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.miravio.translator.kmen.model.BannerModel;
import com.miravio.translator.kmen.model.Language;
import com.google.gson.Gson;

/**
 * Static helpers over one preferences file, SHARE_PREFERENCE, private to the app.
 */
public class RSSharePreference {

	private static final String SHARE_PREFERENCE = "SHARE_PREFERENCE";

	private static final String TOKEN = "TOKEN";

	private static final String BANNER_ADS = "BANNER_ADS";

	private static final String FIRST_LANGUAGE = "FIRST_LANGUAGE";

	private static final String SECOND_LANGUAGE = "SECOND_LANGUAGE";

	private static final String CLEAR_CACHE_DATE = "CLEAR_CACHE_DATE";

	public static String getToken(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
                SHARE_PREFERENCE, Context.MODE_PRIVATE);
		// An empty string means no token is stored; CustomCallback.on401 writes it back to empty.
		return settings.getString(TOKEN, "");
	}

	public static void setToken(Context context, String token) {
		try {

			SharedPreferences share = context.getSharedPreferences(
					SHARE_PREFERENCE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString(TOKEN, token);
			// Any exception is printed and dropped, so a failed write leaves the old value in
			// place.
			editor.apply();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static BannerModel getBannerAds(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				SHARE_PREFERENCE, Context.MODE_PRIVATE);
		// With nothing saved, this is "", and Gson returns null for empty input, so callers get
		// null rather than a blank banner.
		String banners = settings.getString(BANNER_ADS, "");

		Gson gson = new Gson();
		BannerModel bannerModels = gson.fromJson(banners, BannerModel.class);
		return bannerModels;
	}

	public static void setBannerAds(Context context, BannerModel banner) {
		try {

			SharedPreferences share = context.getSharedPreferences(
					SHARE_PREFERENCE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			// The JSON uses BannerModel's src, name, url and btn_label keys, the same ones
			// getBannerAds reads back.
			editor.putString(BANNER_ADS, new Gson().toJson(banner));
			editor.apply();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Language getFirstLanguage(Context context) {

		SharedPreferences settings = context.getSharedPreferences(
				SHARE_PREFERENCE, Context.MODE_PRIVATE);
		String language = settings.getString(FIRST_LANGUAGE, "");
		// Empty means nothing was saved, so null is returned without calling Gson.
		if (!language.isEmpty()) {
			return new Gson().fromJson(language, Language.class);
		}
		return null;
	}

	public static void saveFirstLanguage(Context context, Language language) {
		try {

			// The language is turned into JSON before the file is opened, so an exception from
			// Gson skips the write entirely.
			String firstLanguageJsonString = new Gson().toJson(language);

			SharedPreferences share = context.getSharedPreferences(
					SHARE_PREFERENCE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString(FIRST_LANGUAGE, firstLanguageJsonString);
			editor.apply();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Language getSecondLanguage(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				SHARE_PREFERENCE, Context.MODE_PRIVATE);
		String language = settings.getString(SECOND_LANGUAGE, "");
		if (!language.isEmpty()) {
			return new Gson().fromJson(language, Language.class);
		}
		return null;
	}

	public static void saveSecondLanguage(Context context, Language language) {
		try {

			String secondLanguageJsonString = new Gson().toJson(language);

			SharedPreferences share = context.getSharedPreferences(
					SHARE_PREFERENCE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString(SECOND_LANGUAGE, secondLanguageJsonString);
			editor.apply();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long getClearCacheDate(Context context) {

		SharedPreferences settings = context.getSharedPreferences(
				SHARE_PREFERENCE, Context.MODE_PRIVATE);
		// 0 is returned when no time has been saved.
		long millis = settings.getLong(CLEAR_CACHE_DATE, 0);
		return millis;
	}

	/**
	 * Save the clear cache date
	 * 
	 * @param context
	 */
	public static void setClearCacheDate(Context context, long millis) {
		// Unlike the other setters, this one has no try block, so an exception here reaches the
		// caller.
		SharedPreferences share = context.getSharedPreferences(
				SHARE_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong(CLEAR_CACHE_DATE, millis);
		editor.apply();
	}
}
