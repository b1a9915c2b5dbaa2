/*
 * Robolectric tests of the launcher. Each button must start its own screen, and a shared
 * text/plain link must go to Igtv when it holds "/tv/" and to instaapi otherwise, with the link in
 * the "sharedurl" extra. The static helpers opens and shared are reused by the other test classes.
 */
package lite.fast.com.slidedrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenEachScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        opens(main, R.id.btn_instaapi, instaapi.class);
        opens(main, R.id.btn_igtv, Igtv.class);
        opens(main, R.id.btn_queue, queue.class);
        opens(main, R.id.btn_howto, Howtod.class);
    }

    static <T extends Activity> T opens(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by the click just made.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The intent names its target through a ComponentName, so class names are compared.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen starts without a crash.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static Intent shared(String text) {
        // Builds the same intent a share from another app would send: the action, type and text
        // extra that MainActivity checks.
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void sharedLinkReachesInstagramOrIgtv() {
        String post = "https://www.instagram.com/p/B1x2y3/";
        String tv = "https://www.instagram.com/tv/B4z5/";
        // Building MainActivity with the share intent runs onCreate, which starts the next screen
        // at once, before any click.
        Intent next = shadowOf(Robolectric.buildActivity(MainActivity.class, shared(post)).setup().get()).getNextStartedActivity();
        assertEquals(instaapi.class.getName(), next.getComponent().getClassName());
        assertEquals(post, next.getStringExtra("sharedurl"));
        // The /tv/ link must pick Igtv and carry the same link in its extra.
        next = shadowOf(Robolectric.buildActivity(MainActivity.class, shared(tv)).setup().get()).getNextStartedActivity();
        assertEquals(Igtv.class.getName(), next.getComponent().getClassName());
        assertEquals(tv, next.getStringExtra("sharedurl"));
    }
}
