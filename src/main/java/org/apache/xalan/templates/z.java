/*
 * k_4 returns the same String reference it receives, so null comes back as null.
 */
package org.apache.xalan.templates;

// Stand-in for a string decoder whose encoded strings are not in these sources:
// every caller passes "", and the text is handed back unchanged.
public final class z {
    public static String k_4(String s) {
        return s;
    }
}
