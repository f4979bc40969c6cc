/*
 * Shows a banner over the activity content again and again. initAd waits until the run count
 * reaches the configured threshold; after the given delay, loadBannerAd builds a fixed-size
 * container once, creates and loads the ad, and showBannerAd puts it into the container. Each
 * click, close, load error or show error reaches showNext through the handler. showNext hides or
 * tears down the banner, clears hasInit and calls MobaiadsManager.showBannerAd with the configured
 * interval. All state is static, so one banner and one container serve the whole process.
 */
package com.sylelin.testMobgiads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sylelin.testMobgiads.MainActivity;
import com.sylelin.testMobgiads.MobaiadsManager;
import com.sylelin.testMobgiads.utils.GameUtil;
import com.valretix.ValretixBannerAd;

public class BannerAd {
    private static String TAG = MobaiadsManager.TAG + "--loadBannerAd----";
    public static boolean hasLoaded; // 是否已经请求广告
    /**
     * Lets only the first end event of each load take effect, since a click and a close can both
     * report for one banner; loadBannerAd clears it.
     */
    private static Boolean hasShowNext = false;
    private static boolean hasInit = false;
    /**
     * Set by onAdClose only; tells showNext to destroy the ad rather than just hide the container.
     */
    private static boolean isClosed = false;
    /**
     * Set on load failure, show error or a not-ready ad, so the next loadBannerAd loads again
     * instead of reusing the current ad.
     */
    private static boolean isLoadErr = false;
    private static MainActivity mActivity;
    private static Context mContext;
    private static ValretixBannerAd bannerAd;
    private static FrameLayout container;
    /**
     * Runs showNext from the message queue rather than inside the SDK listener callback.
     */
    private static Handler handler = new Handler( ) {
        @Override
        public void handleMessage(Message msg) {
            showNext();
        }
    };

    /**
     * 初始化广告
     * @param activity
     * @param context
     * @param delayInterval  延迟时间
     */
    public static void initAd(MainActivity activity, Context context, int delayInterval) {
        // hasInit stays true until showNext clears it, so calls during a running cycle are
        // ignored. If the run-count check below returns early, no showNext follows, so hasInit
        // stays set and later calls this launch do nothing.
        if(hasInit)return;

        hasInit = true;
        mActivity = activity;
        mContext = context;
        // Example: with bannerRunNum 3, runNum 2 returns here; on the third launch runNum is 3 and
        // the load is scheduled.
        if(GameUtil.getRunNum()< GameUtil.getBannerRunNum()){
            Log.d(TAG, "loadBannerAd: 要第N次才弹出"+ GameUtil.getBannerRunNum()+"----"+GameUtil.getRunNum());
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        }, delayInterval);
    }

    /**
     * 加载广告
     */
    private static void loadBannerAd(){
        hasShowNext = false;
        hasLoaded = true;

        if(container == null) {
            container = new FrameLayout(mActivity);
            // Width and height are overwritten below.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if(GameUtil.bannerIsShowTop()){
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            }else{
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            }

            final DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            Log.d(TAG, "loadBannerAd: screen size--" + width + ", " + height);
            // Width is capped at 1000 px: a 1080-px-wide screen gives 1000, a 720-px one gives
            // 720. Height is always 170 px.
            params.width = width >=1000 ? 1000 : width;
            params.height = 170;
            mActivity.addContentView(container, params);
            container.bringToFront();
        }

        // showNext hides the container at the end of each cycle, so it is made visible again on
        // every load.
        container.setVisibility(View.VISIBLE);

        boolean isCreate = false;
        Log.d(TAG, "loadBannerAd: ");
        if(bannerAd == null){
            bannerAd = ValretixBannerAd.create(mActivity, GameUtil.getBannerId());
            isCreate = true;
        }
        // A new load happens only for a newly created ad, after a load or show error, or when the
        // loaded ad was not ready. Otherwise only the container is shown again.
        if(isLoadErr || isCreate == true) {
            isLoadErr = false;
            bannerAd.loadAd(new ValretixBannerAd.AdLoadListener() {
                @Override
                public void onAdLoaded(String adZoneId) {
                    Log.d(TAG, "onAdLoaded: " + adZoneId);
                    showBannerAd();
                }

                @Override
                public void onAdLoadFailed(String adZoneId, int errorCode, String message) {
                    Log.d(TAG, "onAdLoadFailed: " + adZoneId+", " + errorCode + ", " + message);
                    isLoadErr = true;
                    delectBannerAd();
                }
            });
        }
    }

    /**
     * 显示广告
     */
    private static void showBannerAd(){
        Log.d(TAG, "showBannerAd: "+ bannerAd.isReady());
        if(bannerAd .isReady()) {
            bannerAd.showAd(container, new ValretixBannerAd.AdInteractionListener() {
                @Override
                public void onAdClicked(String adZoneId) {
                    Log.d(TAG, "onAdClicked: " + adZoneId);
                    delectBannerAd();
                }

                @Override
                public void onAdDisplay(String adZoneId) {
                    Log.d(TAG, "onAdDisplay: " + adZoneId);
                }

                @Override
                public void onAdClose(String adZoneId) {
                    Log.d(TAG, "onAdClose: " + adZoneId);
                    isClosed = true;
                    delectBannerAd();
                }

                @Override
                public void onAdError(String adZoneId, int errorCode, String message) {
                    Log.d(TAG, "onAdError: " + adZoneId+", " + errorCode + ", " + message);
                    isLoadErr = true;
                    delectBannerAd();
                }
            });
        }else{
            isLoadErr = true;
            delectBannerAd();
        }
    }

    /**
     * 广告关闭后的处理
     */
    private static void delectBannerAd() {
        handler.sendEmptyMessage(1);
    }

    private static void showNext(){
        if(hasShowNext)return;
        hasShowNext = true;
        // Clearing hasInit lets the next initAd call, made after the interval, start a new cycle.
        hasInit = false;


        // After a user close, the views and the ad are dropped, so the next cycle creates and
        // loads a new ad. After a click or an error, only the container is hidden.
        if(isClosed){
            container.removeAllViews();
            container.setVisibility(View.GONE);
            bannerAd.destroy();
            bannerAd = null;
        }else{
            container.setVisibility(View.GONE);
        }


        isClosed = false;
        MobaiadsManager.showBannerAd(GameUtil.getBannerInterval());
    }
}
