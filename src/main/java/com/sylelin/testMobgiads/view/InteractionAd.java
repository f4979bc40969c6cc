/*
 * Shows an interstitial ad again and again. initAd checks the run-count threshold; after the
 * delay, loadInteractionAd starts a one-second timer that polls the SDK's isReady through
 * handler2. Once the ad is ready, toShowAds stops the timer and handler1 shows it. A click, a
 * dismissal or an error leads through handler to showNext. showNext clears hasInit and, if
 * interstitials are enabled, asks MobaiadsManager for the next one after the configured interval.
 */
package com.sylelin.testMobgiads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylelin.testMobgiads.MainActivity;
import com.sylelin.testMobgiads.MobaiadsManager;
import com.sylelin.testMobgiads.utils.GameUtil;
import com.valretix.ValretixInterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InteractionAd {
    private static String TAG = MobaiadsManager.TAG + "--loadInteractionAd----";
    private static Boolean hasShowNext = false;
    /**
     * Set once isReady has returned true, so a later timer tick goes straight to toShowAds without
     * asking the SDK again.
     */
    private static Boolean hasReady = false;
    private static boolean hasInit = false;
    private static MainActivity mActivity;
    private static Context mContext;
    private static ValretixInterstitialAd interstitialAd;
    private static Timer timer;
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showNext();
        }
    };
    /**
     * Runs the isReady check on the handler's thread instead of the Timer thread. Polling goes on
     * for as long as isReady returns false.
     */
    private static Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(interstitialAd.isReady(GameUtil.getInteractionId())) {
                hasReady = true;
                toShowAds();
            }
        }
    };

    private static Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A click and a dismissal can both fire for one ad; the hasShowNext guard in showNext
            // turns the second call into a no-op.
            interstitialAd.show(mActivity, GameUtil.getInteractionId(), new ValretixInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Log.d(TAG, "onAdClicked: ");
                    showBanner();
                }

                @Override
                public void onAdDisplayed() {
                    Log.d(TAG, "onAdDisplayed: ");
                }

                @Override
                public void onAdDismissed() {
                    Log.d(TAG, "onAdDismissed: ");
                    showBanner();
                }

                @Override
                public void onAdError(int errorCode, String message) {
                    Log.d(TAG, "onAdError: "+errorCode+", " + message);
                    showBanner();
                }
            });
        }
    };


    public static void initAd(MainActivity activity, Context context, int delayInterval) {
        if(hasInit)return;

        hasInit = true;
        mActivity = activity;
        mContext = context;

        // Below the configured run count it returns with hasInit still set, so no interstitial is
        // tried for the rest of this launch.
        if(GameUtil.getRunNum()< GameUtil.getInterRunNum()){
            Log.d(TAG, "loadInterAd: 要第N次才弹出"+ GameUtil.getInterRunNum()+"----"+GameUtil.getRunNum());
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInteractionAd(GameUtil.getInteractionId());
            }
        }, delayInterval);
    }

    private static void loadInteractionAd(String adZoneId){

        hasShowNext = false;
        hasReady = false;
        if(interstitialAd == null) {
            interstitialAd = new ValretixInterstitialAd(mActivity);
        }

        // The first check runs one second after the load, then one runs every second: at 1 s, 2 s,
        // 3 s and so on.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "check interstitialAd.isReady: ");
                if (hasReady) {
                    toShowAds();
                } else {
                    handler2.sendEmptyMessage(1);
                }
            }
        }, 1000, 1000);
    }

    private static void toShowAds(){
        Log.d(TAG, "interstitialAd: hasReady ");
        // The timer is cancelled before showing, so no further ticks post another show. A check
        // that was queued behind the one that showed finds no timer and returns.
        if(timer == null) return;
        timer.cancel();
        timer = null;
        handler1.sendEmptyMessage(1);
    }

    private static void showBanner(){
        handler.sendEmptyMessage(1);
    }

    private static void showNext(){
        if(hasShowNext)return;

        hasShowNext=true;
        hasInit = false;

        // If showInteraction is not 1 in the config, the cycle ends here and no further
        // interstitial is scheduled.
        if(GameUtil.isShowInter()) {
            MobaiadsManager.showInteraction(GameUtil.getInterInterval());
        }
    }
}
