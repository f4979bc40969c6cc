package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mintegral.msdk.base.utils.i;

/**
 * Stand-in for the Mintegral SDK's native-ad media view (an ad SDK outside this project): the state
 * that this project's click handler MTGMediaView$9 reads, and the steps it runs, each logged. The
 * view registers that handler for its clicks.
 */
public class MTGMediaView extends FrameLayout {
    private static final String TAG = "MTGMediaView";

    /** Full screen now. */
    boolean h_3;
    /** Full screen allowed. */
    boolean d_3;
    /** The full-screen view. */
    View A;
    /** The player view. */
    PlayerView r;

    public MTGMediaView(Context context) {
        super(context);
        r = new PlayerView(context);
        addView(r);
        setOnClickListener(new MTGMediaView$9(this));
    }

    static void access$6500(MTGMediaView view) {
        i.d(TAG, "prepare full screen");
    }

    static void access$6600(MTGMediaView view) {
        view.h_3 = true;
        i.d(TAG, "go full screen");
    }

    static void access$6700(MTGMediaView view) {
        i.d(TAG, "show full screen UI");
    }

    void j() {
        i.d(TAG, "jump to store");
    }

    public static class PlayerView extends FrameLayout {
        boolean playing;
        boolean loading;

        public PlayerView(Context context) {
            super(context);
        }

        public void showSoundIndicator(boolean show) {
            i.d(TAG, "showSoundIndicator " + show);
        }

        public void showProgressView(boolean show) {
            i.d(TAG, "showProgressView " + show);
        }

        public boolean halfLoadingViewisVisible() {
            return loading;
        }

        public boolean isPlaying() {
            return playing;
        }
    }
}
