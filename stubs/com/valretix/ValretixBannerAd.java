package com.valretix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Valretix SDK's banner ad (an ad service outside this project). The banner is a
 * placeholder with a "×": a tap on the banner is a click, a tap on "×" a close.
 */
public class ValretixBannerAd {
    private final Activity mActivity;
    private final String mBlockId;
    private boolean mReady;
    private View mView;

    private ValretixBannerAd(Activity activity, String blockId) {
        mActivity = activity;
        mBlockId = blockId;
    }

    public static ValretixBannerAd create(Activity activity, String blockId) {
        return new ValretixBannerAd(activity, blockId);
    }

    public void loadAd(final AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mBlockId)) {
                    listener.onAdLoadFailed(mBlockId, -1, "blockId is empty");
                    return;
                }
                mReady = true;
                listener.onAdLoaded(mBlockId);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd(ViewGroup container, final AdInteractionListener listener) {
        LinearLayout banner = new LinearLayout(mActivity);
        TextView ad = Placeholder.label(mActivity, "Ad", Placeholder.BANNER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(mBlockId);
            }
        });
        TextView close = Placeholder.label(mActivity, "×", Placeholder.CLOSE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose(mBlockId);
            }
        });
        banner.addView(ad, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        banner.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mView = banner;
        listener.onAdDisplay(mBlockId);
    }

    public void destroy() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }

    public interface AdLoadListener {
        void onAdLoaded(String adZoneId);

        void onAdLoadFailed(String adZoneId, int errorCode, String message);
    }

    public interface AdInteractionListener {
        void onAdClicked(String adZoneId);

        void onAdDisplay(String adZoneId);

        void onAdClose(String adZoneId);

        void onAdError(String adZoneId, int errorCode, String message);
    }
}
