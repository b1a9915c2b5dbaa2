// Stand-in for the Facebook Audience Network SDK: ad services are not rebuilt here. No network
// serves ads: a banner is an empty view and an interstitial answers every load with no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The SDK's AdView, unlike this one, requests and shows a banner.
 */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
