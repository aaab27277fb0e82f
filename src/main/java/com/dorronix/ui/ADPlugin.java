/*
 * Turns entries of the "adData" JSON, read through AssetsUtils, into ad calls on UnityApi. getAdId
 * and getAdPosition look up one key each, and getAdPosition splits a comma-separated value into
 * screen fractions. AD_Native passes those fractions through generateWKArgs to build the frame and
 * button JSON for UnityApi.showAd. When UnityApi gives a positive refresh time, a TimeThreadUtils
 * timer repeats the show, and the static map keeps those timers by ad id so AD_CloseNative can
 * stop them. Every lookup reads and parses the data again.
 */
package com.dorronix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.common.UnityApi;
import com.sdk.GameMainActivity;
import com.dorronix.sdk.AssetsUtils;
import com.dorronix.sdk.TimeThreadUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and the map is the only shared state: AD_Native adds timers to it and
 * AD_CloseNative stops and removes them.
 */
public class ADPlugin {
	// 按广告 id 存放定时刷新的线程
	static Map<String, TimeThreadUtils> map = new HashMap<>();

	/**
	 * Returns two JSON strings: the ad frame first and the button second. Sizes are screen
	 * fractions, and x is shifted so rate_x 0 is flush left and 1 is flush right. For example, on
	 * a 1080 px wide screen with rate_width 0.5 and rate_x 0.5, width is 540 and x is 540 - 270 =
	 * 270, which centres the frame.
	 */
	public static String[] generateWKArgs(double rate_width, double rate_height, double rate_x, double rate_y,
			double alpha, double btn_rate_width, double btn_rate_height, double btn_rate_x, double btn_rate_y,
			String btn_name, int btn_num, boolean btn_isscale) {

		String[] args = new String[2];

		int[] screen = ScreenUtils.getScreen(GameMainActivity.getActivity());
		// 获取屏幕的宽和高
		int screen_width = screen[0];
		int screen_height = screen[1];

		// 计算相应
		double width = screen_width * rate_width;
		double height = screen_height * rate_height;
		double x = screen_width * rate_x - width * rate_x;
		// y is not shifted like x, so rate_y places the top edge; rate_y 0.8 on a 1920 px high
		// screen gives 1536 whatever the height.
		double y = screen_height * rate_y;

		JSONObject jsonObject = new JSONObject();
		try {
			// Numbers are stored as strings through "" + concatenation, so width 540 is written as
			// "540.0".
			jsonObject.put("width", "" + width);
			jsonObject.put("height", "" + height);
			jsonObject.put("x", "" + x);
			jsonObject.put("y", "" + y);
			jsonObject.put("alpha", "" + alpha);
			jsonObject.put("scene_name", "VIP礼包");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 计算相应
		double btn_width = screen_width * btn_rate_width;
		double btn_height = screen_height * btn_rate_height;
		// The button uses the same left-to-right shift; btn_rate_width 0.2 and btn_rate_x 1 on
		// 1080 px give btn_width 216 and btn_x 864, flush right.
		double btn_x = screen_width * btn_rate_x - btn_width * btn_rate_x;
		double btn_y = screen_height * btn_rate_y;

		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("btn_width", "" + btn_width);
			jsonObject1.put("btn_height", "" + btn_height);
			jsonObject1.put("btn_x", "" + btn_x);
			jsonObject1.put("btn_y", "" + btn_y);
			jsonObject1.put("btn_alpha", "1.0");
			// A non-negative btn_num is appended as a suffix, so "native_home" with 2 becomes
			// "native_home2", while -1 keeps the plain name.
			if(btn_num > -1) {
				jsonObject1.put("btn_name", btn_name + btn_num);
			}else {
				jsonObject1.put("btn_name", btn_name);
			}
			// Unlike the other values, this is stored as a JSON boolean.
			jsonObject1.put("btn_isscale", btn_isscale);
			jsonObject1.put("scene_name", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.i("tianhou", "jsonObject:" + jsonObject1.toString());

		args[0] = jsonObject.toString();
		args[1] = jsonObject1.toString();

		// A null or empty btn_name blanks args[1] after it was built, so callers get "" as the
		// second string.
		if(TextUtils.isEmpty(btn_name)){
			args[1] = "";
		}

		return args;
	}

	/**
	 * The value is turned into a string and split on commas, so
	 * "0.5,0.2,0.5,0.8,1,0.2,0.1,0.5,0.9" gives nine doubles; a missing key or bad JSON returns
	 * null.
	 */
	public static double[] getAdPosition(Context mContext, String key) {
		double[] rate = null;
		try {

			String adData = AssetsUtils.getJson(mContext, "adData");
			JSONObject jsonObject = new JSONObject(adData);

			Log.e("tianhou", key + " " + jsonObject.get(key));

			String str = String.valueOf(jsonObject.get(key));
			String[] ss = str.split(",");

			rate = new double[ss.length];

			for (int i = 0; i < ss.length; i++) {
				rate[i] = Double.parseDouble(ss[i]);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rate;

	}

	/**
	 * Returns "" when the data is null or empty, or when the key is missing, because the
	 * JSONException leaves adID unchanged; numeric values come back in their string form.
	 */
	public static String getAdId(Context mContext, String name) {
		String adData = AssetsUtils.getJson(mContext, "adData");
		Log.i("tianhou", "name = " + name);
		Log.i("tianhou", "adData = " + adData);
		
		if (TextUtils.isEmpty(adData))
			return "";

		String adID = "";
		try {
			JSONObject jsonObject = new JSONObject(adData);
			Log.i("tianhou", "adData jsonObject = " + jsonObject);
			adID = String.valueOf(jsonObject.get(name));
			Log.i("tianhou", "adData jsonObject  id= " + adID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return adID;
	}

	/**
	 * Any running refresh timers are closed first, so only this ad's timer stays active. Without
	 * placement data (rate null) nothing is shown.
	 */
	public static void AD_Native(Activity activity, String id, double[] rate, String btn_name, int btn_num, boolean btn_isscale,
			String btn_id) {
		ADPlugin.AD_CloseNative();
		// generateWKArgs below reads rate[0] to rate[8], so rate must hold at least nine values.
		if (rate == null) return;
		// 获取刷新的时间
		int refresh_time = UnityApi.getRefreshTime(id);
		Log.i("tianhou", "id = " + id + " refresh_time = " + refresh_time);

		Log.i("tianhou", "Btn_Show id = " + btn_id + " Btn_Show = " + true);

		// A refresh time of zero or less shows the ad once, without a timer.
		if (refresh_time > 0) {

			TimeThreadUtils timeThreadUtils = new TimeThreadUtils(refresh_time, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Each tick picks a new suffix: btn_num 3 yields 0, 1 or 2, while btn_num 0 or
					// less keeps -1, meaning the plain btn_name.
					int num = -1;
					if(btn_num > 0) {
						Random random = new Random();
						num = random.nextInt(btn_num);
					}
					
					String[] args = ADPlugin.generateWKArgs(rate[0], rate[1], rate[2], rate[3], rate[4], rate[5], rate[6], rate[7],  rate[8], btn_name, num, btn_isscale);
					UnityApi.showAd(activity, id, args[0], args[1]);
				}
			});

			timeThreadUtils.start();

			// Stored by id so the next AD_CloseNative can stop it; an id already present keeps its
			// existing entry.
			if (map.get(id) == null) {
				map.put(id, timeThreadUtils);
				Log.i("tianhou", "map.put " + id);
			}

		} else {
			// btn_num goes through unchanged here, so any value of zero or more is appended as is
			// rather than picked at random.
			String[] args = ADPlugin.generateWKArgs(rate[0], rate[1], rate[2], rate[3], rate[4], rate[5], rate[6], rate[7],  rate[8], btn_name, btn_num, btn_isscale);
			UnityApi.showAd(activity, id, args[0], args[1]);

		}
	}

	/**
	 * Every stored timer is stopped and removed before UnityApi closes the free ad.
	 */
	public static void AD_CloseNative() {
		// 优先关刷新的定时器
		for (String key : map.keySet()) {
			Log.i("tianhou", "key = " + key);
			TimeThreadUtils timeThreadUtils = map.get(key);
			timeThreadUtils.setStop();
			map.remove(key);
		}

		UnityApi.closeFreeAd();

	}

	/**
	 * Only keys starting with "Video_" are checked, and their values are compared with id as
	 * strings, stopping at the first match; empty or unparsable data gives false.
	 */
	public static boolean isVideoID(Context mContext, String id) {
		String adData = AssetsUtils.getJson(mContext, "adData");

		if (TextUtils.isEmpty(adData))
			return false;

		boolean result = false;

		try {
			JSONObject jsonObject = new JSONObject(adData);
			Iterator<String> keys = jsonObject.keys();

			while (keys.hasNext()) {
				String key = keys.next();
				if (key.startsWith("Video_")) {
					String name = String.valueOf(jsonObject.get(key));
					if (name.equals(id)) {
						result = true;
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// banner
	public static void showBanner(Activity activity) {
		String id = getAdId(activity, "Banner_ID");
		UnityApi.showBanner(activity, id);
	}

	public static void doNativeAd(Activity mContext, String native_id, int time) {
		// native_id is a key in adData, not the ad id itself; the id found for it and time are
		// handed to showAdDelay.
		String id = getAdId(mContext, native_id);
		Log.i("tianhou", "Native_ID = " + id);
		UnityApi.showAdDelay(mContext, id, time);
	}

	public static void doNativeWKAd(Activity mContext, String native_key, int btn_num, boolean btn_isscale) {
		// Every key comes from native_key, so "Home" looks up "Native_Home_WK_ID",
		// "Native_Home_WK_Data" and "Native_Home_WK_Btn_ID", and the button name becomes
		// "native_home".
		String id = getAdId(mContext, "Native_" + native_key + "_WK_ID");
		Log.i("tianhou", "Native_ID = " + id);

		double[] rate = ADPlugin.getAdPosition(mContext, "Native_" + native_key + "_WK_Data");

		String btn_name = "native_" + native_key.toLowerCase();
		Log.i("tianhou", "Native_ID = " + btn_name);

		AD_Native(mContext, id, rate, btn_name, btn_num, btn_isscale, getAdId(mContext, "Native_" + native_key + "_WK_Btn_ID"));

	}
}
