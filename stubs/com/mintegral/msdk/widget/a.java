package com.mintegral.msdk.widget;

import android.view.View;

/**
 * Stand-in for the Mintegral SDK's click listener base (an ad SDK outside this project): a click
 * runs a().
 */
public abstract class a implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        a();
    }

    protected abstract void a();
}
