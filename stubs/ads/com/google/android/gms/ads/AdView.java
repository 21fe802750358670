/*
 * Stand-in for the ad SDK, which no registry serves: it shows and fetches no ads and lets the
 * app's ad code run. Only the members MainActivity calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner slot that shows no ad. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /** Shows no ad, so takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
