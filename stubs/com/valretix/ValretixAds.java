package com.valretix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.core.ClientProperties;
import com.valretix.platform.PlatformManager;

/**
 * Stand-in for the Valretix ad SDK's entry point (an ad service outside this project). init keeps
 * the app key, runs the platforms' app-create hook as the SDK does, and answers on the main looper.
 */
public class ValretixAds {
    private static final String TAG = "ValretixAds";

    public enum FinishState {
        COMPLETED
    }

    public interface InitCallback {
        void onSuccess();

        void onError(Throwable throwable);
    }

    public static boolean isSupported() {
        return true;
    }

    public static void init(Activity activity, final String appKey, final InitCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(appKey)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new IllegalArgumentException("appKey is empty"));
                }
            });
            return;
        }
        ClientProperties.sAppKey = appKey;
        ClientProperties.sApplicationContext = activity.getApplicationContext();
        PlatformManager.onAppCreate(activity.getApplication());
        Log.d(TAG, "init: appKey=" + appKey);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void onAppExit() {
        Log.d(TAG, "onAppExit");
    }
}
