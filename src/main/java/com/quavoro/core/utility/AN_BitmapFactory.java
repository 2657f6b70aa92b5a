/*
 * Turns a bitmap into one string that fits in a JSON field.
 */
package com.quavoro.core.utility;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AN_BitmapFactory {
    /**
     * The bitmap as JPEG bytes, in Base64.
     */
    public static String EncodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // NO_WRAP leaves no line breaks in the string.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
