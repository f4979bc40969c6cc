/*
 * Launches MainActivity with permissions granted and edits the loaded config so that banners recur
 * every 1500 ms. It then lets 4.5 s of real time pass, in which the follow-ups after the splash
 * create the banner. Before each test, reflection resets the banner's static container, ad, init
 * flag and MobaiadsManager's show count, which would otherwise carry over from an earlier test.
 * The screen qualifiers fix the layout sizes the first test checks.
 */
package com.sylelin.testMobgiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sylelin.testMobgiads.utils.GameUtil;
import com.sylelin.testMobgiads.view.BannerAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The banner, as the splash's follow-ups start it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp-mdpi")
public class BannerTest {

    @Before
    public void freshBanner() {
        Host.set(BannerAd.class, "container", null);
        Host.set(BannerAd.class, "bannerAd", null);
        Host.set(BannerAd.class, "hasInit", false);
        Host.set(MobaiadsManager.class, "bannerTimes", 0);
    }

    private static MainActivity launch(String key, int value) throws Exception {
        MainActivity main = Host.launch(true).get();
        // The edits act on the JSON object the launch already loaded, and JSONObject.put returns
        // that same object, so the calls chain and the last put adds the key the test needs.
        GameUtil.getJsonObject().put("showInteraction", 0).put("bannerInterval", 1500).put(key, value);
        // 4500 ms covers the splash and the first banner; runFor advances in 100 ms steps of both
        // real time and looper time.
        Host.runFor(main, 4500);
        return main;
    }

    private static View container() {
        return (View) Host.get(BannerAd.class, "container");
    }

    /**
     * A close or click hides the container once the queued main-looper work runs; 1700 ms, just
     * over the 1500 ms interval, then lets the next banner come.
     */
    private static void waitForNext(MainActivity main) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container().getVisibility());
        Host.runFor(main, 1700);
    }

    @Test
    public void bannerShowsAtTheBottomAndComesBackAfterCloseAndClickUpToItsLimit() throws Exception {
        MainActivity main = launch("bannerPopNum", 3);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container().getLayoutParams();
        // At mdpi one dp is one pixel, so on the 1200 dp wide screen these are pixel sizes as
        // well.
        assertEquals(1000, params.width);
        assertEquals(170, params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(View.VISIBLE, container().getVisibility());
        View first = Host.text(container(), "Ad");
        assertNotNull(first);

        Host.text(container(), "×").performClick();
        waitForNext(main);
        View second = Host.text(container(), "Ad");
        assertNotNull(second);
        assertEquals(View.VISIBLE, container().getVisibility());
        // Closing brings back a new ad view rather than the old one.
        assertNotSame(first, second);

        second.performClick();
        waitForNext(main);
        assertEquals(View.VISIBLE, container().getVisibility());
        // After a click, the banner comes back with the same ad view.
        assertSame(second, Host.text(container(), "Ad"));

        second.performClick();
        waitForNext(main);
        // With bannerPopNum at 3, the first show and the two returns use up the limit, so after
        // this click the container stays hidden.
        assertEquals(View.GONE, container().getVisibility());
    }

    @Test
    public void bannerDirIsTopPutsItAtTheTop() throws Exception {
        launch("bannerDirIsTop", 1);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) container().getLayoutParams()).gravity);
    }

    @Test
    public void belowBannerRunNumNoBannerShows() throws Exception {
        launch("bannerRunNum", 99);
        // After this launch the run count is far below 99, so the banner is never created and its
        // container field stays null as the reset left it.
        assertNull(container());
    }
}
