/*
 * Banner platform adapter that passes its app key, block id and secret to BaseBannerPlatform and
 * reports a fixed DSP name and version string.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public class TestValretixBannerAd extends BaseBannerPlatform {

    public TestValretixBannerAd(String appKey, String blockId, String appSecret) {
        super(appKey, blockId, appSecret);
    }

    @Override
    public String getDspName() {
        return "Valretix";
    }

    @Override
    public String getDspVersion() {
        return "4.5.0";
    }

    @Override
    public void load(@NonNull Activity activity) {

    }

    @Override
    public void show(@NonNull ViewGroup target, @NonNull Activity activity) {

    }
}
