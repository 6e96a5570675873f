package com.telbevik.malltoc;

/**
 * Text helpers for what the app shows of a user.
 */
public final class UriPathUtils {
    private UriPathUtils() {
    }

    /**
     * Hides the middle of an account for display, as the app shows phone numbers: the first 3 and
     * the characters from the 8th on stay, the 4 between become "****" ("13812345678" gives
     * "138****5678"). Shorter text is shown as it is; null gives "".
     */
    public static String format(String account) {
        if (account == null) {
            return "";
        }
        if (account.length() < 11) {
            return account;
        }
        return account.substring(0, 3) + "****" + account.substring(7);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9. null
     * is not one.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
