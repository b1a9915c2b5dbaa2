/*
 * Builds a request address for an external download service by joining fixed fragments in order
 * and appending the given address as it is, with no encoding. Each call also sets the static
 * savedeoPassed flag.
 */
package lite.fast.com.slidedrawer;

import java.util.ArrayList;

public class ThirdPartSupportTwitter {
    static boolean savedeoPassed = false;

    public static String savedeo(String webAdress) {
        savedeoPassed = true;
        ArrayList<String> parts = new ArrayList<>();
        parts.add("htt");
        parts.add("ps:");
        parts.add("//");
        parts.add("sav");
        parts.add("ede");
        parts.add("o.c");
        parts.add("om");
        parts.add("/");
        parts.add("down");
        parts.add("lo");
        parts.add("ad?u");
        parts.add("rl");
        parts.add("=");
        String combine = "";
        for (String iz : parts) {
            combine += iz;
        }
        return combine + webAdress;
    }
}
