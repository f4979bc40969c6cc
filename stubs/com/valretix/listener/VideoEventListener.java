package com.valretix.listener;

import com.valretix.ValretixAdsError;

/**
 * Stand-in for the Valretix SDK's listener of a video platform (an ad service outside this project).
 */
public interface VideoEventListener {
    void onAdLoaded(String adType);

    void onAdLoadFailed(String adType, ValretixAdsError adsError, String errMsg);

    void onVideoFinished(String adType, boolean success);

    void onVideoStarted(String adType, String platform);

    void onVideoClicked(String adType);

    void onPlayFailed(String adType);

    void onUnlockPlatform(int reason);
}
