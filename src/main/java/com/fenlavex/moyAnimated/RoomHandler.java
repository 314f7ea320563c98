package com.fenlavex.moyAnimated;

/**
 * A mini room: a screen that opens over the main room (Game.miniRoom).
 */
public abstract class RoomHandler {

    /**
     * Advances the open room by delta seconds.
     */
    abstract void update(float delta);

    abstract void draw();

    /**
     * Releases what load() took; Game calls it when the closing fade ends.
     */
    abstract void dispose();

    /**
     * Takes what the room needs to show; dispose() gives it back.
     */
    abstract void load();
}
