/*
 * Plain JUnit checks of the Utils helpers that need no Android runtime: regex group extraction,
 * entity decoding and scheme completion.
 */
package Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class UtilsTest {

    @Test
    public void regexHelpersGiveGroupOneOrNothing() {
        assertEquals("42", allinone.getRegexBack("a=1 b=42", "b=(\\d+)"));
        assertEquals("", allinone.getRegexBack("a=1", "b=(\\d+)"));
        // A link with no "status/" part gives "", which exercises the no-match case through the
        // regex wrapper.
        assertEquals("", regex.getBack("https://twitter.com/cat", "status\\/((.+?))(\\?.+?)?$"));
        assertEquals(Arrays.asList("1", "2"), allinone.getRegexBackArray("x1 x2", "x(\\d)"));
        assertEquals(Collections.emptyList(), allinone.getRegexBackArray("none", "x(\\d)"));
    }

    @Test
    public void entitiesTurnBackIntoCharacters() {
        assertEquals("<a href=\"x?b=1&c='2'\">", allinone.xmlCharacterConverter("&lt;a href=&quot;x?b=1&amp;c=&#39;2&#39;&quot;&gt;"));
        // Shows that &amp; is decoded last and only once, so "&amp;lt;" ends as "&lt;" and not
        // "<".
        assertEquals("&lt;", allinone.xmlCharacterConverter("&amp;lt;"));
    }

    @Test
    public void builderUrlAddsAMissingScheme() {
        assertEquals("https://www.instagram.com/p/x/", webtools.builderURL("  www.instagram.com/p/x/ "));
        assertEquals("http://example.com/p", webtools.builderURL("http://example.com/p"));
        // A scheme anywhere in the text counts, so the text is returned as typed and no prefix is
        // added.
        assertEquals("see https://example.com/p", webtools.builderURL("see https://example.com/p"));
        assertEquals("", webtools.builderURL("   "));
    }
}
