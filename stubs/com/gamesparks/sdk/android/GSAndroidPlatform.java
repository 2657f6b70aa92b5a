// Stand-in for the GameSparks SDK's GSAndroidPlatform (the SDK is not served and its server no
// longer exists): hands out a GS that talks to the played server in GS.
package com.gamesparks.sdk.android;

import android.content.Context;
import android.util.Log;

import com.gamesparks.sdk.GS;

public class GSAndroidPlatform {
    public static GS initialise(Context context, String apiKey, String secret, String credential,
                                boolean preview, boolean debug) {
        Log.i(GS.TAG, "initialise " + apiKey);
        return new GS();
    }
}
