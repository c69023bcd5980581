// Stand-in for the Unity engine's helper (the engine is not here).
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {
    public static boolean getAllowResizableWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
