/*
 * Holds static settings that startLocationService fills and LocationService.onCreate later reads.
 */
package com.privotia;

import android.content.Context;

public class Configuration {
    public static Context context;
    public static String apiKey;
    public static String secretApiKey;
    public static String username;
    public static String password;
}
