package com.fenlavex.moyAnimated;

/**
 * Stand-in for the alchemy table, whose potions are not in this code: a tap gives Moy his
 * medicine, which fills his health.
 */
public class RoomMedicine extends MiniRoom {

    RoomMedicine(Game game) {
        super(game, 5);
    }

    @Override
    void tap(float x, float y) {
        // Adding 1 always fills need 7, whatever its level, since add clamps at 1.
        game.stats.add(7, 1);
    }
}
