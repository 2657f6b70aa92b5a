// Stand-in for Unity's UnityPlayer (Unity is not part of this build): only the activity that Unity
// runs in, which UnityPlayerActivity sets.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
