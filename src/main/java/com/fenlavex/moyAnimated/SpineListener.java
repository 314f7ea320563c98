package com.fenlavex.moyAnimated;

/**
 * Hears the events of a SpineObject's animations by name.
 */
public interface SpineListener {

    /**
     * Called during SpineObject.update, once per event, with the event's name.
     */
    void onEvent(String event);
}
