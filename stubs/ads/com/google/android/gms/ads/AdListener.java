/*
 * Stand-in for the ad SDK, which no registry serves: it shows and fetches no ads and lets the
 * app's ad code run. Only the members MainActivity calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
