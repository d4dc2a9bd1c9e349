/*
 * k returns the same String reference it receives, so null comes back as null.
 */
package org.apache.xpath;

// Stand-in for a string decoder whose encoded strings are not in these sources:
// every caller passes "", and the text is handed back unchanged.
public final class b_2 {
    public static String k(String s) {
        return s;
    }
}
