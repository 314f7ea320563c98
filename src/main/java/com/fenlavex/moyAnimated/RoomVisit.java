package com.fenlavex.moyAnimated;

/**
 * Stand-in for the visit room behind the door of room 0, whose visits are not in this code: a
 * plain room that opens, shows and closes.
 */
public class RoomVisit extends MiniRoom {

    /**
     * Adds no tap of its own; opening and closing come from MiniRoom.
     */
    RoomVisit(Game game) {
        super(game, 6);
    }
}
