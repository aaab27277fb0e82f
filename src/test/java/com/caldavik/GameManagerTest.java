/*
 * Robolectric tests of the GameManager bridge. Each test makes the engine's call, advances the
 * main looper's fake clock, and compares the UnityApi log, SPUtils flags, toasts and "engine"
 * awards with the expected values. Every test starts from a freshly launched activity and a
 * cleared log, and the helpers from GameMainActivityTest read the log as call names with ids.
 */
package com.caldavik;

import static com.sdk.GameMainActivityTest.icons;
import static com.sdk.GameMainActivityTest.launch;
import static com.sdk.GameMainActivityTest.sdkCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.UnityApi;
import com.dorronix.ui.VideoPicManager;
import com.sdk.GameMainActivity;
import com.sdk.utils.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {
    private GameMainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = launch();
        ShadowLog.clear();
    }

    /** The engine's call, outside the 1 s throttle of any earlier call. */
    private static void sceneEvent(int value) {
        // Zeroing lastTime places the previous call far in the past, so the call under test is
        // never dropped by the one-second throttle.
        GameManager.lastTime = 0;
        GameManager.post_show_inter(value);
    }

    private static void idleFor(long millis) {
        // Runs only the main-looper tasks that fall due within the span, which is how delayed ad
        // shows and toasts are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> awards() {
        List<String> awards = new ArrayList<>();
        // Engine callbacks are read as the messages logged under the "engine" tag, in order.
        ShadowLog.getLogsForTag("engine").forEach(item -> awards.add(item.msg));
        return awards;
    }

    @Test
    public void sceneEventsReachTheAdSdk() {
        // The expected call sequence for each scene value after two seconds. For example, 15 only
        // calls showWkAd and 42 is expected to call nothing at all.
        Map<Integer, String> expected = Map.of(
                2, "[closeBanner, showAdDelay 161, closeFreeAd, closeFreeAd, getRefreshTime 171, showAd 171, showAd 161]",
                3, "[closeBanner, showBanner 126, closeFreeAd, closeFreeAd, getRefreshTime 170, showAd 170]",
                4, "[closeBanner, closeFreeAd, showWkAd 215, showAdDelay 162, showAd 162]",
                5, "[closeBanner, closeFreeAd, showAdDelay 163, closeFreeAd, getRefreshTime 172, showAd 172, showAd 163]",
                6, "[closeBanner, closeFreeAd, showAdDelay 164, closeFreeAd, getRefreshTime 173, showAd 173, showAd 164]",
                8, "[closeBanner, showBanner 126, closeFreeAd, closeFreeAd, getRefreshTime 170, showAd 170]",
                11, "[closeBanner, closeFreeAd]",
                15, "[showWkAd 216]",
                42, "[]");
        expected.forEach((value, calls) -> {
            // The log is cleared for each value so each comparison sees only that value's calls.
            // Map.of iterates in no fixed order, so no entry may depend on another having run
            // first.
            ShadowLog.clear();
            sceneEvent(value);
            // Two seconds covers every showAdDelay in the table, so the delayed showAd calls
            // appear in the log too.
            idleFor(2000);
            assertEquals("value " + value, calls, sdkCalls().toString());
        });
    }

    @Test
    public void callsWithinOneSecondAreDropped() {
        sceneEvent(15);
        // An immediate repeat falls inside the second after sceneEvent and adds nothing.
        GameManager.post_show_inter(15);
        // A call 900 ms after the last one is still inside the window and is dropped.
        GameManager.lastTime = System.currentTimeMillis() - 900;
        GameManager.post_show_inter(15);
        assertEquals(List.of("showWkAd 216"), sdkCalls());

        // At 1100 ms the window has passed, so a second showWkAd 216 is logged.
        GameManager.lastTime = System.currentTimeMillis() - 1100;
        GameManager.post_show_inter(15);
        assertEquals(List.of("showWkAd 216", "showWkAd 216"), sdkCalls());
    }

    @Test
    public void firstPlayShowsBannerAndNativeLaterPlaysShowInterstitial() {
        sceneEvent(1);
        // The first play sets the "first" preference before anything is shown.
        assertTrue((boolean) SPUtils.get(activity, "first", false));
        // No SDK call happens before two full seconds. The log is empty at 1999 ms, and the banner
        // and native calls appear at 2000 ms.
        idleFor(1999);
        assertEquals(List.of(), sdkCalls());
        idleFor(1);
        assertEquals(List.of("showBanner 126", "closeFreeAd", "closeFreeAd", "getRefreshTime 170", "showAd 170"), sdkCalls());

        ShadowLog.clear();
        // With "first" already set, the same value instead closes the banner and queues
        // showAdDelay 160.
        sceneEvent(1);
        idleFor(2000);
        assertEquals(List.of("closeBanner", "closeFreeAd", "showAdDelay 160", "showAd 160"), sdkCalls());
    }

    @Test
    public void lowCurrencyToastAfterOneSecondUnlessCancelled() {
        sceneEvent(1001);
        // The toast is posted one second later, so it is absent at 999 ms and present at 1000 ms.
        idleFor(999);
        assertNull(ShadowToast.getLatestToast());
        idleFor(1);
        assertEquals("货币不足", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        sceneEvent(1001);
        idleFor(500);
        // Value 1002, sent 500 ms after 1001, cancels the pending toast, so none appears in the
        // next two seconds.
        sceneEvent(1002);
        idleFor(2000);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void watchedVideoRewardsTheEngineAndHidesMoreGames() {
        GameManager.post_show_video(3);
        // The ad reports completion to the listener during showAd, and the award is checked only
        // after idleFor(0) runs any posted work.
        assertEquals(List.of("closeFreeAd", "showAd 50"), sdkCalls());
        // A video turns off the more-games flag, and once the looper runs, the icon is gone from
        // the content view.
        assertFalse(VideoPicManager.getInstance(activity).mShowMore);
        idleFor(0);
        assertEquals(List.of("award 0"), awards());
        assertEquals(0, icons(activity).size());

        GameManager.post_show_video(1);
        GameManager.post_show_video(2);
        // A direct showAd with id 160 also yields an award, making three in total after the two
        // video calls.
        UnityApi.showAd(activity, "160");
        idleFor(0);
        assertEquals(List.of("award 0", "award 0", "award 0"), awards());
    }

    @Test
    public void bannerShownForAnyValueButZero() {
        GameManager.post_show_banner(1);
        // Any non-zero value shows banner 126, and zero closes it.
        GameManager.post_show_banner(0);
        assertEquals(List.of("showBanner 126", "closeBanner"), sdkCalls());
    }
}
