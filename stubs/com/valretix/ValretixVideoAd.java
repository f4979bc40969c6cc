package com.valretix;

import android.app.Activity;

import com.valretix.core.ClientProperties;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.video.TxCloudTrial;

/**
 * Stand-in for the Valretix SDK's video entry (an ad service outside this project). As the SDK
 * does, it hosts this project's video platform TxCloudTrial and hands its callbacks on.
 */
public class ValretixVideoAd {
    /**
     * Stands for the platform's secret that the SDK's server would send.
     */
    private static final String PLATFORM_SECRET = "txcloudtrial-secret";

    private final TxCloudTrial mPlatform = new TxCloudTrial("1.0.5", PLATFORM_SECRET, null, 0);

    public ValretixVideoAd(Activity activity, final AdListener listener) {
        // The block id comes only with show.
        mPlatform.preload(activity, ClientProperties.sAppKey, null, PLATFORM_SECRET, new VideoEventListener() {
            @Override
            public void onAdLoaded(String adType) {
                listener.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String adType, ValretixAdsError adsError, String errMsg) {
                listener.onAdLoadFailed(adsError.ordinal(), errMsg);
            }

            @Override
            public void onVideoFinished(String adType, boolean success) {
                listener.onAdDismissed(adType, success);
            }

            @Override
            public void onVideoStarted(String adType, String platform) {
                listener.onAdDisplayed(adType);
            }

            @Override
            public void onVideoClicked(String adType) {
                listener.onAdClicked(adType);
            }

            @Override
            public void onPlayFailed(String adType) {
                listener.onAdError(adType, -1, "play failed");
            }

            @Override
            public void onUnlockPlatform(int reason) {
            }
        });
    }

    public boolean isReady(String blockId) {
        return mPlatform.getStatusCode() == 2;
    }

    public void show(Activity activity, String blockId) {
        mPlatform.show(activity, ClientProperties.sAppKey, blockId);
    }

    public interface AdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errCode, String errMsg);

        void onAdDisplayed(String zoneId);

        void onAdClicked(String zoneId);

        void onAdDismissed(String zoneId, boolean isRewarded);

        void onAdError(String zoneId, int errCode, String errMsg);
    }
}
