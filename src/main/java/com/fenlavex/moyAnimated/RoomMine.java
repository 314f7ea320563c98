package com.fenlavex.moyAnimated;

/**
 * Stand-in for the mine under the hatch of room 7, whose play is not in this code: a plain room
 * that opens, shows and closes.
 */
public class RoomMine extends MiniRoom {

    /**
     * Adds no tap of its own; everything comes from MiniRoom.
     */
    RoomMine(Game game) {
        super(game, 7);
    }
}
