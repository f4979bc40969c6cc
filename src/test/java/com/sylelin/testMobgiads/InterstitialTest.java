/*
 * Checks the interstitial shown over MainActivity. After launch the splash follow-ups schedule it,
 * it appears once the ad is ready, and each close lets it return after interactionInterval until
 * interactionPopNum is reached. MobaiadsManager.showInterByTime, as the game calls it, is also
 * checked. Before each test, reflection resets the interstitial's init and ready flags, its show
 * count and the banner's loaded flag, so that only the interstitial joins MainActivity's content
 * view.
 */
package com.sylelin.testMobgiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.view.BannerAd;
import com.sylelin.testMobgiads.view.InteractionAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The interstitial, as the splash's follow-ups start it, and showInterByTime from the game. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Before
    public void freshInterstitial() {
        Host.set(InteractionAd.class, "hasInit", false);
        Host.set(InteractionAd.class, "hasReady", false);
        Host.set(MobaiadsManager.class, "interactionTimes", 0);
        Host.set(BannerAd.class, "hasLoaded", false);
    }

    /** The interstitial over MainActivity: its content's child that is not the banner's container. */
    private static View page(MainActivity main) {
        // The interstitial is whichever child of the content view is not the banner container, so
        // null means no interstitial is attached.
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) != Host.get(BannerAd.class, "container")) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void interstitialShowsWhenReadyAndComesBackAfterDismissalUpToItsLimit() throws Exception {
        MainActivity main = Host.launch(true).get();
        GameUtil.getJsonObject().put("interactionInterval", 2000).put("interactionPopNum", 2);
        assertFalse(MobaiadsManager.showInterByTime(false));

        // 7000 ms covers the splash and the first interstitial.
        Host.runFor(main, 7000);
        Host.text(page(main), "×").performClick();
        assertNull(page(main));
        Host.runFor(main, 4000);
        // 4000 ms is more than the 2000 ms interval, so the second interstitial is back.
        assertNotNull(Host.text(page(main), "Ad"));

        Host.text(page(main), "×").performClick();
        Host.runFor(main, 4000);
        // After the second close the count meets interactionPopNum of 2, so no interstitial
        // returns.
        assertNull(page(main));

        // The game's call with true is accepted once more and refused right after.
        assertTrue(MobaiadsManager.showInterByTime(true));
        assertFalse(MobaiadsManager.showInterByTime(true));
    }

    @Test
    public void everyCycleWaitsUntilTheAdIsReadyAndShowsItOnce() throws Exception {
        MainActivity main = Host.launch(true).get();
        shadowOf(main).getNextStartedActivity(); // the splash is not launched here
        String id = GameUtil.getInteractionId();
        GameUtil.getJsonObject().put("interactionInterval", 1000);
        MobaiadsManager.showInteraction(0);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(2500); // the main thread is busy while two readiness checks queue
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = main.findViewById(android.R.id.content);
        // Only one child is there although two readiness checks were queued, so each cycle shows
        // the ad once.
        assertEquals(1, content.getChildCount());

        GameUtil.getJsonObject().put("interactionId", ""); // the next ad is not ready
        Host.text(page(main), "×").performClick();
        Host.runFor(main, 3000);
        assertNull(page(main));
        // No onAdError is logged for the empty id, so the cycle keeps waiting for the ad instead
        // of failing.
        assertFalse(ShadowLog.getLogsForTag(MobaiadsManager.TAG + "--loadInteractionAd----").stream()
                .anyMatch(log -> log.msg.startsWith("onAdError")));

        GameUtil.getJsonObject().put("interactionId", id);
        // Once the id is back, the waiting cycle finds the ad ready and shows it within 2500 ms.
        Host.runFor(main, 2500);
        assertNotNull(page(main));
    }

    @Test
    public void belowInteractionRunNumNoInterstitialShows() throws Exception {
        MainActivity main = Host.launch(true).get();
        // 99 is far above the single run counted here, so no interstitial is ever scheduled.
        GameUtil.getJsonObject().put("interactionRunNum", 99);

        Host.runFor(main, 7000);
        assertNull(page(main));
    }
}
