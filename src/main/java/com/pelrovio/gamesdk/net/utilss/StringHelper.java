/*
 * Blank checks and phone masking; null and whitespace-only strings count as blank.
 */
package com.pelrovio.gamesdk.net.utilss;

public class StringHelper {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Hides the middle of a phone number: 13812345678 -> 138****5678.
     */
    public static String phoneToSc(String phone) {
        // Below seven characters the value comes back unchanged, as three leading plus four
        // trailing would overlap.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
