package com.sylelin.testMobgiads;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.view.VideoAd;
import com.unity3d.ads.IUnityAdsListener;

import permission.framework.quadom.permissionhandling.OverrideUnityActivity;

public class MainActivity extends OverrideUnityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initManager returns at once after its first call (unless the permissions were denied), so
        // calling it again from initAd does nothing and only this first activity is kept.
        MobaiadsManager.initManager(this);
    }

    private void initAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobaiadsManager.initManager(MainActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded without calling super. MobaiadsManager acts only on its own request code and
        // ignores every other code.
        MobaiadsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the ad SDK is told the app is exiting.
        MobaiadsManager.onAppExit();
    }

    /**
     * 调用该函数播放视频，播放完成后向unity的MoPubManager发送 Emit + 事件名 + Event 消息，参数是adid 和 奖励数据
     * 奖励视频发送 RewardedVideoReceivedRewardEvent，插屏发送 InterstitialDismissedEvent
     * 奖励数据是自己设置(setNowReward)的reward数据
     */
    private void showVideo(){
        // false skips the 60-second gap in showVideoByTime. The checks in checkShowVideo still
        // apply.
        MobaiadsManager.showVideoByTime(false,"adid", GameUtil.TYPE_VIDEO);
    }

    /**
     * 视频或者插屏准备好了为true
     */
    private boolean hasReady(){
        return VideoAd.getHasReady();
    }

    /**
     * 记录一个奖励对象，可以在播放视频结束时，回调给unity
     */
    private void selectReward() {
        MobaiadsManager.setNowReward("",1);
    }

    /**
     * 通过UnityAds播放视频
     */
    private void showVideoAdByUnityAds(IUnityAdsListener listener, String type) {
        MobaiadsManager.showVideoAdByUnityAds(listener, type);
    }
}
