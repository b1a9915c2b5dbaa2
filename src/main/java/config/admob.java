/*
 * Builds a Google Mobile Ads banner at run time and attaches it to a layout the caller supplies.
 */
package config;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class admob {

    /** Adds an AdMob banner to the layout and loads it. */
    public static void admobBannerCall(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        // The size and unit id are set before loadAd. The view joins the layout first so it can
        // display as soon as the request completes.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
