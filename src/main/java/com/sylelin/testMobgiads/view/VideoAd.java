/*
 * Keeps a rewarded video ready and shows it on request. initAd creates the SDK video object once;
 * three seconds later, a timer starts polling isReady through handler2. Once the video is ready,
 * the timer stops and hasReady stays true. showVideoAd and showVideoAdByUnityAds each record one
 * result listener and post to handler1, which shows the video. On dismissal or error, polling
 * restarts and the recorded listener gets the outcome. checkHasVidioAd gates every one of these
 * steps.
 */
package com.sylelin.testMobgiads.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylelin.testMobgiads.MainActivity;
import com.sylelin.testMobgiads.MobaiadsManager;
import com.sylelin.testMobgiads.callback.VideoCallBack;
import com.sylelin.testMobgiads.utils.GameUtil;
import com.valretix.ValretixVideoAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Timer;
import java.util.TimerTask;

public class VideoAd {

    private static String TAG = MobaiadsManager.TAG + "--loadVideoAd----";
    private static MainActivity mActivity;
    private static ValretixVideoAd videoAd;
    private static Timer timer;
    /**
     * hasShowAd is true from the show until a dismissal, an error or a load failure. While it is
     * set, checkHasVidioAd refuses new shows and new polling.
     */
    public static Boolean hasReady = false;
    public static Boolean hasShowAd = false;
    private static boolean hasInit = false;

    /**
     * At most one of mCallBack and iUnityAdsListener is set at a time, because each show method
     * clears the other.
     */
    private static VideoCallBack mCallBack;
    private static IUnityAdsListener iUnityAdsListener;
    private static String mPlacementId;


    private static Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(videoAd.isReady(GameUtil.getVideoId())) {
                hasReady = true;
                toShowAds();
            }
        }
    };


    private static Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // These flags are set before the show, so a second request during playback is rejected
            // and the next poll must see isReady again.
            hasShowAd =true;
            hasReady = false;
            videoAd.show(mActivity, GameUtil.getVideoId());
        }
    };

    /**
     * 初始化广告
     *
     * @param activity
     */
    public static void initAd(MainActivity activity) {
        if (hasInit == true) return;
        hasInit = true;
        mActivity = activity;

        loadVideoAd();
    }

    /**
     * 加载视频广告
     */
    private static void loadVideoAd() {

        // If no video is configured, the SDK object is never created and videoAd stays null.
        if(checkHasVidioAd() == false) return;

        if (videoAd == null) {

            videoAd = new ValretixVideoAd(mActivity, new ValretixVideoAd.AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "onAdLoaded: ");

                }

                @Override
                public void onAdLoadFailed(int errCode, String errMsg) {
                    Log.d(TAG, "onAdLoadFailed ");
                    // Stops polling and clears hasShowAd, but does not start polling again.
                    clearTimer();
                }

                @Override
                public void onAdDisplayed(String zoneId) {
                    Log.d(TAG, "onAdDisplayed ");
                }

                @Override
                public void onAdClicked(String zoneId) {
                    Log.d(TAG, "onAdClicked ");
                }

                @Override
                public void onAdDismissed(String zoneId, boolean isRewarded) {
                    Log.d(TAG, "onAdDismissed ");
                    // clearTimer resets hasShowAd before checkShowVidioAd runs; in the other
                    // order, checkHasVidioAd would refuse and no new polling would start.
                    clearTimer();
                    checkShowVidioAd();
                    if (mCallBack != null) {
                        mCallBack.onComplete(zoneId, isRewarded);
                    }
                    if (iUnityAdsListener != null) {
                        // The Unity listener receives the placementId given to showVideoAdByUnityAds,
                        // with COMPLETED for a rewarded video and SKIPPED for one left early.
                        iUnityAdsListener.onUnityAdsFinish(mPlacementId,
                                isRewarded ? UnityAds.FinishState.COMPLETED : UnityAds.FinishState.SKIPPED);
                    }
                }

                @Override
                public void onAdError(String zoneId, int errCode, String errMsg) {
                    Log.d(TAG, "onAdError ");
                    clearTimer();
                    checkShowVidioAd();
                    if (mCallBack != null) {
                        mCallBack.onComplete(zoneId, false);
                    }
                    if (iUnityAdsListener != null) {
                        iUnityAdsListener.onUnityAdsFinish(mPlacementId, UnityAds.FinishState.ERROR);
                    }
                }
            });
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkShowVidioAd();
            }
        }, 3000);
    }

    /**
     * 检查是否配了视频的广告位
     *
     * @return
     */
    private static Boolean checkHasVidioAd() {
        // 如果没有配广告位，直接返回false
        if ("".equals(GameUtil.getVideoId()) || "null".equals(GameUtil.getVideoId()) || GameUtil.getVidioLimitNum()<1 || hasShowAd== true) {
            // Example: if vidioPopNum is missing from the config, optInt reads it as 0, which is
            // below 1, so video is off.
            return false;
        }
        return true;
    }

    /**
     * 满足条件时，检查视频广告是否就绪
     * 1，配置了视频的广告位，并且id不为空
     * 2，视频弹出的次数限制，没有达到上限
     */
    private static void checkShowVidioAd() {

        if(checkHasVidioAd() == false) return;

        timer = new Timer();
        timer.schedule(new TimerTask() { //开启一条定时任务，每两秒触发一次
            @Override
            public void run() {
                Log.d(TAG, "check vidioAd.isReady: ");
                if(hasReady){
                    toShowAds();
                }else{
                    handler2.sendEmptyMessage(1);
                }

            }
        }, 1000 , 2000);
    }

    /**
     * True once isReady has been observed; cleared when the video is shown, and polled for again
     * once it is dismissed or fails.
     */
    public static boolean getHasReady(){
        return hasReady;
    }

    /**
     * Only stops polling; the video is shown later, by showVideoAd or showVideoAdByUnityAds.
     */
    private static void toShowAds(){
        Log.d(TAG, "vidioAd: hasReady ");
        clearTimer();
    }

    private static void clearTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        hasShowAd =false;
    }

    public static void showVideoAd(VideoCallBack callBack){
        // hasReady is not checked here; the show goes ahead whenever a video is configured and
        // none is playing.
        if(checkHasVidioAd() == false) return;

        iUnityAdsListener=null;
        mCallBack=callBack;
        handler1.sendEmptyMessage(1);
    }

    public static void showVideoAdByUnityAds(IUnityAdsListener iUnityAdsUserListener, String placementId) {
        if(checkHasVidioAd() == false) return;

        mCallBack=null;
        iUnityAdsListener=iUnityAdsUserListener;
        // Stored so that the finish report sent to the Unity listener carries the caller's
        // placement id.
        mPlacementId=placementId;
        handler1.sendEmptyMessage(1);
    }
}
