/*
 * k_11 returns the same String reference it receives, so a null argument comes back as null.
 */
package org.apache.xml.security.signature;

// Stand-in for a string decoder whose encoded strings are not in these sources:
// every caller passes "", and the text is handed back unchanged.
public final class n {
    public static String k_11(String s) {
        return s;
    }
}
