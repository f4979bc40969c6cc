package com.sylelin.testMobgiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.utils.TimeUtil;
import com.sylelin.testMobgiads.view.VideoAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 8 and 9: the rewarded video, called by the Unity game over JNI. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private MainActivity main;

    @Before
    public void videoLoadedAfterTheSplash() throws Exception {
        main = Host.launch(true).get();
        Host.runFor(main, VideoAd.getHasReady() ? 100 : 9000);
        assertTrue((Boolean) Host.jni(main, "hasReady"));
    }

    /** What reached the Unity stand-in, once the video shown has run its course. */
    private static List<String> toUnity() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int played() {
        return toUnity().size();
    }

    @Test
    public void showVideoSendsTheRewardToUnity() throws Exception {
        Host.jni(main, "selectReward");
        Host.jni(main, "showVideo");
        assertEquals("UnitySendMessage(\"MoPubManager\", \"EmitRewardedVideoReceivedRewardEvent\", [\"adid\",\"\",1])",
                toUnity().get(0));

        MobaiadsManager.showVideoAd("inter", GameUtil.TYPE_INTER);
        assertTrue(toUnity().get(1).contains("\"EmitInterstitialDismissedEvent\", [\"inter\",\"\",1]"));
    }

    @Test
    public void unityAdsListenerHearsTheVideoFinish() throws Exception {
        final List<String> finished = new ArrayList<>();
        Host.jni(main, "showVideoAdByUnityAds", new IUnityAdsListener() {
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                finished.add(placementId + " " + result);
            }
        }, "rewardedVideo");
        toUnity();
        assertEquals("[rewardedVideo COMPLETED]", finished.toString());
    }

    @Test
    public void checkShowVideoRefusesEachGateOnItsOwn() throws Exception {
        Host.set(VideoAd.class, "hasReady", false);
        Host.jni(main, "showVideo");
        assertEquals(0, played());
        Host.set(VideoAd.class, "hasReady", true);

        GameUtil.getJsonObject().put("vidioRunNum", GameUtil.getRunNum() + 1);
        Host.jni(main, "showVideo");
        assertEquals(0, played());
        GameUtil.getJsonObject().put("vidioRunNum", 1);

        int hour = TimeUtil.getNowHour();
        GameUtil.getJsonObject().put("vidioStartHour", 0).put("vidioEndHour", hour);
        Host.jni(main, "showVideo");
        assertEquals(0, played());
        GameUtil.getJsonObject().put("vidioStartHour", hour).put("vidioEndHour", hour + 1);
        Host.jni(main, "showVideo");
        assertEquals(1, played());

        assertTrue(MobaiadsManager.showVideoByTime(true, "adid", GameUtil.TYPE_VIDEO));
        assertEquals(2, played());
        assertFalse(MobaiadsManager.showVideoByTime(true, "adid", GameUtil.TYPE_VIDEO));
        assertEquals(2, played());

        GameUtil.getJsonObject().put("vidioPopNum", (int) Host.get(MobaiadsManager.class, "vidioTimes"));
        Host.jni(main, "showVideo");
        assertEquals(2, played());
    }
}
