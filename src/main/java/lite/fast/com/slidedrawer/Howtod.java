/*
 * Shows a menu screen with a banner ad, an interstitial ad that appears as soon as it loads, and
 * four buttons that each open a different guide activity. onDestroy releases both ads.
 */
package lite.fast.com.slidedrawer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.Ad;

public class Howtod extends AppCompatActivity {
    ListView lst1;
    private com.facebook.ads.AdView adView;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howtod);
        // Loading of this interstitial waits until the listener is attached below, so that
        // onAdLoaded can display it.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "");

        adView = new com.facebook.ads.AdView(this, "YOUR_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is added to the layout's container before loading, so the ad renders in place
        // once it arrives.
        adContainer.addView(adView);
        adView.loadAd();

        Button fb = findViewById(R.id.button3);
        // Each button starts its own guide activity with the application context. The button ids
        // map to Fbguide1, Ibguide1, Tguide1 and Wbguide1 in turn.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ff = new Intent(getApplicationContext(), Fbguide1.class);
                startActivity(ff);
            }
        });
        Button ins = findViewById(R.id.button6);
        ins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ff = new Intent(getApplicationContext(), Ibguide1.class);
                startActivity(ff);
            }
        });
        Button twit = findViewById(R.id.button5);
        twit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ff = new Intent(getApplicationContext(), Tguide1.class);
                startActivity(ff);
            }
        });
        Button wb = findViewById(R.id.button2);
        wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ff = new Intent(getApplicationContext(), Wbguide1.class);

                startActivity(ff);
            }
        });


        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown the moment it finishes loading, with no user action. Because
                // onError is empty, a failed load simply shows nothing.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        // Loading starts only after setAdListener, so the load callback cannot be missed.
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner and the interstitial created in onCreate before the activity is torn
        // down.
        if (adView != null) {
            adView.destroy();
        }
        // No null check is needed here because onCreate always assigns interstitialAd.
        interstitialAd.destroy();
        super.onDestroy();
    }
}
