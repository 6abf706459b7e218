/*
 * Offers one static check that treats null and empty strings alike.
 */
package org.garlebex.util;

public class IOUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
