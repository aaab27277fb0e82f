/*
 * Turns numeric codes from the game into ad calls. post_show_inter maps screen codes to banner,
 * native and delayed ad calls. post_show_video registers a result callback and then shows a
 * rewarded ad. post_show_banner shows or hides the banner. The main-looper mHandler carries
 * results back: message 1001 shows a short toast and every other what goes to the native
 * showAward, so a reward flows from the callback to sendEmptyMessage(0) to showAward(0). lastTime
 * is shared by all post_show_inter calls to throttle them.
 */
package com.caldavik;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.common.UnityApi;
import com.sdk.GameMainActivity;
import com.sdk.utils.AdManager;
import com.sdk.utils.SPUtils;
import com.ui.GameHomepageView;
import com.dorronix.ui.ADPlugin;
import com.dorronix.ui.VideoPicManager;

public class GameManager {
    static int index = 0;
    /**
     * Bound to the main Looper, so the toast and showAward run on the UI thread whatever thread
     * sends the message.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // In this file what 1001 comes only from the delayed send in post_show_inter, and what
            // 0 only from the callback in setAdReturnState.
            if (msg.what == 1001) {
                Toast.makeText(GameMainActivity.myActivity, "货币不足", Toast.LENGTH_SHORT).show();
            } else {
                showAward(msg.what);
            }
        }
    };
    static long lastTime = 0;

    /**
     * 根据传入的值切换显示的广告（1秒内重复调用会被忽略）
     */
    public static void post_show_inter(int value) {
        Log.e("coins", "showAward==" + value);
        // Calls within 1000 ms of the last accepted call are dropped, 1001 included; 1002 always
        // passes, so it can cancel a toast still pending. Calls at 0, 600 and 1100 ms: only 0 and
        // 1100 pass.
        if (value != 1002 && System.currentTimeMillis() - lastTime < 1000) return;
        // The timestamp is set before the switch, so a code with no case, such as 1001, still
        // restarts the 1000 ms window.
        lastTime = System.currentTimeMillis();

        switch (value) {
            case 1:
                // The flag defaults to false, and both branches write it true, so only the first
                // call ever takes the else branch.
                boolean b = (boolean) SPUtils.get(GameMainActivity.getActivity(), "first", false);
                Log.e("coins", "是否第一次进入==" + b);
                if (b) {
                    UnityApi.closeBanner();
                    SPUtils.put(GameMainActivity.getActivity(), "first", true);
                    ADPlugin.AD_CloseNative();
                    UnityApi.showAdDelay(GameMainActivity.getActivity(), "160", 2000);
                } else {
                    SPUtils.put(GameMainActivity.getActivity(), "first", true);
                    // 等待首页按钮点击处理结束
                    while (GameHomepageView.clickBtn) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // A Handler built with no argument binds to the calling thread's Looper, so
                    // this branch needs a thread that has one; the banner and native ad appear
                    // 2000 ms later.
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    UnityApi.showBanner(GameMainActivity.getActivity(), "126");
                                    ADPlugin.AD_CloseNative();
                                    ADPlugin.doNativeWKAd(GameMainActivity.getActivity(), "Play", -1, false);
                                }
                            }, 2000);
                }
                break;
            case 2:
                UnityApi.closeBanner();
                UnityApi.showAdDelay(GameMainActivity.getActivity(), "161", 2000);
                ADPlugin.AD_CloseNative();
                ADPlugin.doNativeWKAd(GameMainActivity.getActivity(), "Game", -1, false);

                break;
            case 3:
                UnityApi.closeBanner();
                UnityApi.showBanner(GameMainActivity.getActivity(), "126");
                ADPlugin.AD_CloseNative();
                ADPlugin.doNativeWKAd(GameMainActivity.getActivity(), "Play", -1, false);
                break;
            case 4:
                UnityApi.closeBanner();
                ADPlugin.AD_CloseNative();
                UnityApi.showWkAd("215");
                UnityApi.showAdDelay(GameMainActivity.getActivity(), "162", 2000);
                break;
            case 5:
                UnityApi.closeBanner();
                ADPlugin.AD_CloseNative();

                UnityApi.showAdDelay(GameMainActivity.getActivity(), "163", 2000);

                ADPlugin.doNativeWKAd(GameMainActivity.getActivity(), "Success", -1, false);

                break;
            case 6:
                UnityApi.closeBanner();
                ADPlugin.AD_CloseNative();
                UnityApi.showAdDelay(GameMainActivity.getActivity(), "164", 2000);

                ADPlugin.doNativeWKAd(GameMainActivity.getActivity(), "Fail", -1, false);
                break;

            // Cases 7 to 9 do exactly what case 3 does.
            case 7:
            case 8:
            case 9:
                UnityApi.closeBanner();
                UnityApi.showBanner(GameMainActivity.getActivity(), "126");
                ADPlugin.AD_CloseNative();
                ADPlugin.doNativeWKAd(GameMainActivity.getActivity(), "Play", -1, false);
                break;

            // Closes the banner and native ad and shows nothing in their place.
            case 10:
            case 11:
            case 12:
                UnityApi.closeBanner();
                ADPlugin.AD_CloseNative();
                break;

            // The only listed case that calls neither closeBanner nor AD_CloseNative.
            case 15:
                UnityApi.showWkAd("216");
                break;


        }

        // 1001：1秒后提示货币不足
        if (value == 1001) {
            // Removing any pending 1001 first keeps at most one toast queued.
            mHandler.removeMessages(1001);
            mHandler.sendEmptyMessageDelayed(1001, 1000);
        }

        // 1002：取消货币不足的提示
        if (value == 1002) {
            // Only what 1001 is removed; a queued reward message (what 0) is left alone.
            mHandler.removeMessages(1001);
        }
    }

    /**
     * 播放激励动画
     */
    public static void post_show_video(int param) {
        Log.e("coins", "post_show_video==" + param);
        // The callback is registered before the ad is requested, even for a param with no case.
        setAdReturnState();
        switch (param) {
            case 1:
                UnityApi.showAd(GameMainActivity.getActivity(), "51");
                break;
            case 2:
                UnityApi.showAd(GameMainActivity.getActivity(), "52");
                break;
            case 3:
                // Only param 3 calls closeFreeAd before showing its ad.
                UnityApi.closeFreeAd();
                UnityApi.showAd(GameMainActivity.getActivity(), "50");
                break;

        }

    }

    /**
     * 注册广告回调：类型205、状态5时，若为视频广告则发放奖励，并隐藏更多游戏界面
     */
    private static void setAdReturnState() {
        // Each event is logged, but only adType "205" with adState "5" is acted on.
        UnityApi.setAdMessage((id, adType, adState) -> {
            Log.i("coins", String.format("id:%s,adType:%s,adState:%s", id, adType, adState));
            if (adType.equals("205") && adState.equals("5")) {
                // A video id sends what 0 through mHandler, so showAward(0) runs on the main
                // thread; other ids with the same state get no reward but still hide the more
                // view.
                if (ADPlugin.isVideoID(GameMainActivity.getActivity(), id)) {
                    mHandler.sendEmptyMessage(0);
                }
                GameMainActivity activity = GameMainActivity.getActivity();
                // mShowMore is cleared at once on the callback's thread, while hideMore is posted
                // to run on the main looper.
                VideoPicManager.getInstance(activity).mShowMore = false;
                mHandler.post(() -> VideoPicManager.getInstance(activity).hideMore());
            }
        });
    }

    /**
     * 显示或隐藏banner
     */
    public static void post_show_banner(int value) {
        Log.d("coins", "post_show_banner==" + value);
        // Only 0 hides; any other value, negatives included, shows the banner.
        switch (value) {
            case 0: //不展示banner
                AdManager.post_hide_banner_invisible(1, 1);
                break;

            default: //展示banner
                AdManager.post_show_banner(1, 1);
                break;
        }
    }

    /**
     * Implemented in native code; receives the what of every mHandler message except 1001, so 0
     * after a rewarded video.
     */
    public static native void showAward(int type);
}
