package com.valretix;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the Valretix SDK stand-in: the plain placeholder that stands for an ad or one of its
 * controls, a solid colour with a readable white word.
 */
class Placeholder {
    static final int SPLASH = 0xFF1565C0;
    static final int BANNER = 0xFF2E7D32;
    static final int INTERSTITIAL = 0xFF6A1B9A;
    static final int CLOSE = 0xFF424242;

    static TextView label(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
