/*
 * Shows the splash ad once the run count reaches its threshold, or skips it. Either path ends with
 * a message to the handler, which runs showInteraction on the main thread. showInteraction acts
 * only once: it loads the video ad, shows the banner, shows the interstitial if configured, then
 * finishes the activity. Lifecycle calls are forwarded to the splash ad when one exists, and the
 * Back key is consumed.
 */
package com.sylelin.testMobgiads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.valretix.IValretixAdsListener;
import com.valretix.ValretixAds;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAd;

/**
 * 启动页：显示开屏广告，结束后加载视频、banner和插屏并关闭自己
 */
public class SplashActivity extends Activity implements IValretixAdsListener {

    private ValretixSplashAd mValretixSplashAd;
    private String TAG = MobaiadsManager.TAG + "--loadSplashAd----";
    /**
     * Several SDK callbacks can each post a message, for example a click and then a dismissal;
     * this makes showInteraction act only on the first.
     */
    private Boolean hasShowNext = false;
    private boolean mCanJump = false;//点击时机有效
    /**
     * A Handler built with no Looper uses the creating thread's Looper, here the main thread; the
     * message's what value is not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SplashActivity.this.showInteraction();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name at runtime instead of through a generated resource constant.
        setContentView(getResources().getIdentifier("valretix_splash", "layout", getPackageName()));
        loadSplashAd();
    }

    private void loadSplashAd() {

        // Example: splash run number 3 and run count 1 skips the splash and moves straight on.
        if(GameUtil.getRunNum() < GameUtil.getSplashRunNum()){
            Log.d(TAG,"loadSplashAd: 要第N次才弹出" + GameUtil.getSplashRunNum() + "----" + GameUtil.getRunNum());
            handler.sendEmptyMessage(1);
        }else{
            Log.d(TAG,"loadSplashAd: ");
            //这里是加载开屏的代码部位
            mValretixSplashAd = new ValretixSplashAd(this,(ViewGroup)getWindow().getDecorView(),GameUtil.getSplashId(),this);
        }

    }

    private void showInteraction(){
        if(hasShowNext) {
            return;
        }

        hasShowNext = true;
        //注意 ,showInteraction 里面已经有判断次数了，不必担心
        MobaiadsManager.initVidioAd();
        MobaiadsManager.showBannerAd(GameUtil.getBannerStartTime());

        //显示插屏不一定要显示
        if(GameUtil.isShowInter()) {
            MobaiadsManager.showInteraction(GameUtil.getInterStartTime());
        }

        finish();
    }

    private void next() {
        if (mCanJump) {
            finish();
        } else {
            mCanJump = true;
        }
    }

    @Override
    public void onAdsReady(String placementId) {
        Log.d(TAG, "onAdsReady: " + placementId);
    }

    @Override
    public void onAdsPresent(String placementId) {
        Log.d(TAG, "onAdsPresent: " + placementId);
    }

    @Override
    public void onAdsClick(String placementId) {
        Log.d(TAG, "onAdsClick: " + placementId);
        //点击后跳转
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onAdsDismissed(String placementId, ValretixAds.FinishState finishState) {
        Log.d(TAG, "onAdsDismissed: " + placementId);
        //跳过广告后跳转
        handler.sendEmptyMessage(1);
    }

    /**
     * @param placementId 广告位id
     * @param errorCode   {@link  ValretixAdsError}
     * @param errorMsg    error detail
     */
    @Override
    public void onAdsFailure(String placementId, ValretixAdsError errorCode, String errorMsg) {
        Log.d(TAG, "onAdsFailure: " + placementId + ", " + errorCode + ", " + errorMsg);
        //加载失败后跳转
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mValretixSplashAd stays null when the splash was skipped for run count, so every lifecycle
        // forward checks for null.
        if (mValretixSplashAd != null) {
            mValretixSplashAd.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so Back cannot leave the splash before the follow-up
        // ads are started.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mValretixSplashAd != null) {
            mValretixSplashAd.onPause();
        }
        //暂停后首次回来默认不能跳转
        mCanJump = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mValretixSplashAd != null) {
            mValretixSplashAd.onRestart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mValretixSplashAd != null) {
            mValretixSplashAd.onResume();
        }
        //再次回来可以跳转
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mValretixSplashAd != null) {
            mValretixSplashAd.onStop();
        }
    }

}
