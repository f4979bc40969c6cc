package com.tencent.cloudgame.pluginsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the cloud trial-play SDK (an ad service outside this project). Its plugin loads once
 * the SDK is set up, its ad once the app is registered, and a trial entered plays straight through.
 */
public class CloudGameSdk {
    private static final CloudGameSdk INSTANCE = new CloudGameSdk();

    private boolean mRegistered;
    private boolean mAdLoaded;
    private AdEventListener mListener;

    public static CloudGameSdk getInstance() {
        return INSTANCE;
    }

    public void registerApp(String hostAppKey, String channel, String uuid, String appKey, String appSecret) {
        mRegistered = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        if (!mRegistered) {
            throw new IllegalArgumentException("appKey and appSecret are required");
        }
    }

    public void loadPlugin(PluginLoadListener listener) {
        if (InitApplication.sApplication == null) {
            listener.onPluginLoadFailed(-1, "SDK is not set up");
            return;
        }
        listener.onPluginLoaded(0);
        listener.onPluginStart();
    }

    public void loadAdData(AdEventListener listener) {
        mListener = listener;
        if (!mRegistered) {
            listener.onAdDataLoadFailed(-1, "app is not registered");
            return;
        }
        mAdLoaded = true;
        listener.onAdDataLoaded();
    }

    public boolean isVideoAdReady() {
        return mAdLoaded;
    }

    public void enterCloudGame() {
        if (!mAdLoaded) {
            throw new IllegalStateException("no ad is loaded");
        }
        final AdEventListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGameOrVideoDisplay(0);
                listener.onGameOrVideoCompleted(0);
                listener.onLandingPageClosed(0);
            }
        });
    }

    public interface PluginLoadListener {
        void onPluginLoaded(int result);

        void onPluginLoadFailed(int code, String msg);

        void onPluginStart();
    }

    public interface AdEventListener {
        void onAdDataLoadFailed(int type, String msg);

        void onAdDataLoaded();

        void onGameOrVideoDisplay(int type);

        void onGameOrVideoClick(int type, int i1);

        void onGameOrVideoCompleted(int type);

        void onGameOrVideoError(int type, int code, String msg);

        void onLandingPageClosed(int type);
    }
}
