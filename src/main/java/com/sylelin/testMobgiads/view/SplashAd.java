/*
 * Shows a splash ad once at startup and then starts the other ad types. initAd takes the window's
 * decor view and schedules the load one second later. loadSplashAd either skips ahead when the run
 * count is too low, or overlays a container on the decor view and creates the splash ad in it. A
 * click, a dismissal or a failure posts to the handler. The handler's showInteraction removes the
 * container and starts the video, the banner and, if enabled, the interstitial through
 * MobaiadsManager.
 */
package com.sylelin.testMobgiads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sylelin.testMobgiads.MainActivity;
import com.sylelin.testMobgiads.MobaiadsManager;
import com.sylelin.testMobgiads.utils.GameUtil;
import com.valretix.IValretixAdsListener;
import com.valretix.ValretixAds;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixSplashAd;

public class SplashAd {
    private static String TAG = MobaiadsManager.TAG + "--loadSplashAd----";
    /**
     * Makes sure the follow-up ads start only once, even when more than one splash callback fires.
     */
    private static Boolean hasShowNext = false;
    /**
     * Never cleared in this class, so initAd takes effect once while the class stays loaded.
     */
    private static boolean hasInit = false;
    private static MainActivity mActivity;
    private static Context mContext;
    private static FrameLayout frameLayout;
    private static ViewGroup viewGroup;
    private static ValretixSplashAd splashAd;

    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showInteraction();
        }
    };

    public static void initAd(MainActivity activity, Context context) {
        if(hasInit)return;

        hasInit = true;
        mActivity = activity;
        mContext = context;
        hasShowNext = false;
        viewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                loadSplashAd();
            }
        }, 1000);
    }

    private static void loadSplashAd(){
        // With too few launches, the follow-up ads still start, just without a splash.
        if(GameUtil.getRunNum()< GameUtil.getSplashRunNum()){
            Log.d(TAG, "loadSplashAd: 要第N次才弹出"+ GameUtil.getSplashRunNum()+"----"+GameUtil.getRunNum());
            handler.sendEmptyMessage(1);
            return;
        }

        Log.d(TAG, "loadSplashAd: ");
        if(frameLayout == null) {
            frameLayout = new FrameLayout(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // 启屏容器
            viewGroup.addView(frameLayout);
            // The container is added to the decor view and raised above its other children, so the
            // splash covers the whole window, game included.
            frameLayout.bringToFront();
        }
        splashAd = new ValretixSplashAd(mActivity, frameLayout, GameUtil.getSplashId(), new IValretixAdsListener() {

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
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onAdsDismissed(String placementId, ValretixAds.FinishState finishState) {
                Log.d(TAG, "onAdsDismissed: " + placementId);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onAdsFailure(String placementId, ValretixAdsError error, String msg) {
                Log.d(TAG, "onAdsFailure: " + placementId+", " + error + ", " + msg);
                handler.sendEmptyMessage(1);
            }
        });
    }

    private static void showInteraction(){
        if(hasShowNext)return;

        hasShowNext=true;

        if(frameLayout != null) {
            viewGroup.removeView(frameLayout);
        }
        // The banner and the interstitial take their start-time settings as the first delay; later
        // cycles use the interval settings instead.
        MobaiadsManager.initVidioAd();
        MobaiadsManager.showBannerAd(GameUtil.getBannerStartTime());
        if(GameUtil.isShowInter()) {
            MobaiadsManager.showInteraction(GameUtil.getInterStartTime());
        }
    }

}
