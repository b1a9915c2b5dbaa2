// Stand-in for Google Mobile Ads (AdMob): ad services are not rebuilt here. No network serves
// ads, so a banner stays an empty view.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
