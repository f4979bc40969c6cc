/*
 * Process-wide singleton that wraps the cloud game SDK's two setup steps, application init and app
 * registration. Two volatile flags record which steps succeeded, and registration counts only once
 * init has also succeeded. Both steps catch every Throwable, so failures show only through the
 * flags and register's return value.
 */
package com.valretix.platform.thirdparty;

import android.app.Application;

import com.valretix.adutil.utils.IdsUtil;
import com.valretix.common.utils.ContextUtil;
import com.valretix.core.ClientProperties;
import com.tencent.cloudgame.pluginsdk.CloudGameSdk;
import com.tencent.cloudgame.pluginsdk.InitApplication;

public class TxCloudTrialSDKPlugin {
    private static TxCloudTrialSDKPlugin sdkPlugin;

    private volatile boolean isOnAppCreated = false;
    private volatile boolean isSdkRegistered = false;

    private TxCloudTrialSDKPlugin() {
    }

    /**
     * The lock is taken only while no instance exists; the second null check stops two racing
     * threads from each creating one.
     */
    public static TxCloudTrialSDKPlugin getInstance() {
        if (sdkPlugin == null) {
            synchronized (TxCloudTrialSDKPlugin.class) {
                if (sdkPlugin == null) {
                    sdkPlugin = new TxCloudTrialSDKPlugin();
                }
            }
        }
        return sdkPlugin;
    }

    public boolean isInitialized() {
        return isOnAppCreated;
    }

    public boolean isRegistered() {
        return isOnAppCreated && isSdkRegistered;
    }

    public void onAppCreate(Application application) {
        try {
            // The flag is set only after onApplicationCreate returns, so a call that throws leaves
            // it false and a later call tries again.
            if (!isOnAppCreated) {
                InitApplication.onApplicationCreate(application);
                isOnAppCreated = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean register(String appKey, String appSecret) {
        try {
            CloudGameSdk.getInstance().registerApp(
                    ClientProperties.sAppKey
                    , IdsUtil.getChannel(ClientProperties.sApplicationContext)
                    , ContextUtil.getUUID(ClientProperties.sApplicationContext)
                    , appKey, appSecret);
            isSdkRegistered = true;
        } catch (Throwable e) {
            //此处不允许抛出异常,外部未捕获异常将导致应用崩溃
            e.printStackTrace();
            // Reset so that a failed re-registration clears an earlier success.
            isSdkRegistered = false;
        }
        return isSdkRegistered;
    }

}
