// Stand-in for the Unity engine's interface (the engine is not here): what the player tells its activity.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
