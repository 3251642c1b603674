/*
 * Stand-in for the ads SDK's banner view, which this build can't fetch and whose ad servers can't
 * be reached. It is a plain empty frame, of no size while empty: loadAd shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
