package com.tencent.cloudgame.pluginsdk;

import android.app.Application;

/**
 * Stand-in for the cloud trial-play SDK's one-time set-up (an ad service outside this project): it
 * keeps the application, without which the SDK's plugin does not load.
 */
public class InitApplication {
    static Application sApplication;

    public static void onApplicationCreate(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("application is null");
        }
        sApplication = application;
    }
}
