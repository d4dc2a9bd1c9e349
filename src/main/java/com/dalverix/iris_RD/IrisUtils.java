/*
 * Static helpers that share no state: one turns an IddkResult's numeric value into a message
 * string, one writes a byte array to a file and prints any failure to standard output, one sleeps
 * while absorbing interruption, and one applies a per-character XOR transform. Each method stands
 * alone and none needs another to be called first.
 */
package com.dalverix.iris_RD;

import com.evbefen.iddk.android.IddkResult;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IrisUtils {

    /**
     * Switches on result.getValue(); a null result throws NullPointerException before any case is
     * reached. The listed codes fall into bands: 0 to 23 plus 255, 4097 to 4107 plus 4351, 8193 to
     * 8208, 12289 to 12297, 16385 to 16393, 20481 to 20485 and 24577 to 24579. Each case returns
     * the result of one of two helper calls on a literal, and the two helpers alternate from case
     * to case.
     */
    public static String getErrorMessage(IddkResult result) {
        switch (result.getValue()) {
            case 0:
                return org.apache.xml.b.c.k("");
            case 1:
                return org.apache.xpath.d.t.k("");
            case 2:
                return org.apache.xml.b.c.k("");
            case 3:
                return org.apache.xpath.d.t.k("");
            case 4:
                return org.apache.xml.b.c.k("");
            case 5:
                return org.apache.xpath.d.t.k("");
            case 6:
                return org.apache.xml.b.c.k("");
            case 7:
                return org.apache.xpath.d.t.k("");
            case 8:
                return org.apache.xml.b.c.k("");
            case 9:
                return org.apache.xpath.d.t.k("");
            case 10:
                return org.apache.xml.b.c.k("");
            case 11:
                return org.apache.xpath.d.t.k("");
            case 12:
                return org.apache.xml.b.c.k("");
            case 13:
                return org.apache.xpath.d.t.k("");
            case 14:
                return org.apache.xml.b.c.k("");
            case 15:
                return org.apache.xpath.d.t.k("");
            case 16:
                return org.apache.xml.b.c.k("");
            case 17:
                return org.apache.xpath.d.t.k("");
            case 18:
                return org.apache.xml.b.c.k("");
            case 19:
                return org.apache.xpath.d.t.k("");
            case 20:
                return org.apache.xml.b.c.k("");
            case 21:
                return org.apache.xpath.d.t.k("");
            case 22:
                return org.apache.xml.b.c.k("");
            case 23:
                return org.apache.xpath.d.t.k("");
            case 255:
                return org.apache.xml.b.c.k("");
            case 4097:
                return org.apache.xpath.d.t.k("");
            case 4098:
                return org.apache.xml.b.c.k("");
            case 4099:
                return org.apache.xpath.d.t.k("");
            case 4100:
                return org.apache.xml.b.c.k("");
            case 4101:
                return org.apache.xpath.d.t.k("");
            case 4102:
                return org.apache.xml.b.c.k("");
            case 4103:
                return org.apache.xpath.d.t.k("");
            case 4104:
                return org.apache.xml.b.c.k("");
            case 4105:
                return org.apache.xpath.d.t.k("");
            case 4106:
                return org.apache.xml.b.c.k("");
            case 4107:
                return org.apache.xpath.d.t.k("");
            case 4351:
                return org.apache.xml.b.c.k("");
            case 8193:
                return org.apache.xpath.d.t.k("");
            case 8194:
                return org.apache.xml.b.c.k("");
            case 8195:
                return org.apache.xpath.d.t.k("");
            case 8196:
                return org.apache.xml.b.c.k("");
            case 8197:
                return org.apache.xpath.d.t.k("");
            case 8198:
                return org.apache.xml.b.c.k("");
            case 8199:
                return org.apache.xpath.d.t.k("");
            case 8200:
                return org.apache.xml.b.c.k("");
            case 8201:
                return org.apache.xpath.d.t.k("");
            case 8202:
                return org.apache.xml.b.c.k("");
            case 8203:
                return org.apache.xpath.d.t.k("");
            case 8204:
                return org.apache.xml.b.c.k("");
            case 8205:
                return org.apache.xpath.d.t.k("");
            case 8206:
                return org.apache.xml.b.c.k("");
            case 8207:
                return org.apache.xpath.d.t.k("");
            case 8208:
                return org.apache.xml.b.c.k("");
            case 12289:
                return org.apache.xpath.d.t.k("");
            case 12290:
                return org.apache.xml.b.c.k("");
            case 12291:
                return org.apache.xpath.d.t.k("");
            case 12292:
                return org.apache.xml.b.c.k("");
            case 12293:
                return org.apache.xpath.d.t.k("");
            case 12294:
                return org.apache.xml.b.c.k("");
            case 12295:
                return org.apache.xpath.d.t.k("");
            case 12296:
                return org.apache.xml.b.c.k("");
            case 12297:
                return org.apache.xpath.d.t.k("");
            case 16385:
                return org.apache.xml.b.c.k("");
            case 16386:
                return org.apache.xpath.d.t.k("");
            case 16387:
                return org.apache.xml.b.c.k("");
            case 16388:
                return org.apache.xpath.d.t.k("");
            case 16389:
                return org.apache.xml.b.c.k("");
            case 16390:
                return org.apache.xpath.d.t.k("");
            case 16391:
                return org.apache.xml.b.c.k("");
            case 16392:
                return org.apache.xpath.d.t.k("");
            case 16393:
                return org.apache.xml.b.c.k("");
            case 20481:
                return org.apache.xpath.d.t.k("");
            case 20482:
                return org.apache.xml.b.c.k("");
            case 20483:
                return org.apache.xpath.d.t.k("");
            case 20484:
                return org.apache.xml.b.c.k("");
            case 20485:
                return org.apache.xpath.d.t.k("");
            case 24577:
                return org.apache.xml.b.c.k("");
            case 24578:
                return org.apache.xpath.d.t.k("");
            case 24579:
                return org.apache.xml.b.c.k("");
            // Every code not listed, for example 24, 4108 or a negative value, lands here, so
            // every input reaches a return statement.
            default:
                return org.apache.xpath.d.t.k("");
        }
    }

    /**
     * Opening the stream creates the file or truncates an existing one, so a previous file at that
     * path is replaced, not appended to. Failures are printed and swallowed, so the caller cannot
     * tell whether the write succeeded.
     */
    public static void writeBytesToFile(String fileName, byte[] imgBytes) {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            try {
                fos.write(imgBytes);
            } finally {
                // Runs even when write throws, so the descriptor is released on failure too; an
                // IOException from close is caught below like one from write.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            // This catch must come before IOException because FileNotFoundException is a subclass
            // of it; the other order does not compile. It is reached when the path cannot be
            // opened, for example a missing directory.
            System.out.println(org.apache.xml.b.c.k("") + e);
        } catch (IOException e) {
            System.out.println(org.apache.xpath.d.t.k("") + e);
        }
    }

    /**
     * A negative milis makes Thread.sleep throw IllegalArgumentException, which is not caught
     * here.
     */
    public static void sleepQuietly(long milis) {
        try {
            Thread.sleep(milis);
        } catch (InterruptedException e) {
            // Thread.sleep clears the thread's interrupt flag when it throws, and the flag is not
            // set again here, so the caller sees an ordinary early return.
            e.printStackTrace();
        }
    }

    // Walks from the last character backwards, XOR-ing alternately with 6 and 13.
    public static String decodeString(String encoded) {
        // A null argument throws NullPointerException here. An empty string skips the loop and
        // returns an empty string. The output always has the same length as the input.
        int len = encoded.length();
        char[] decoded = new char[len];
        int index = len - 1;
        // Each pass handles two positions counted from the end, so parity is taken from the last
        // index. For length 4, indexes 3 and 1 get XOR 6 and indexes 2 and 0 get XOR 13; for
        // length 3, indexes 2 and 0 get XOR 6 and index 1 gets XOR 13. Because XOR undoes itself,
        // applying the method twice returns the input.
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ 6);
            int previous = index - 1;
            if (previous < 0) {
                // Reached only for odd lengths, once index 0 has been written, so the loop never
                // reads index -1.
                break;
            }
            decoded[previous] = (char) (encoded.charAt(previous) ^ '\r');
            index = previous - 1;
        }
        return new String(decoded);
    }
}
