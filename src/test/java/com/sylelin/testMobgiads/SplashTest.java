/*
 * Follows the splash stage. SplashActivity is built from the intent MainActivity starts; it shows
 * the splash ad, consumes Back, and after about 3.5 s finishes and starts the follow-ups exactly
 * once: the video is created, and the banner and interstitial counts each rise by one. When the
 * run count is below splashRunNum, it skips straight to the follow-ups. SplashAd.initAd can
 * instead put the splash into MainActivity's own window and remove it afterwards.
 */
package com.sylelin.testMobgiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.view.SplashAd;
import com.sylelin.testMobgiads.view.VideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash screen after the SDK set-up, and the in-window splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static int bannerTimes() {
        // The static count comes back boxed and is unboxed by the cast.
        return (int) Host.get(MobaiadsManager.class, "bannerTimes");
    }

    private static SplashActivity openSplash(MainActivity main) {
        // The activity is built with the intent MainActivity started, so it gets that intent's
        // extras.
        return Robolectric.buildActivity(SplashActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void splashShowsThenStartsTheFollowUpsOnceAndFinishes() throws Exception {
        MainActivity main = Host.launch(true).get();
        int before = bannerTimes();
        int interBefore = (int) Host.get(MobaiadsManager.class, "interactionTimes");
        SplashActivity splash = openSplash(main);

        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        assertNotNull(Host.text(splash.getWindow().getDecorView(), "Ad"));
        // onKeyDown returns true for Back, consuming it, and the splash stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        Host.runFor(main, 3500);
        assertTrue(splash.isFinishing());
        assertNotNull(Host.get(VideoAd.class, "videoAd"));
        assertEquals(before + 1, bannerTimes());
        assertEquals(interBefore + 1, (int) Host.get(MobaiadsManager.class, "interactionTimes"));

        splash.onAdsClick(GameUtil.getSplashId());
        shadowOf(Looper.getMainLooper()).idle();
        // A click on the splash after it has finished does not start the follow-ups again, so the
        // banner count stays one up.
        assertEquals(before + 1, bannerTimes());
    }

    @Test
    public void belowSplashRunNumTheSplashIsSkipped() throws Exception {
        MainActivity main = Host.launch(true).get();
        // Requiring one more run than counted so far makes the splash skip.
        GameUtil.getJsonObject().put("splashRunNum", GameUtil.getRunNum() + 1);
        int before = bannerTimes();

        SplashActivity splash = openSplash(main);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(Host.text(splash.getWindow().getDecorView(), "Ad"));
        assertTrue(splash.isFinishing());
        // A skipped splash still runs the follow-ups, which count one banner.
        assertEquals(before + 1, bannerTimes());
    }

    @Test
    public void inWindowSplashCoversTheWindowThenGoesAndStartsTheFollowUps() throws Exception {
        MainActivity main = Host.launch(true).get();
        // Taking the splash start out of the queue keeps runFor from building SplashActivity.
        shadowOf(main).getNextStartedActivity();
        int before = bannerTimes();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();

        SplashAd.initAd(main, main);
        Host.runFor(main, 1100);
        // The ad's parent is the full-window container, added directly to the decor view.
        View container = (View) Host.text(decor, "Ad").getParent();
        assertEquals(decor, container.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);

        Host.runFor(main, 3500);
        // After 3500 ms more, the container is gone from the window.
        assertNull(container.getParent());
        assertEquals(before + 1, bannerTimes());
    }
}
