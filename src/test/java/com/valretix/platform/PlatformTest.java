/*
 * Tests TxCloudTrial and TxCloudTrialSDKPlugin directly on a plain Activity. A VideoEventListener
 * records each callback as a short string, and report event types are read from the
 * "ValretixReport" log. The video test shows that preload fails with an empty secret, that a
 * preload after ValretixAds.init reports status 3 and then 2 once the looper runs, and that a show
 * either plays through or, when the landing page closes early, finishes with success false. The
 * other tests check argument checks in preload and the plugin's set-up and register.
 */
package com.valretix.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.cloudgame.pluginsdk.CloudGameSdk;
import com.valretix.ValretixAds;
import com.valretix.ValretixAdsError;
import com.valretix.core.ClientProperties;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.thirdparty.TxCloudTrialSDKPlugin;
import com.valretix.platform.video.TxCloudTrial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The cloud trial SDK's set-up and its video platform, on the SDK's stand-in host. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty event list.
     */
    private final List<String> events = new ArrayList<>();
    private final VideoEventListener listener = new VideoEventListener() {
        public void onAdLoaded(String adType) { events.add("loaded"); }
        public void onAdLoadFailed(String adType, ValretixAdsError adsError, String errMsg) { events.add(adsError + " " + errMsg); }
        public void onVideoFinished(String adType, boolean success) { events.add("finished " + adType + " " + success); }
        public void onVideoStarted(String adType, String platform) { events.add("started " + adType); }
        public void onVideoClicked(String adType) { events.add("clicked " + adType); }
        public void onPlayFailed(String adType) { events.add("playFailed " + adType); }
        public void onUnlockPlatform(int reason) { events.add("unlock " + reason); }
    };

    private static List<String> reports() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ValretixReport")) {
            // Keeps only the digits after eventType=; a message without that text is kept whole,
            // because replaceAll leaves it unchanged.
            events.add(item.msg.replaceAll(".*eventType=(\\d+).*", "$1"));
        }
        return events;
    }

    @Test
    public void txCloudTrialLoadsAfterTheSdkInitAndPlaysThrough() throws Exception {
        TxCloudTrial platform = new TxCloudTrial("1.0.5", "secret", null, 0);
        platform.preload(activity, "app-key", null, "", listener);
        platform.show(activity, "app-key", "block");
        // Before init and with an empty secret, preload reports a config error, and show reports a
        // failed play with unlock reason 2.
        assertEquals("[CONFIG_ERROR Parameter appSecret is empty, playFailed block, unlock 2]", events.toString());
        events.clear();

        ValretixAds.init(activity, "app-key", new ValretixAds.InitCallback() {
            public void onSuccess() { }
            public void onError(Throwable throwable) { }
        });
        platform.preload(activity, "app-key", null, "secret", listener);
        // Status is 3 right after preload and 2 once the looper has run the load.
        assertEquals(3, platform.getStatusCode());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded]", events.toString());
        assertEquals(2, platform.getStatusCode());

        platform.show(activity, "app-key", "block");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, started block, unlock 1, finished block true]", events.toString());
        assertEquals("[03, 04, 14, 05, 07, 08]", reports().toString());

        events.clear();
        platform.show(activity, "app-key", "block");
        Field trial = CloudGameSdk.class.getDeclaredField("mListener");
        trial.setAccessible(true);
        // The SDK reports the landing page closed before the trial condition was met.
        ((CloudGameSdk.AdEventListener) trial.get(CloudGameSdk.getInstance())).onLandingPageClosed(0);
        // The looper is not run after this show, so no start event is recorded; only the early
        // close reaches the listener.
        assertEquals("[finished block false]", events.toString());
    }

    @Test
    public void preloadReportsOnlyTheFirstMissingArgument() {
        TxCloudTrial platform = new TxCloudTrial("1.0.5", "secret", null, 0);
        platform.preload(null, "", null, "", listener);
        platform.preload(activity, "", null, "", listener);
        platform.preload(activity, "app-key", null, "", listener);
        // Each call lacks a different argument and reports only the first one missing, in the
        // order activity, appKey, appSecret; a null activity gives INVALID_ARGUMENT and the other
        // two give CONFIG_ERROR.
        assertEquals("[INVALID_ARGUMENT Parameter activity is empty, CONFIG_ERROR Parameter appKey is empty,"
                + " CONFIG_ERROR Parameter appSecret is empty]", events.toString());
        // Argument failures send no report.
        assertTrue(reports().isEmpty());
    }

    @Test
    public void pluginSetsUpUntilItSucceedsAndRegistersOnlyWhatTheSdkAccepts() throws Exception {
        Field instance = TxCloudTrialSDKPlugin.class.getDeclaredField("sdkPlugin");
        instance.setAccessible(true);
        // Clearing the singleton field makes getInstance build a new plugin rather than return one
        // an earlier test set up.
        instance.set(null, null);
        TxCloudTrialSDKPlugin plugin = TxCloudTrialSDKPlugin.getInstance();

        PlatformManager.onAppCreate(null);
        // A null context leaves the plugin uninitialized, and a later call with the application
        // context initializes it.
        assertFalse(plugin.isInitialized());
        PlatformManager.onAppCreate(RuntimeEnvironment.getApplication());
        assertTrue(plugin.isInitialized());

        ClientProperties.sAppKey = "app-key";
        ClientProperties.sApplicationContext = RuntimeEnvironment.getApplication();
        // An empty secret is refused and leaves the plugin unregistered, while the same key with a
        // secret registers it.
        assertFalse(plugin.register("app-key", ""));
        assertFalse(plugin.isRegistered());
        assertTrue(plugin.register("app-key", "secret"));
        assertTrue(plugin.isRegistered());
    }
}
