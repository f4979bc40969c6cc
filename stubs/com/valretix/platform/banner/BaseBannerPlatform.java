package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the Valretix SDK's base of a banner platform (an ad service outside this project).
 */
public abstract class BaseBannerPlatform {
    public BaseBannerPlatform(String appKey, String blockId, String appSecret) {
        // What the SDK keeps of these is outside this stand-in.
    }

    public abstract String getDspName();

    public abstract String getDspVersion();

    public abstract void load(Activity activity);

    public abstract void show(ViewGroup target, Activity activity);
}
