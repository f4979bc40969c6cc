/*
 * Gives a finished video's ad id and whether it earns a reward.
 */
package com.sylelin.testMobgiads.callback;

/**
 * 视频播放结束的回调
 */
public interface VideoCallBack {
    void onComplete(String adId, boolean canReward);
}
