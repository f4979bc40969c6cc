package com.valretix.platform.video;

import android.app.Activity;

import com.valretix.listener.VideoEventListener;

/**
 * Stand-in for the Valretix SDK's base of a video platform (an ad service outside this project).
 */
public abstract class BaseVideoPlatform {
    public BaseVideoPlatform(String adapterVersion, String appSecret, String unitId, int unitType) {
        // What the SDK keeps of these is outside this stand-in.
    }

    public abstract String getPlatformName();

    public abstract int getStatusCode();

    public abstract void preload(Activity activity, String appKey, String blockId, String appSecret, VideoEventListener listener);

    public abstract String[] requiredPermission();

    public abstract void show(Activity activity, String appKey, String blockId);
}
