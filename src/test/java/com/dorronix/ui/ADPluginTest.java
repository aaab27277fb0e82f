/*
 * Tests ADPlugin's native-ad placement, its refresh timer and its lookups in the adData asset,
 * judged by what reached UnityApi's log. A native show with layout logs four space-separated
 * words: showAd, the id, the frame JSON and the button JSON. The refresh test runs a real timer
 * thread, so it waits with real sleeps between looper idles and always stops the timer and clears
 * refreshTimes in finally.
 */
package com.dorronix.ui;

import static com.sdk.GameMainActivityTest.launch;
import static com.sdk.GameMainActivityTest.sdkCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.UnityApi;
import com.sdk.GameMainActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ADPluginTest {
    private GameMainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = launch();
        ShadowLog.clear();
    }

    /** The frame and button JSON of each native ad the SDK was asked to show with them. */
    private static List<String[]> nativeShows(String id) {
        // Splitting on spaces works only while the frame and button JSON contain no spaces. Four
        // words with the matching id mark one native show.
        return ShadowLog.getLogsForTag("UnityApi").stream()
                .map(item -> item.msg.split(" "))
                .filter(words -> words.length == 4 && words[1].equals(id))
                .collect(Collectors.toList());
    }

    @Test
    public void nativeWKAdWithoutRefreshShowsOnceWithAdDataPlacement() throws Exception {
        // The false flag and an empty refreshTimes make getRefreshTime 170 return 0, so the ad
        // shows once and no timer is left in map.
        ADPlugin.doNativeWKAd(activity, "Play", 2, false);

        assertEquals(List.of("closeFreeAd", "getRefreshTime 170", "showAd 170"), sdkCalls());
        int[] screen = ScreenUtils.getScreen(activity);
        JSONObject frame = new JSONObject(nativeShows("170").get(0)[2]);
        JSONObject button = new JSONObject(nativeShows("170").get(0)[3]);
        // The expected frame is 80% of the screen width and sits at 65% of its height. The button
        // name is the prefix plus the index, "native_play2".
        assertEquals(screen[0] * 0.8, frame.getDouble("width"), 1e-6);
        assertEquals(screen[1] * 0.65, frame.getDouble("y"), 1e-6);
        assertEquals("native_play2", button.getString("btn_name"));
        assertTrue(ADPlugin.map.isEmpty());
    }

    @Test
    public void nativeWKAdWithoutPlacementDataShowsNothing() {
        // A placement with no position data still closes the free ad, but nothing is shown.
        ADPlugin.doNativeWKAd(activity, "Home", 1, false);

        assertEquals(List.of("closeFreeAd"), sdkCalls());
    }

    @Test
    public void generateWKArgsPlacesByScreenFractions() throws Exception {
        int width = ScreenUtils.getScreen(activity)[0];

        // With the third argument 0.5, the frame's x is a quarter of the screen width. The eighth
        // argument 1.0 puts the button's right edge exactly at the screen width.
        String[] centred = ADPlugin.generateWKArgs(0.5, 0.2, 0.5, 0.1, 0.8, 0.25, 0.1, 1.0, 0.9, "native_home", 2, true);
        JSONObject frame = new JSONObject(centred[0]);
        JSONObject button = new JSONObject(centred[1]);
        assertEquals(width / 4.0, frame.getDouble("x"), 1e-6);
        // Alpha is read back as a string, so the JSON carries it as text.
        assertEquals("0.8", frame.getString("alpha"));
        assertEquals(width, button.getDouble("btn_x") + button.getDouble("btn_width"), 1e-6);
        assertEquals("native_home2", button.getString("btn_name"));
        assertTrue(button.getBoolean("btn_isscale"));

        // With the third argument 0 the frame sits flush at x 0, and index -1 leaves the name
        // without a numeric suffix.
        String[] flushLeft = ADPlugin.generateWKArgs(0.5, 0.2, 0, 0.1, 1, 0.25, 0.1, 0, 0.9, "native_home", -1, false);
        assertEquals(0, new JSONObject(flushLeft[0]).getDouble("x"), 0);
        assertEquals("native_home", new JSONObject(flushLeft[1]).getString("btn_name"));

        // An empty button name yields an empty button string instead of JSON.
        assertEquals("", ADPlugin.generateWKArgs(0.5, 0.2, 0, 0.1, 1, 0.25, 0.1, 0, 0.9, "", 1, false)[1]);
    }

    @Test
    public void refreshTimerShowsOnEveryTickUntilClosed() throws Exception {
        // A one-second refresh for id 171 makes doNativeWKAd start a repeating timer, which is
        // kept in map under that id.
        UnityApi.refreshTimes.put("171", 1);
        try {
            ADPlugin.doNativeWKAd(activity, "Game", 3, false);
            assertTrue(ADPlugin.map.containsKey("171"));
            // The timer ticks on its own thread, so the loop sleeps for real and allows up to 60 ×
            // 50 ms = 3 s for two shows.
            for (int i = 0; i < 60 && nativeShows("171").size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, nativeShows("171").size());
            for (String[] show : nativeShows("171")) {
                // Refresh shows may use different button indexes, but each one stays within 0 to
                // 2.
                assertTrue(new JSONObject(show[3]).getString("btn_name").matches("native_game[012]"));
            }

            // Closing removes the timer and ends with closeFreeAd. After 1.3 s, longer than one
            // refresh period, no third show appears.
            ADPlugin.AD_CloseNative();
            assertTrue(ADPlugin.map.isEmpty());
            assertEquals("closeFreeAd", sdkCalls().get(sdkCalls().size() - 1));
            Thread.sleep(1300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, nativeShows("171").size());
        } finally {
            ADPlugin.AD_CloseNative();
            UnityApi.refreshTimes.clear();
        }
    }

    @Test
    public void nativeAdIsShownAfterItsDelay() {
        // The show waits the given milliseconds on the main looper, so it is absent at 499 ms and
        // present at 500 ms.
        ADPlugin.doNativeAd(activity, "Native_Fail_WK_ID", 500);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(sdkCalls().contains("showAd 173"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(sdkCalls().contains("showAd 173"));
    }

    @Test
    public void adDataLookUps() {
        // A missing id gives an empty string, while missing position data gives null.
        // Native_Fail_WK_Data holds nine numbers, the last of which is 0.88.
        assertEquals("126", ADPlugin.getAdId(activity, "Banner_ID"));
        assertEquals("", ADPlugin.getAdId(activity, "Missing_ID"));
        double[] position = ADPlugin.getAdPosition(activity, "Native_Fail_WK_Data");
        assertEquals(9, position.length);
        assertEquals(0.88, position[8], 0);
        assertNull(ADPlugin.getAdPosition(activity, "Missing_Data"));
        // Id 52 counts as a video id, and the banner id 126 does not.
        assertTrue(ADPlugin.isVideoID(activity, "52"));
        assertFalse(ADPlugin.isVideoID(activity, "126"));
    }
}
