/*
 * Runs a cloud game trial ad through CloudGameSdk and turns its callbacks into VideoEventListener
 * events and report events. preload checks its arguments, makes sure the shared plugin is
 * initialized and registered, and then loads the SDK plugin. When the plugin starts, a main-thread
 * handler requests ad data, and eventListener drives everything after that. show enters the cloud
 * game, and the resulting callbacks go through WrapListener. mStatusCode, isReward and mOurBlockId
 * are shared between these entry points and the callbacks.
 */
package com.valretix.platform.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.thirdparty.TxCloudTrialSDKPlugin;
import com.tencent.cloudgame.pluginsdk.CloudGameSdk;

/**
 * 腾讯试玩
 */
public class TxCloudTrial extends BaseVideoPlatform {
    private final static String TAG = "ValretixAds_TxCloudTrial";

    //----valretix platform status start----
    private int mStatusCode = 0;
    //----valretix platform status end----
    private String mOurBlockId;//广告位id

    //----platform status start----
    private volatile boolean isReward;//标识是否达成试玩条件
    /**
     * Created again on every preload. The failure path in show and every SDK callback report
     * through it.
     */
    private WrapListener mWrapListener;//广告监听器
    //----platform status end----


    public TxCloudTrial(String adapterVersion, String appSecret, String unitId, int unitType) {
        super(adapterVersion, appSecret, unitId, unitType);
    }

    /**
     * The block id is assigned only in show, so events sent during preload carry the value left by
     * the last show, which is null before the first one.
     */
    private void reportEvent(String action) {
        String dspId = getPlatformName();
        ReportHelper.Builder builder = new ReportHelper.Builder().setEventType(action)
                .setDspId(dspId).setDspVersion("1.0.5").setBlockId(mOurBlockId);
        ReportHelper.getInstance().reportVideo(builder);
    }

    @Override
    public String getPlatformName() {
        return "Txshiwan";
    }

    @Override
    public int getStatusCode() {
        // Queries the SDK on every call instead of returning the stored state. For example, a
        // stored 4 after a failed load becomes 3 if no video ad is ready.
        mStatusCode = CloudGameSdk.getInstance().isVideoAdReady() ? 2 : 3;
        return mStatusCode;
    }

    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, VideoEventListener listener) {
        LogUtil.i(TAG, "preload TxCloudTrial : [appKey=" + appKey
                + ", appSecret=***,"
                + "blockId=" + blockId + "]");
        // Wrapped before the checks so that the failure paths below can report through it even
        // when listener is null.
        mWrapListener = new WrapListener(listener);
        // Checks run in the order activity, appKey, appSecret. The first missing value sets status
        // 4, reports its error and ends the preload.
        if (null == activity) {
            mStatusCode = 4;
            mWrapListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.INVALID_ARGUMENT, LogMsgConstants.getParameterEmptyLogger("activity"));
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            mStatusCode = 4;
            mWrapListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.CONFIG_ERROR, LogMsgConstants.getParameterEmptyLogger("appKey"));
            return;
        }

        if (TextUtils.isEmpty(appSecret)) {
            mStatusCode = 4;
            mWrapListener.onAdLoadFailed(mOurBlockId, ValretixAdsError.CONFIG_ERROR, LogMsgConstants.getParameterEmptyLogger("appSecret"));
            return;
        }

        mStatusCode = 1;
        reportEvent("03");
        //初始化OnAppCreate
        if (!TxCloudTrialSDKPlugin.getInstance().isInitialized()) {
            // Uses the activity's Application, so init also happens here if
            // PlatformManager.onAppCreate was not called first.
            TxCloudTrialSDKPlugin.getInstance().onAppCreate(activity.getApplication());
        }
        //注册SDK
        TxCloudTrialSDKPlugin.getInstance().register(appKey, appSecret);
        //加载SDK插件
        try {
            LogUtil.d(TAG, "Start to load TxCloudTrial SDK plugin.");
            // Loading is asynchronous. Ad data is requested only after pluginLoadListener receives
            // onPluginStart.
            CloudGameSdk.getInstance().loadPlugin(pluginLoadListener);
        } catch (Throwable e) {
            e.printStackTrace();
            mStatusCode = 4;
            mWrapListener.onAdLoadFailed("", ValretixAdsError.THIRD_PARTY_ERROR, "Unknown error: " + e.getMessage());
        }
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public void show(Activity activity, String appKey, String blockId) {
        // Cleared on each show so that the flag reflects only the current trial.
        isReward = false;
        mOurBlockId = blockId;
        try {
            CloudGameSdk.getInstance().enterCloudGame();
            reportEvent("14");
        } catch (Throwable e) {
            //此处不允许抛出异常,外部未捕获异常将导致应用崩溃
            mStatusCode = 4;
            mWrapListener.onPlayFailed(mOurBlockId);
        }
    }

    /**
     * mMainHandler is declared below, but it is read only inside a callback, after all field
     * initializers have run.
     */
    private CloudGameSdk.PluginLoadListener pluginLoadListener = new CloudGameSdk.PluginLoadListener() {
        @Override
        public void onPluginLoaded(int result) {
            // Both outcomes count as success: 0 means the plugin was already current, and any
            // other value means it was upgraded. Ad loading still waits for onPluginStart.
            LogUtil.i(TAG, result == 0 ? "TxCloudTrial SDK plugin load successfully : 已经是最新插件!"
                    : "TxCloudTrial SDK plugin load successfully : 插件升级成功!");
        }

        @Override
        public void onPluginLoadFailed(int code, String msg) {
            LogUtil.w(TAG, "TxCloudTrial SDK plugin load failed.");
            mStatusCode = 4;
            mWrapListener.onAdLoadFailed("", ValretixAdsError.THIRD_PARTY_ERROR, "TxCloudTrial SDK plugin load failed.");
        }

        @Override
        public void onPluginStart() {
            LogUtil.i(TAG, "TxCloudTrial SDK plugin is started.");
            // Posting to the main-looper handler makes loadAdData run on the main thread,
            // whichever thread delivers this callback.
            mMainHandler.obtainMessage(MSG_PLUGIN_START).sendToTarget();
        }
    };

    private CloudGameSdk.AdEventListener eventListener = new CloudGameSdk.AdEventListener() {
        @Override
        public void onAdDataLoadFailed(int type, String msg) {
            LogUtil.w(TAG, "TxCloudTrial load failed, type=" + type + ", errMsg=" + msg);
            mStatusCode = 4;
            mWrapListener.onAdLoadFailed("", ValretixAdsError.THIRD_PARTY_ERROR, msg);

        }

        @Override
        public void onAdDataLoaded() {
            LogUtil.w(TAG, "TxCloudTrial load success...");
            // Marks the ad ready and reports "04" before telling the caller. The load callbacks
            // pass an empty string as the first argument, while the playback callbacks pass
            // mOurBlockId.
            mStatusCode = 2;
            reportEvent("04");
            mWrapListener.onAdLoaded("");
        }

        @Override
        public void onGameOrVideoDisplay(int type) {
            LogUtil.w(TAG, "TxCloudTrial#onGameOrVideoDisplay : " + type);
            reportEvent("05");
            mWrapListener.onVideoStarted(mOurBlockId, getPlatformName());
        }

        @Override
        public void onGameOrVideoClick(int type, int i1) {
            LogUtil.w(TAG, "TxCloudTrial#onGameOrVideoClick : " + type + ", i1=" + i1);
            reportEvent("06");
            mWrapListener.onVideoClicked(mOurBlockId);
        }

        @Override
        public void onGameOrVideoCompleted(int type) {
            LogUtil.w(TAG, "TxCloudTrial#onGameOrVideoCompleted : " + type);
            // The flag must be set before onLandingPageClosed reads it. Unlock reason 1 marks
            // completion, while play failures send 2 through WrapListener.
            isReward = true;
            mStatusCode = 3;
            reportEvent("07");
            mWrapListener.onUnlockPlatform(1);
        }

        @Override
        public void onGameOrVideoError(int type, int code, String msg) {
            LogUtil.w(TAG, "TxCloudTrial#onGameOrVideoError : " + type + ", code=" + code + ", msg=" + msg);
            mStatusCode = 4;
            mWrapListener.onPlayFailed(mOurBlockId);
        }

        @Override
        public void onLandingPageClosed(int type) {
            LogUtil.w(TAG, "TxCloudTrial#onLandingPageClosed : " + type);
            reportEvent("08");
            // Success is whether the trial condition was met before the page closed.
            mWrapListener.onVideoFinished(mOurBlockId, isReward);
        }
    };

    /**
     * Logs each event and forwards it to the caller's listener, which may be null. The two failure
     * callbacks also force status 4.
     */
    private class WrapListener implements VideoEventListener {
        private VideoEventListener listener;

        private WrapListener(VideoEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdLoaded(String adType) {
            LogUtil.i(TAG, "onAdLoaded");
            if (listener != null) {
                listener.onAdLoaded(adType);
            }
        }

        @Override
        public void onAdLoadFailed(String adType, ValretixAdsError adsError, String errMsg) {
            LogUtil.w(TAG, "onAdLoadFailed->" + adsError + " " + errMsg);
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdLoadFailed(adType, adsError, errMsg);
            }
        }

        @Override
        public void onVideoFinished(String adType, boolean success) {
            LogUtil.i(TAG, "onVideoFinished,reward:" + success);
            if (listener != null) {
                listener.onVideoFinished(adType, success);
            }
        }

        @Override
        public void onVideoStarted(String adType, String platform) {
            LogUtil.i(TAG, "onVideoStarted->" + platform);
            if (listener != null) {
                listener.onVideoStarted(adType, platform);
            }
        }

        @Override
        public void onVideoClicked(String adType) {
            LogUtil.i(TAG, "onVideoClicked->" + adType);
            if (listener != null) {
                listener.onVideoClicked(adType);
            }
        }

        @Override
        public void onPlayFailed(String adType) {
            LogUtil.w(TAG, "onPlayFailed->" + adType);
            mStatusCode = 4;
            if (listener != null) {
                listener.onPlayFailed(adType);
                // Every play failure is followed by unlock reason 2, whether it comes from the
                // show catch or from onGameOrVideoError.
                listener.onUnlockPlatform(2);
            }
        }

        @Override
        public void onUnlockPlatform(int reason) {
            if (listener != null) {
                listener.onUnlockPlatform(reason);
            }
        }
    }

    private static final int MSG_PLUGIN_START = 0x1110;
    /**
     * Bound to the main looper. MSG_PLUGIN_START is the only message that triggers work, which is
     * the ad data request, and other codes are ignored.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLUGIN_START:
                    LogUtil.i(TAG, "Start to load cloud trial ads.");
                    CloudGameSdk.getInstance().loadAdData(eventListener);
                    break;

                default:
                    break;
            }
        }
    };

}
