// Stand-in for the Facebook Audience Network SDK: ad services are not rebuilt here. No network
// serves ads: a banner is an empty view and an interstitial answers every load with no fill.
package com.facebook.ads;

public interface Ad {
}
