package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: the engine is a host program and is not part of this
 * project. A message to a game object is logged, so that a run shows what the game receives.
 */
public class UnityPlayer {
    /**
     * Only logs here, unlike Unity, where UnitySendMessage calls the named method on the named
     * GameObject with the message.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("Unity", "UnitySendMessage(\"" + gameObject + "\", \"" + methodName + "\", " + message + ")");
    }
}
