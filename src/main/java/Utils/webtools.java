/*
 * Normalises a typed link by trimming it and adding a scheme when it lacks one.
 */
package Utils;

public class webtools {

    /** The text trimmed, with https:// in front when it holds no http:// or https:// link. */
    public static String builderURL(String text) {
        String url = text.trim();
        if (url.isEmpty() || url.contains("http://") || url.contains("https://")) {
            return url;
        }
        return "https://" + url;
    }
}
