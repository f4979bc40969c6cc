/*
 * Drives a single click on MTGMediaView under Robolectric and checks which branch the click
 * handler took by reading the messages logged under the MTGMediaView tag. Each test sets some of
 * the fields d_3, h_3, r and A on a fresh view, clicks once, and compares the ordered log with the
 * expected path. The last test checks that a null r makes the handler log a NullPointerException
 * at error level, while performClick still returns normally.
 */
package com.mintegral.msdk.nativex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** A click on the media view runs MTGMediaView$9. */
@RunWith(RobolectricTestRunner.class)
public class MTGMediaViewTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own view and
     * field settings never carry over.
     */
    private final MTGMediaView view = new MTGMediaView(RuntimeEnvironment.getApplication());

    /** Clicks the view and gives what it logged. */
    private List<String> click() {
        view.performClick();
        // The whole log for the tag is read, so any messages from earlier clicks in the same test
        // stay at the front of the list.
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MTGMediaView")) {
            steps.add(item.msg);
        }
        return steps;
    }

    @Test
    public void playingGoesFullScreen() {
        view.d_3 = true;
        view.r.playing = true;
        assertEquals("[prepare full screen, showSoundIndicator true, showProgressView true, go full screen]",
                click().toString());
    }

    @Test
    public void loadingOrNotPlayingDoesNothingMore() {
        view.d_3 = true;
        view.r.playing = true;
        view.r.loading = true;
        assertEquals("[prepare full screen, showSoundIndicator true, showProgressView true, is loading or no playing return;]",
                click().toString());
    }

    @Test
    public void alreadyFullScreenShowsTheFullScreenUi() {
        view.d_3 = true;
        view.h_3 = true;
        assertEquals("[showSoundIndicator true, showProgressView true, fullScreenShowUI, show full screen UI]",
                click().toString());
    }

    @Test
    public void fullScreenNotAllowedOrAlreadyAttachedJumpsToTheStore() {
        // With every field left at its default, the fourth logged step is the store jump.
        assertEquals("jump to store", click().get(3));

        // Clears the first click's messages so that index 3 of the next list belongs to the second
        // click.
        ShadowLog.reset();
        view.d_3 = true;
        view.A = new FrameLayout(view.getContext());
        // Adding A to another FrameLayout gives it a parent, which is the already-attached case in
        // the test name.
        new FrameLayout(view.getContext()).addView(view.A);
        assertEquals("jump to store", click().get(3));
    }

    @Test
    public void aThrowableIsLoggedAndSwallowed() {
        view.r = null;
        click();
        // Index 1 is the second message for the tag, where the caught exception is expected.
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("MTGMediaView").get(1);
        assertEquals(Log.ERROR, logged.type);
        assertTrue(logged.throwable instanceof NullPointerException);
    }
}
