package com.valretix;

/**
 * Stand-in for the Valretix SDK's splash listener (an ad service outside this project).
 */
public interface IValretixAdsListener {
    void onAdsReady(String placementId);

    void onAdsPresent(String placementId);

    void onAdsClick(String placementId);

    void onAdsDismissed(String placementId, ValretixAds.FinishState finishState);

    void onAdsFailure(String placementId, ValretixAdsError errorCode, String errorMsg);
}
