/*
 * Holds a static string check that treats null and zero-length text alike.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.timeselector.Utils;

public class TextUtil {

    /** null 或空串 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
