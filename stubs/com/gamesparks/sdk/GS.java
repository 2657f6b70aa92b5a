// Stand-in for the GameSparks SDK's GS (the SDK is not served and its server no longer exists).
// Whoever plays the server (the example, a test) puts in serverScriptData what it answers to each
// event key, and in serverAccounts the user names and passwords it accepts; every request it
// receives is logged under the tag GameSparks.
package com.gamesparks.sdk;

import android.util.Log;

import com.gamesparks.sdk.api.autogen.GSRequestBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GS {
    public static final String TAG = "GameSparks";
    public static final Map<String, Map<String, Object>> serverScriptData = new ConcurrentHashMap<>();
    public static final Map<String, String> serverAccounts = new ConcurrentHashMap<>();
    private final GSRequestBuilder requestBuilder = new GSRequestBuilder();

    public void start() {
        Log.i(TAG, "start");
    }

    public void stop() {
        Log.i(TAG, "stop");
    }

    public GSRequestBuilder getRequestBuilder() {
        return requestBuilder;
    }
}
