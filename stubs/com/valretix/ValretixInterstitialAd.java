package com.valretix;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Valretix SDK's interstitial ad (an ad service outside this project). Its
 * placeholder ad is loaded at once for any placement that has an id; shown, it covers the
 * activity with a "×" that removes it.
 */
public class ValretixInterstitialAd {

    public ValretixInterstitialAd(Activity activity) {
    }

    public boolean isReady(String blockId) {
        return !TextUtils.isEmpty(blockId);
    }

    public void show(Activity activity, String blockId, final AdInteractionListener listener) {
        if (TextUtils.isEmpty(blockId)) {
            listener.onAdError(-1, "blockId is empty");
            return;
        }
        final FrameLayout page = new FrameLayout(activity);
        TextView ad = Placeholder.label(activity, "Ad", Placeholder.INTERSTITIAL);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        TextView close = Placeholder.label(activity, "×", Placeholder.CLOSE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) page.getParent()).removeView(page);
                listener.onAdDismissed();
            }
        });
        page.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdDisplayed();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDisplayed();

        void onAdDismissed();

        void onAdError(int errorCode, String message);
    }
}
