/*
 * Robolectric tests that share a tweet link into MainActivity and check what it does with it,
 * against a local TwitterServer that serves stored tweet JSON. Before each test the server starts
 * and twitter4j's REST base URL and OAuth2 token URL are pointed at it through system properties.
 * After each test the server stops and both properties are cleared, so no test reaches the real
 * API or a stale port. share builds the activity from the share intent and drains the main looper
 * before the test asserts. A known tweet should open the download dialog with its media and text,
 * an unknown id a third-party page, and a link with no id a toast.
 */
package lite.fast.com.slidedrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import twitterserver.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
    TwitterServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take a free port. The folder it serves is the one holding the
        // 1100.json test resource, so each {id}.json beside it answers for that tweet id.
        server = new TwitterServer(0, new File(getClass().getResource("/tweets/1100.json").toURI()).getParentFile());
        String base = "http://localhost:" + server.getPort() + "/";
        System.setProperty("twitter4j.restBaseURL", base + "1.1/");
        System.setProperty("twitter4j.oauth2.tokenURL", base + "oauth2/token");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("twitter4j.restBaseURL");
        System.clearProperty("twitter4j.oauth2.tokenURL");
    }

    static MainActivity share(String link) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivityTest.shared(link)).setup().get();
        // Idling the main looper runs the work already queued on it, so whatever the share leads
        // to is in place when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void sharedTweetOpensItsMediaAndText() {
        MainActivity main = share("https://twitter.com/cat/status/1100?s=20");
        newDownloadDialog dialog = (newDownloadDialog) main.getSupportFragmentManager().findFragmentByTag("fragment_info");
        assertEquals(Arrays.asList("https://pbs.example/media/cat.jpg", "https://pbs.example/thumb/cat.jpg"),
                dialog.getArguments().getStringArrayList("imagelist"));
        assertEquals(Arrays.asList("https://video.example/cat-480.mp4", "https://video.example/cat-720.mp4"),
                dialog.getArguments().getStringArrayList("videolist"));
        assertEquals("A cat and its video", dialog.getArguments().getString("desc"));
        assertEquals(4, dialog.links.size());

        // A link with the /photo/1 suffix must still resolve to tweet 1100 and give the same text.
        MainActivity photo = share("https://twitter.com/cat/status/1100/photo/1");
        assertEquals("A cat and its video", ((newDownloadDialog) photo.getSupportFragmentManager()
                .findFragmentByTag("fragment_info")).getArguments().getString("desc"));
    }

    @Test
    public void unknownTweetGoesToTheThirdPartyPage() {
        String link = "https://twitter.com/cat/status/999";
        Intent view = shadowOf(share(link)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // savedeo(link) builds the expected page address, which is compared as a Uri with the data
        // of the started view intent.
        assertEquals(Uri.parse(ThirdPartSupportTwitter.savedeo(link)), view.getData());
    }

    @Test
    public void linkWithoutTweetIdGivesToast() {
        MainActivity main = share("https://twitter.com/cat");
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
