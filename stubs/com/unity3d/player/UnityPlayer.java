// Stand-in for the game engine's player view (com.unity3d.player.UnityPlayer), which isn't rebuilt here. It renders
// nothing; UnitySendMessage keeps each message sent to the engine, in order, so that a caller can read what arrived.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Each message sent to the engine: {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static synchronized void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
    }

    /**
     * Empty; Unity's destroy shuts the engine down.
     */
    public void destroy() {
    }
}
