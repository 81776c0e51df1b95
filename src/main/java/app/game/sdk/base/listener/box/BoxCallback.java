package app.game.sdk.base.listener.box;

import app.listeners.types.Lifecycle2;

// What the engine registers to hear of the game box; its results go back to the engine as event 32.
public interface BoxCallback extends Lifecycle2 {
}
