package com.quavoro.core.utility;

import com.google.gson.Gson;
import com.quavoro.core.interfaces.AN_CallbackJsonHandler;
import com.unity3d.player.UnityPlayer;

/**
 * Extends UnityPlayer so that currentActivity is Unity's own static field: the activity that Unity
 * runs in now.
 */
public class AN_UnityBridge extends UnityPlayer {
    /**
     * Hands the result to Unity's side as JSON, its field names as written.
     */
    public static void sendCallback(AN_CallbackJsonHandler callback, Object result, boolean success) {
        // A new Gson on each call; Gson leaves null fields out, so a media without an image gives
        // {"m_type":0}.
        callback.onResult(new Gson().toJson(result), success);
    }
}
