package com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldavik.GameManager;
import com.dorronix.ui.ADPlugin;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric and plays the game engine's part: a few calls of the bridge,
 * as the engine makes them. The log (the ad SDK stand-in's calls, the engine's awards) goes to
 * stdout. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();

        GameManager.post_show_banner(1);
        GameManager.post_show_inter(3);
        ADPlugin.doNativeAd(activity, "Native_Game_WK_ID", 500);
        GameManager.post_show_video(1);
        Thread.sleep(1000);
        GameManager.post_show_inter(1001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
