package com.telbevik.malltoc;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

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

    /**
     * The file path of a picked image: a file: address gives its path, a content: address the
     * path the media store keeps for it. null when there is none (no address, or a content
     * address the store does not know).
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
