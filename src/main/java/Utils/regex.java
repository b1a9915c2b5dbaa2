/*
 * Thin static wrapper that forwards to allinone and adds no behaviour of its own.
 */
package Utils;

public class regex {

    /** Group 1 of the first match, or "": the same as allinone.getRegexBack. */
    public static String getBack(String text, String regex) {
        return allinone.getRegexBack(text, regex);
    }
}
