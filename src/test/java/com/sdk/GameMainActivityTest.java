/*
 * Launches GameMainActivity under Robolectric and provides helpers for the other test classes.
 * launch runs the full create, start and resume setup. icons collects the LinearLayout children of
 * the content view. sdkCalls cuts each UnityApi log message down to its call name and id. The
 * tests here check the static activity accessors, the single icon after launch and after recreate,
 * and the engine's award log.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldavik.GameManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
    /** Launches the app. */
    public static GameMainActivity launch() throws Exception {
        return Robolectric.buildActivity(GameMainActivity.class).setup().get();
    }

    /** The more-games icons (layout_video's LinearLayout) on the activity's content view. */
    public static List<View> icons(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> icons = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only direct children are scanned, and each is counted, so a duplicate icon would
            // raise the size above one.
            if (content.getChildAt(i) instanceof LinearLayout) icons.add(content.getChildAt(i));
        }
        return icons;
    }

    /** What the app asked of the ad SDK stand-in, each call's name and first argument. */
    public static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityApi")) {
            String[] words = item.msg.split(" ");
            // For example, "showAdDelay 161 2000" becomes "showAdDelay 161", and one-word calls
            // such as closeBanner stay whole.
            calls.add(words.length > 1 ? words[0] + " " + words[1] : words[0]);
        }
        return calls;
    }

    @Test
    public void launchFindsActivityLoadsEngineAndShowsMoreGamesIcon() throws Exception {
        GameMainActivity activity = launch();

        assertSame(activity, GameMainActivity.getActivity());
        assertSame(activity, GameMainActivity.myActivity);
        assertEquals(1, icons(activity).size());
        // The award reaches the engine as the first message under the "engine" log tag.
        GameManager.showAward(3);
        assertEquals("award 3", ShadowLog.getLogsForTag("engine").get(0).msg);
    }

    @Test
    public void recreatedActivityShowsTheMoreGamesIcon() {
        ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        // recreate destroys the activity and builds a new one, whose content view must again hold
        // exactly one icon.
        controller.recreate();

        assertEquals(1, icons(controller.get()).size());
    }
}
