/*
 * Writes a message to the Android debug log under the tag AN_Logger.
 */
package com.quavoro.core.utility;

public class AN_Logger {
    public static void Log(String message) {
        android.util.Log.d("AN_Logger", message);
    }
}
