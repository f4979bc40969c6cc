package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads listener (an ad service outside this project).
 */
public interface IUnityAdsListener {
    /**
     * The Unity Ads listener also declares onUnityAdsReady, onUnityAdsStart and onUnityAdsError,
     * which this stub leaves out.
     */
    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);
}
