/*
 * k returns the same String reference it receives, so null comes back as null.
 */
package org.apache.xml.security.keys.b;

// Stand-in for a string decoder whose encoded strings are not in these sources:
// every caller passes "", and the text is handed back unchanged.
public final class e {
    public static String k(String s) {
        return s;
    }
}
