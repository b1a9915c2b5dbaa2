// Stand-in for the Facebook Audience Network SDK: ad services are not rebuilt here. No network
// serves ads: a banner is an empty view and an interstitial answers every load with no fill.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever filled, so the listener hears onError and nothing is shown. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /**
     * Shows nothing, unlike the SDK, which displays a loaded interstitial.
     */
    public void show() {
    }

    /** Drops the listener, so the screen that set it is no longer held or called. */
    public void destroy() {
        listener = null;
    }
}
