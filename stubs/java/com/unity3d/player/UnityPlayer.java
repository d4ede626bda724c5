// Stand-in for the Unity engine that hosts this app's screens (not rebuilt): it keeps and logs each
// message the app sends to the engine, so a run can show what reached it.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, oldest first, as {object, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
        Log.i("UnityPlayer", object + "." + method + "(" + message + ")");
    }
}
