/*
 * Robolectric tests of the instaapi and Igtv screens against a local HTTP server. A link that is
 * shared, typed or pasted is fetched, its og:image and og:video tags and its caption are
 * extracted, and the download dialog opens with them. Other tests cover an empty field, a page
 * without media, rotating while a fetch is pending, a server that answers too late and the menu
 * items. Before every test, startServer starts the server, runs AsyncTasks inline and moves the
 * clock past the buttons' start-up delay. stopServer releases the port afterwards.
 */
package lite.fast.com.slidedrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class InstagramTest {
    /**
     * The page holds two images, the first with an &amp; that must be decoded, plus one video and
     * a caption inside script JSON. assertPostFound expects exactly these values.
     */
    static final String PAGE = "<html><head>\n"
            + "<meta property=\"og:image\" content=\"https://cdn.example/a.jpg?x=1&amp;y=2\" />\n"
            + "<meta property=\"og:image\" content=\"https://cdn.example/b.jpg\" />\n"
            + "<meta property=\"og:video\" content=\"https://cdn.example/v.mp4\" />\n"
            + "</head><body><script>{\"caption\": \"Sunset at sea\"}</script></body></html>\n";

    HttpServer server;
    String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port, read back into base below, so no test depends
        // on a fixed port.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/p/", exchange -> {
            // Only /p/post/ serves the media page. Any other path under /p/, such as /p/nothing/,
            // gets an empty page with no media.
            byte[] page = (exchange.getRequestURI().getPath().equals("/p/post/") ? PAGE : "<html></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/p/";
        // The fetch runs on the test's thread; its result reaches the activity through the looper.
        ShadowPausedAsyncTask.overrideExecutor((Executor) Runnable::run);
        // The Show and Paste buttons ignore clicks in the first two seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * A null sharedurl starts the screen as if opened from the launcher, with nothing to fetch.
     */
    static <T extends Activity> T start(Class<T> screen, String sharedurl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (sharedurl != null) {
            intent.putExtra("sharedurl", sharedurl);
        }
        // setup runs create, start and resume, and with inline AsyncTasks a shared link is fetched
        // during this call.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling delivers the fetch result posted to the main looper, so the dialog or toast
        // exists when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Bundle dialogArgs(AppCompatActivity activity) {
        // When no dialog was shown, findFragmentByTag gives null and this throws, which fails the
        // calling test.
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_info").getArguments();
    }

    static void assertPostFound(AppCompatActivity activity) {
        Bundle args = dialogArgs(activity);
        // The image list keeps the page's tag order, and the first link has its &amp; turned into
        // &.
        assertEquals(Arrays.asList("https://cdn.example/v.mp4"), args.getStringArrayList("videolist"));
        assertEquals(Arrays.asList("https://cdn.example/a.jpg?x=1&y=2", "https://cdn.example/b.jpg"),
                args.getStringArrayList("imagelist"));
        assertEquals("Sunset at sea", args.getString("desc"));
    }

    @Test
    public void sharedTypedAndPastedLinksOpenTheDownloadDialog() {
        // The shared link is fetched from the extra at start-up, with no click needed.
        assertPostFound(start(instaapi.class, base + "post/"));

        instaapi typed = start(instaapi.class, null);
        ((EditText) typed.findViewById(R.id.webobo)).setText(base + "post/");
        // Show reads the link typed into the webobo field.
        typed.findViewById(R.id.btnshow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPostFound(typed);

        instaapi pasted = start(instaapi.class, null);
        ClipboardManager clipboard = (ClipboardManager) pasted.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text starts with the word "see", and the post must still be found, so the
        // screen does not use the clipboard text whole as the URL.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "see " + base + "post/"));
        pasted.findViewById(R.id.btndl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPostFound(pasted);
    }

    @Test
    public void emptyFieldAndPageWithoutMediaGiveToasts() {
        instaapi empty = start(instaapi.class, null);
        // No idle is needed: the empty-field toast appears at once, before any fetch is started.
        empty.findViewById(R.id.btnshow).performClick();
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());

        // /p/nothing/ returns a page without media, so the fetch succeeds but ends in the
        // no-result toast.
        instaapi none = start(instaapi.class, base + "nothing/");
        assertEquals("There is No result to show. please try Other Link!", ShadowToast.getTextOfLatestToast());
        // No dialog tag proves an empty result stops before the dialog is shown.
        assertNull(none.getSupportFragmentManager().findFragmentByTag("fragment_info"));
    }

    @Test
    public void resultOfAFetchReachesTheScreenAfterItRotates() {
        List<Runnable> fetches = new ArrayList<>();
        // This test collects fetches instead of running them, so each one can run only after the
        // screen has rotated.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(instaapi.class, Igtv.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sharedurl", base + "post/");
            ActivityController<? extends AppCompatActivity> controller = Robolectric.buildActivity(screen, intent).setup();
            Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // The rotation happens while the fetch is queued. The assertion then reads
            // controller.get(), the current instance, so the result must reach it rather than only
            // the instance that started the fetch.
            controller.configurationChange(landscape);
            // remove(0) runs the fetch this screen queued. Removing it leaves the list empty for
            // the next screen in the loop.
            fetches.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            // The same check runs for both screens, so Igtv must route its result the same way.
            assertPostFound(controller.get());
        }
    }

    @Test
    public void fetchGivesUpOnAServerThatDoesNotAnswer() throws Exception {
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(instaapi.class, Igtv.class)) {
            // A listening socket that accepts the connection but writes its response only after 8
            // seconds.
            ServerSocket silent = new ServerSocket(0);
            Thread late = new Thread(() -> {
                try (Socket client = silent.accept()) {
                    Thread.sleep(8000);
                    client.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + PAGE).getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            });
            // Marked daemon so the sleeping thread cannot keep the test JVM alive after the test
            // ends.
            late.setDaemon(true);
            late.start();
            // Because AsyncTasks run inline, start returns only after the fetch gives up. The
            // toast and the missing dialog show that the fetch stops waiting before the 8 seconds
            // pass and treats that as no result.
            AppCompatActivity activity = start(screen, "http://localhost:" + silent.getLocalPort() + "/p/post/");
            assertEquals("There is No result to show. please try Other Link!", ShadowToast.getTextOfLatestToast());
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_info"));
            // Closing the socket frees its port for the next screen in the loop. The accepted
            // client is closed by the thread's own try block.
            silent.close();
        }
    }

    @Test
    public void menuOpensInstagramOrItsStorePageAndHowToOpensItsGuide() {
        instaapi screen = start(instaapi.class, null);
        // No launchable Instagram package is registered yet, so the go item falls back to the
        // store page.
        shadowOf(screen).clickMenuItem(R.id.go);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.instagram.android"), store.getData());

        ComponentName app = new ComponentName("com.instagram.android", "com.instagram.android.Main");
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        // Registering a MAIN/LAUNCHER activity lets getLaunchIntentForPackage find one, so the
        // second click starts the app itself instead.
        packages.addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(app, launcher);
        shadowOf(screen).clickMenuItem(R.id.go);
        assertEquals(app, shadowOf(screen).getNextStartedActivity().getComponent());

        // The howto item must start Ibguide1, and opens also checks that the guide starts.
        MainActivityTest.opens(screen, R.id.howto, Ibguide1.class);
    }

    @Test
    public void igtvOpensTheDialogItsGuideAndItsStorePage() {
        // The Igtv screen fetches the shared link and must open the same dialog as instaapi.
        Igtv screen = start(Igtv.class, base + "post/");
        assertPostFound(screen);
        shadowOf(screen).clickMenuItem(R.id.go);
        // Igtv's store link carries an extra hl parameter after the package id.
        assertEquals(Uri.parse("market://details?id=com.instagram.igtv&hl=en_IN"),
                shadowOf(screen).getNextStartedActivity().getData());
        MainActivityTest.opens(screen, R.id.howto, Igtvguide1.class);
    }
}
