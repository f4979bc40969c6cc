/*
 * Tests the rewarded video as the game calls it through MainActivity's methods by name. Each test
 * launches MainActivity and waits until hasReady returns true, then reads what the app sent to the
 * game from the "Unity" log tag. The CloudGameSdk instance's private fields are set directly to
 * make a show fail or to close the landing page early. After each show a test waits 1.5 s before
 * the next one.
 */
package com.sylelin.testMobgiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.utils.TimeUtil;
import com.sylelin.testMobgiads.view.VideoAd;
import com.tencent.cloudgame.pluginsdk.CloudGameSdk;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The rewarded video, called by the Unity game over JNI. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private MainActivity main;

    @Before
    public void videoLoadedAfterTheSplash() throws Exception {
        // Zeroing vidioTimes makes the pop-limit check start from no plays.
        Host.set(MobaiadsManager.class, "vidioTimes", 0);
        main = Host.launch(true).get();
        // VideoAd's readiness flag is static, so when an earlier test already loaded the video a
        // short wait is enough; otherwise 9 s covers the splash and the load.
        Host.runFor(main, VideoAd.getHasReady() ? 100 : 9000);
        assertTrue((Boolean) Host.jni(main, "hasReady"));
    }

    /** What reached the Unity stand-in, once the video shown has run its course. */
    private static List<String> toUnity() {
        // A second idle runs any work the first one posted, so the show's results reach the log.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int played() {
        // Each played video sends one message, so counting the messages counts the plays.
        return toUnity().size();
    }

    /** A field of the cloud trial SDK's stand-in, where a test plays the SDK's part. */
    private static Field sdk(String name) throws Exception {
        Field field = CloudGameSdk.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The video shown opens, and the user closes its landing page before the trial is met. */
    private static void leaveEarly() throws Exception {
        // Runs only the next posted task, the show, before the close event is delivered.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ((CloudGameSdk.AdEventListener) sdk("mListener").get(CloudGameSdk.getInstance())).onLandingPageClosed(0);
    }

    @Test
    public void showVideoSendsTheRewardToUnity() throws Exception {
        Host.jni(main, "selectReward");
        Host.jni(main, "showVideo");
        assertEquals("UnitySendMessage(\"MoPubManager\", \"EmitRewardedVideoReceivedRewardEvent\", [\"adid\",\"\",1])",
                toUnity().get(0));

        Host.runFor(main, 1500); // ready again
        MobaiadsManager.showVideoAd("inter", GameUtil.TYPE_INTER);
        // A video shown for TYPE_INTER reports back as an interstitial dismissal for the given id
        // rather than as a reward.
        assertTrue(toUnity().get(1).contains("\"EmitInterstitialDismissedEvent\", [\"inter\",\"\",1]"));
    }

    @Test
    public void unityAdsListenerHearsHowTheVideoEnded() throws Exception {
        final List<String> finished = new ArrayList<>();
        IUnityAdsListener listener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                finished.add(placementId + " " + result);
            }
        };
        Host.jni(main, "showVideoAdByUnityAds", listener, "rewardedVideo");
        toUnity();
        // A video that plays through reports COMPLETED to the listener.
        assertEquals("[rewardedVideo COMPLETED]", finished.toString());

        Host.runFor(main, 1500);
        sdk("mAdLoaded").set(CloudGameSdk.getInstance(), false); // the SDK can't show it
        Host.jni(main, "showVideoAdByUnityAds", listener, "rewardedVideo");
        toUnity();
        sdk("mAdLoaded").set(CloudGameSdk.getInstance(), true);
        Host.runFor(main, 1500);
        Host.jni(main, "showVideoAdByUnityAds", listener, "rewardedVideo");
        leaveEarly();
        // The three results in order are played through, refused by the SDK, and left early.
        assertEquals("[rewardedVideo COMPLETED, rewardedVideo ERROR, rewardedVideo SKIPPED]", finished.toString());
    }

    @Test
    public void aVideoThatFailsIsReportedAndOneLeftEarlySendsNoReward() throws Exception {
        sdk("mAdLoaded").set(CloudGameSdk.getInstance(), false); // the SDK can't show it
        MobaiadsManager.showVideoAd("inter", GameUtil.TYPE_INTER);
        // Even a failed show for an interstitial tells the game it was dismissed.
        assertTrue(toUnity().get(0).contains("\"EmitInterstitialDismissedEvent\", [\"inter\""));

        sdk("mAdLoaded").set(CloudGameSdk.getInstance(), true);
        Host.runFor(main, 1500);
        Host.jni(main, "showVideo");
        leaveEarly();
        // Only the earlier failure message is in the log, so leaving early sends no reward.
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
    }

    @Test
    public void checkShowVideoRefusesEachGateOnItsOwn() throws Exception {
        // Each gate is closed on its own and opened again before the next, so every refusal comes
        // from that gate alone.
        Host.set(VideoAd.class, "hasReady", false);
        Host.jni(main, "showVideo");
        assertEquals(0, played());
        Host.set(VideoAd.class, "hasReady", true);

        GameUtil.getJsonObject().put("vidioRunNum", GameUtil.getRunNum() + 1);
        Host.jni(main, "showVideo");
        assertEquals(0, played());
        GameUtil.getJsonObject().put("vidioRunNum", 1);

        int hour = TimeUtil.getNowHour();
        // The end hour is exclusive, so a window from 0 to the current hour leaves out now; at
        // hour 0 it is empty.
        GameUtil.getJsonObject().put("vidioStartHour", 0).put("vidioEndHour", hour);
        Host.jni(main, "showVideo");
        assertEquals(0, played());
        // This window always holds the current hour: at hour 23 the end is 24, and 23 is still
        // less than that.
        GameUtil.getJsonObject().put("vidioStartHour", hour).put("vidioEndHour", hour + 1);
        Host.jni(main, "showVideo");
        assertEquals(1, played());

        Host.runFor(main, 1500);
        assertTrue(MobaiadsManager.showVideoByTime(true, "adid", GameUtil.TYPE_VIDEO));
        assertEquals(2, played());
        // The second call comes without the 1.5 s wait and is refused with no new play.
        assertFalse(MobaiadsManager.showVideoByTime(true, "adid", GameUtil.TYPE_VIDEO));
        assertEquals(2, played());

        Host.runFor(main, 1500);
        // Setting vidioPopNum to the plays so far puts the count at its limit, so the next
        // showVideo is refused.
        GameUtil.getJsonObject().put("vidioPopNum", (int) Host.get(MobaiadsManager.class, "vidioTimes"));
        Host.jni(main, "showVideo");
        assertEquals(2, played());
    }
}
