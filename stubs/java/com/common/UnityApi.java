/*
 * Stand-in for the ad SDK com.common.UnityApi, which is not in the project and is not served.
 * Ad services are not rebuilt: each call logs what the app asked for (tag "UnityApi"), and a
 * full-screen or video ad plays to its end at once.
 */
package com.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UnityApi {
    private static final String TAG = "UnityApi";

    /** Refresh seconds of native ads by id, which the ad server would configure; none by default. */
    public static final Map<String, Integer> refreshTimes = new HashMap<>();

    private static AdMessageListener adMessageListener;

    public interface AdMessageListener {
        void onAdMessage(String id, String adType, String adState);
    }

    public static void setAdMessage(AdMessageListener listener) {
        adMessageListener = listener;
    }

    public static void showBanner(Activity activity, String id) {
        Log.i(TAG, "showBanner " + id);
    }

    public static void closeBanner() {
        Log.i(TAG, "closeBanner");
    }

    /** Plays the ad to its end and reports (id, "205", "5") to the registered listener. */
    public static void showAd(Activity activity, String id) {
        Log.i(TAG, "showAd " + id);
        if (adMessageListener != null) {
            adMessageListener.onAdMessage(id, "205", "5");
        }
    }

    public static void showAd(Activity activity, String id, String frame, String button) {
        Log.i(TAG, "showAd " + id + " " + frame + " " + button);
    }

    public static void showAdDelay(Activity activity, String id, int delayMillis) {
        Log.i(TAG, "showAdDelay " + id + " " + delayMillis);
        new Handler(Looper.getMainLooper()).postDelayed(() -> showAd(activity, id), delayMillis);
    }

    public static void showWkAd(String id) {
        Log.i(TAG, "showWkAd " + id);
    }

    public static void closeFreeAd() {
        Log.i(TAG, "closeFreeAd");
    }

    public static int getRefreshTime(String id) {
        Integer seconds = refreshTimes.get(id);
        Log.i(TAG, "getRefreshTime " + id);
        return seconds == null ? 0 : seconds;
    }

    public static void moreGame() {
        Log.i(TAG, "moreGame");
    }
}
