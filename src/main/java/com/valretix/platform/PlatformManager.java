/*
 * Application-level entry point that hands app creation to the cloud trial SDK plugin's one-time
 * initialization.
 */
package com.valretix.platform;

import android.app.Application;

import com.valretix.platform.thirdparty.TxCloudTrialSDKPlugin;

public final class PlatformManager {

    private PlatformManager() {
    }

    public static void onAppCreate(Application app){
        TxCloudTrialSDKPlugin.getInstance().onAppCreate(app);
    }

}
