/*
 * Checks the more-games icon that VideoPicManager places on the activity. After launch and another
 * showMore there is exactly one icon, 30 dp wide at the bottom-left. A click calls
 * UnityApi.moreGame, and hideMore removes the icon.
 */
package com.dorronix.ui;

import static com.sdk.GameMainActivityTest.icons;
import static com.sdk.GameMainActivityTest.launch;
import static com.sdk.GameMainActivityTest.sdkCalls;
import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.dorronix.sdk.Utils;
import com.sdk.GameMainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPicManagerTest {
    @Test
    public void iconSitsBottomLeftOnceCallsMoreGameAndHides() throws Exception {
        GameMainActivity activity = launch();
        VideoPicManager manager = VideoPicManager.getInstance(activity);

        // Launch has already shown the icon, so this second showMore must not add a duplicate.
        manager.showMore();
        assertEquals(1, icons(activity).size());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icons(activity).get(0).getLayoutParams();
        // The width is compared with dp2px of 30, so the test holds on any screen density.
        assertEquals(Utils.dp2px(activity, 30F), params.width);
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);

        icons(activity).get(0).performClick();
        assertEquals(List.of("moreGame"), sdkCalls());

        manager.hideMore();
        assertEquals(0, icons(activity).size());
    }
}
