/*
 * Shows and hides a small clickable view, inflated from layout_video, near the bottom-left of an
 * Activity's content FrameLayout; a click calls UnityApi.moreGame. getInstance keeps one manager
 * for the last Activity passed in, holding it only weakly. showMore inflates the view on first use
 * and adds it again on each call, and hideMore removes it.
 */
package com.dorronix.ui;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.common.UnityApi;
import com.jpjsfc.mi.R;
import com.dorronix.sdk.Utils;

import java.lang.ref.WeakReference;

/**
 * The singleton follows the Activity passed in: another Activity, such as a recreated one, gets a
 * new instance on its own content view.
 */
public class VideoPicManager {
    private static VideoPicManager mInstance;
    /**
     * A weak reference keeps the Activity collectable; once it is gone, get() returns null, so
     * getInstance builds a new manager.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Inflated once by createMore and reused across every show and hide.
     */
    private LinearLayout mGoMore;
    private FrameLayout mDecorView;

    public boolean mShowMore;

    private VideoPicManager(Activity activity) {
        mActivity = new WeakReference<>(activity);
        // android.R.id.content is the FrameLayout that holds the Activity's content view.
        mDecorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public static synchronized VideoPicManager getInstance(Activity activity) {
        if (mInstance == null || mInstance.mActivity.get() != activity) {
            mInstance = new VideoPicManager(activity);
        }
        return mInstance;
    }

    public void showMore() {
        Log.e("XYZ", "showMore");
        if (mDecorView == null) return;
        if (mGoMore == null) {
            createMore();
        }
        // A view can have only one parent, and addView on an attached view throws
        // IllegalStateException, so the view is detached first.
        if (mGoMore.getParent() != null) {
            ((ViewGroup) mGoMore.getParent()).removeView(mGoMore);
        }
        // A 30 dp square, placed 205 dp above the bottom and 110 dp from the left.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Utils.dp2px(mActivity.get(), 30F),
                Utils.dp2px(mActivity.get(), 30F));
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.bottomMargin = Utils.dp2px(mActivity.get(), 205F);
        params.leftMargin = Utils.dp2px(mActivity.get(), 110F);
        mDecorView.addView(mGoMore, params);
    }

    public void hideMore() {
        Log.e("XYZ", "hideMore");
        // The content view is looked up again here if the constructor found none.
        if (mDecorView == null) mDecorView = mActivity.get().getWindow().getDecorView().findViewById(android.R.id.content);
        if (mDecorView == null) return;
        if (mGoMore == null) return;
        mDecorView.removeView(mGoMore);
    }

    private void createMore() {
        mGoMore = (LinearLayout) LayoutInflater.from(mActivity.get()).inflate(R.layout.layout_video, null);
        mGoMore.setOnClickListener(v -> UnityApi.moreGame());
    }
}
