package com.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.dorronix.ui.VideoPicManager;

/**
 * The launcher activity. The game engine's library is loaded with the class, and the bridge
 * (GameManager, ADPlugin) reaches the running activity through myActivity / getActivity().
 */
public class GameMainActivity extends Activity {
    public static GameMainActivity myActivity;

    static {
        System.loadLibrary("game");
    }

    public static GameMainActivity getActivity() {
        return myActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        VideoPicManager videoPicManager = VideoPicManager.getInstance(this);
        videoPicManager.mShowMore = true;
        videoPicManager.showMore();
    }
}
