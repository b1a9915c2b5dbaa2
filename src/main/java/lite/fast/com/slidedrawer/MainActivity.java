/*
 * The launcher screen. It wires four buttons to their screens and then routes text shared to the
 * app through ACTION_SEND. Links containing "twitter.com" are resolved here through TwitterAPI and
 * shown in the download dialog. Any other link goes to Igtv when it holds "/tv/" and to instaapi
 * otherwise, carried in the "sharedurl" extra. downloadid is the process-wide list that
 * newDownloadDialog appends to and that the queue screen's adapter reads.
 */
package lite.fast.com.slidedrawer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The launcher: its buttons open the other screens, and it takes links shared to the app. It also
 * holds the ids of the downloads started from the download dialog.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so every screen shares the same list and it lasts as long as the process does.
     */
    public static ArrayList<Long> downloadid = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        opens(R.id.btn_instaapi, instaapi.class);
        opens(R.id.btn_igtv, Igtv.class);
        opens(R.id.btn_queue, queue.class);
        opens(R.id.btn_howto, Howtod.class);

        Intent intent = getIntent();
        // All three checks are needed: a normal launch has no action, another type may carry no
        // text, and a null text would fail on contains below.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())
                && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            String link = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (link.contains("twitter.com")) {
                twitter(link);
            } else {
                // For example, ".../tv/B4z5/" opens Igtv, while ".../p/B1x2y3/" opens instaapi.
                // The original link travels unchanged in the extra.
                Intent post = new Intent(this, link.contains("/tv/") ? Igtv.class : instaapi.class);
                post.putExtra("sharedurl", link);
                startActivity(post);
            }
        }
    }

    /**
     * screen is final so the anonymous listener can capture it. Each click starts a new instance
     * of that screen.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    /** Opens the download dialog with a tweet's media, or the third-party page when it has none. */
    void twitter(String link) {
        MediaObjects media;
        try {
            // Only the first MediaObjects in the result is used. The catch handles only
            // NumberFormatException, which is reported as a bad URL.
            media = new TwitterAPI().twitter(TwitterAPI.getTweetId(link)).get(0);
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Please Check Url. if correct!", Toast.LENGTH_LONG).show();
            return;
        }
        if (media.getImagelist().isEmpty() && media.getVideolist().isEmpty()) {
            // When neither images nor videos are found, the link goes to
            // ThirdPartSupportTwitter.savedeo and the returned address is opened with ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ThirdPartSupportTwitter.savedeo(link))));
            return;
        }
        Bundle args = new Bundle();
        args.putStringArrayList("imagelist", media.getImagelist());
        args.putStringArrayList("videolist", media.getVideolist());
        args.putString("desc", media.getText());
        // The argument keys and the "fragment_info" tag are the ones newDownloadDialog reads and
        // the tests look up. There is no "m3u8list", so the dialog skips that group.
        newDownloadDialog info = new newDownloadDialog();
        info.setArguments(args);
        info.show(getSupportFragmentManager(), "fragment_info");
    }
}
