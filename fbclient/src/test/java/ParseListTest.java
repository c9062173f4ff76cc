/*
 * Checks FbClient.parseList. It splits only on a semicolon followed by a space, drops an empty
 * last item, and turns an empty string into an empty list.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class ParseListTest {
    @Test
    public void splitsOnSemicolonAndSpaceAndDropsAnEmptyRemainder() throws Exception {
        Phone.start("FBMidlet", 1); // FbClient's static Alert needs the device that only a start sets up
        assertEquals(Arrays.asList("a", "b", "c"), FbClient.parseList(null, "a; b; c"));
        assertEquals(Arrays.asList("a"), FbClient.parseList(null, "a; "));
        // With no space after the semicolon, "a;b" stays one item.
        assertEquals(Arrays.asList("a;b"), FbClient.parseList(null, "a;b"));
        assertEquals(Collections.emptyList(), FbClient.parseList(null, ""));
    }
}
