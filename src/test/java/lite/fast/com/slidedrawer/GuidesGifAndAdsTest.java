/*
 * Robolectric tests for three areas. The how-to screen's buttons must open each guide showing its
 * step text. The gif screen must show a file passed as an extra or as ACTION_VIEW data, titled by
 * its name, and refuse one outside external storage with a toast. The screens must place banner
 * views in their containers. Native graphics mode makes Robolectric use real graphics code for the
 * image the gif screen loads. The GIF helper writes the same bytes to every test file.
 */
package lite.fast.com.slidedrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuidesGifAndAdsTest {
    /** A 1x1 GIF. */
    static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, 0x21, (byte) 0xf9, 4, 1, 0, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};

    @Test
    public void howToButtonsOpenEachGuideWithItsSteps() {
        Howtod howto = Robolectric.setupActivity(Howtod.class);
        showsSteps(howto, R.id.button3, Fbguide1.class, R.string.fbguide_steps);
        showsSteps(howto, R.id.button6, Ibguide1.class, R.string.ibguide_steps);
        showsSteps(howto, R.id.button5, Tguide1.class, R.string.tguide_steps);
        showsSteps(howto, R.id.button2, Wbguide1.class, R.string.wbguide_steps);
    }

    /**
     * Clicks the button through MainActivityTest.opens, which checks and starts the guide. It then
     * reads the first child of the content frame, the TextView that Fbguide1 sets as its content
     * view, and compares its text with the resource.
     */
    static <T extends Activity> void showsSteps(Activity from, int button, Class<T> guide, int steps) {
        T screen = MainActivityTest.opens(from, button, guide);
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(steps), text.getText().toString());
    }

    /**
     * mkdirs runs first so a folder that does not exist yet can be written to. try-with-resources
     * closes the stream before the path is handed to the screen.
     */
    static File gif(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(GIF);
        }
        return file;
    }

    static gifanimate open(Intent intent) {
        // setup drives create, start and resume, so the screen has loaded the file and set its
        // title before the test reads them.
        return Robolectric.buildActivity(gifanimate.class, intent).setup().get();
    }

    @Test
    public void gifFromExtraOrViewIntentShowsWithItsName() throws IOException {
        File cat = gif(Environment.getExternalStorageDirectory(), "cat.gif");
        Intent byExtra = new Intent(RuntimeEnvironment.getApplication(), gifanimate.class).putExtra("gif", cat.getPath());
        gifanimate shown = open(byExtra);
        // The title is the file name without its .gif extension, whether the path came from the
        // extra or from the intent data.
        assertEquals("cat", shown.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) shown.findViewById(R.id.gif)).getDrawable());
        // No toast at this point means the file was accepted, which gives the refusal check below
        // its meaning.
        assertNull(ShadowToast.getLatestToast());

        Intent byView = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(cat), "image/gif");
        byView.setClass(RuntimeEnvironment.getApplication(), gifanimate.class);
        shown = open(byView);
        assertEquals("cat", shown.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) shown.findViewById(R.id.gif)).getDrawable());

        // The temporary directory lies outside external storage, and the test expects the screen
        // to refuse such a path with a toast.
        File outside = gif(new File(System.getProperty("java.io.tmpdir"), "gif-outside"), "dog.gif");
        open(new Intent(RuntimeEnvironment.getApplication(), gifanimate.class).putExtra("gif", outside.getPath()));
        assertEquals("please try again! .", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensPutTheirBannersIntoTheirContainers() {
        // Each listed screen must put a com.facebook.ads.AdView as the first child of its
        // banner_container.
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(Howtod.class, instaapi.class, Igtv.class, gifanimate.class)) {
            ViewGroup banners = (ViewGroup) Robolectric.setupActivity(screen).findViewById(R.id.banner_container);
            assertTrue(banners.getChildAt(0) instanceof com.facebook.ads.AdView);
        }
        // The gif screen has a second container, unitads, whose first child must be a Google
        // Mobile Ads view.
        ViewGroup unitads = (ViewGroup) Robolectric.setupActivity(gifanimate.class).findViewById(R.id.unitads);
        assertTrue(unitads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
