/*
 * Shows a GIF taken either from a "gif" string extra holding a path or file URI, or from an
 * ACTION_VIEW intent whose MIME type starts with "image/". onCreate first places a Facebook
 * banner, and an AdMob banner when the admobActive resource reads "on". It then works out a title
 * from the file name and loads the image into the single GifImageView. The Up button finishes the
 * screen, and onDestroy releases the banner.
 */
package lite.fast.com.slidedrawer;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import config.admob;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class gifanimate extends AppCompatActivity {
    String title = "playing ..";
    private AdView adView;
    GifImageView gifView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifanimatedxml);
        // Facebook banner
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        if (getResources().getString(R.string.startappBanner).toLowerCase().equals("on")) {

        }
        LinearLayout linearlayout = findViewById(R.id.unitads);
        // The resource value is lower-cased before comparing, so "ON" or "On" also enable the
        // AdMob banner.
        if (getResources().getString(R.string.admobActive).toLowerCase().equals("on")) {
            admob.admobBannerCall(this, linearlayout);
        }
        try {
            if (getIntent().hasExtra("gif")) {
                title = getIntent().getStringExtra("gif").substring(getIntent().getStringExtra("gif").lastIndexOf("/") + 1).split("\\.gif")[0];
            }
        } catch (Exception e) {
            Toast.makeText(this, "please try again! .", Toast.LENGTH_LONG).show();
        }
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            // For a launch from another app's view intent, the title comes from the data URI's
            // path. A failure there is ignored and the earlier title stays.
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    try {
                        title = intent.getData().getPath().substring(intent.getData().getPath().lastIndexOf("/") + 1).split("\\.gif")[0];
                    } catch (Exception e) {

                    }
                    // The view is looked up here and again below, because either branch may be the
                    // only one that runs.
                    gifView = findViewById(R.id.gif);
                    gifView.setImageURI(intent.getData());
                }
            }
        } catch (Exception e) {
        }
        // The title is applied after both intent checks, so a name taken from a view intent
        // replaces one taken from the "gif" extra.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        try {
            if (getIntent().hasExtra("gif")) {
                Uri mediaUri = null;
                // On API 24 and later the file is wrapped in a content URI from the FileProvider
                // with authority "<package>.provider", which must be declared in the manifest.
                // Older versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mediaUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(Uri.parse(getIntent().getStringExtra("gif")).getPath()));
                } else {
                    mediaUri = Uri.fromFile(new File(Uri.parse(getIntent().getStringExtra("gif")).getPath()));
                }

                gifView = findViewById(R.id.gif);
                // When a "gif" extra is present, this replaces any image already set from a view
                // intent.
                gifView.setImageURI(mediaUri);
            }
        } catch (Exception e) {
            Toast.makeText(this, "please try again! .", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
