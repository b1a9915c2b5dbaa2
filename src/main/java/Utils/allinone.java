/*
 * Static helpers that hold no state, so they can be called in any order from any screen. They pull
 * capture group 1 out of text with a regular expression, decode five XML entities, read plain text
 * from the clipboard and start another app or its store page. Each call compiles its pattern or
 * fetches its system service afresh.
 */
package Utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: regular expressions, entity decoding, the clipboard and
 * starting another app.
 */
public class allinone {

    /** Group 1 of the first match of regex in text, or "" when nothing matches. */
    public static String getRegexBack(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Only the first match is used. The regex must hold at least one group, since group(1)
        // throws IndexOutOfBoundsException when there is none.
        return m.find() ? m.group(1) : "";
    }

    /** Group 1 of every match of regex in text, in order. */
    public static ArrayList<String> getRegexBackArray(String text, String regex) {
        ArrayList<String> found = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        // Each find resumes after the previous match, so "x1 x2" with x(\d) gives [1, 2]. Text
        // with no match gives an empty list, never null.
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    /** Turns the XML entities that page attributes hold back into characters; &amp; goes last. */
    public static String xmlCharacterConverter(String text) {
        // &amp; is replaced last so that "&amp;lt;" becomes the literal "&lt;" and is not decoded
        // a second time into "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    /** The clipboard's text, or "" when it holds none. */
    public static String pasteText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // A missing clip, an empty clip or a first item with no text all give "", so callers never
        // receive null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /** Starts the app with the given package, or its store page when it is not installed. */
    public static void runApp(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // A null launch intent means the package has no launchable activity, so the market:
            // URI opens its store listing instead.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // NEW_TASK is required when the context is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static float convertPixelsToDp(float px, Context context) {
        // density is pixels per dp, so 320 px at density 2.0 gives 160 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
