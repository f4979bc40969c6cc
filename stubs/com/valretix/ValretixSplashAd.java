package com.valretix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Valretix SDK's splash ad (an ad service outside this project). A full-size
 * placeholder goes into the container; a tap is a click; after the countdown it removes itself and
 * reports the dismissal.
 */
public class ValretixSplashAd {
    private static final long COUNTDOWN_MS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mView;

    public ValretixSplashAd(Activity activity, ViewGroup container, final String blockId, final IValretixAdsListener listener) {
        if (TextUtils.isEmpty(blockId)) {
            listener.onAdsFailure(blockId, ValretixAdsError.CONFIG_ERROR, "blockId is empty");
            return;
        }
        mView = Placeholder.label(activity, "Ad", Placeholder.SPLASH);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdsClick(blockId);
            }
        });
        container.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdsReady(blockId);
        listener.onAdsPresent(blockId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDestroy();
                listener.onAdsDismissed(blockId, ValretixAds.FinishState.COMPLETED);
            }
        }, COUNTDOWN_MS);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}
