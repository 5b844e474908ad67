/*
 * One static string helper with no state.
 */
package com.jaltavik.myuploader.helpers;

public class Utils {
    /**
     * Hands the text back as it is: nothing here decodes it.
     */
    public static String decodeBase64String(String text) {
        return text;
    }
}
