package com.unity3d.ads;

/**
 * Stand-in for Unity Ads (an ad service outside this project): only the finish state it reports.
 */
public class UnityAds {
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }
}
