package com.sdk.utils;

import com.common.UnityApi;
import com.dorronix.ui.ADPlugin;
import com.sdk.GameMainActivity;

/**
 * Banner calls of the game: shows the banner that adData's Banner_ID names, or hides it.
 */
public class AdManager {
    public static void post_show_banner(int type, int position) {
        ADPlugin.showBanner(GameMainActivity.getActivity());
    }

    public static void post_hide_banner_invisible(int type, int position) {
        UnityApi.closeBanner();
    }
}
