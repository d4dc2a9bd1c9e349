/*
 * One static method, k_8, whose result is always its own argument.
 */
package com.dalverix.iris_RD;

// Stand-in for a string decoder whose encoded strings are not in these sources:
// every caller passes "", and the text is handed back unchanged.
public final class ea {
    public static String k_8(String s) {
        return s;
    }
}
