package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Stand-in for the toy box, whose toys are not in this code: a tap takes the toy out, which Moy
 * plays with beside him for a while, and closes the room.
 */
public class RoomToys extends MiniRoom {

    static final float PLAY_TIME = 10;
    /**
     * What the toy adds to its need per second of play.
     */
    static final float REFILL = 0.1f;

    /**
     * The toy out beside Moy, null for none.
     */
    TextureRegion moyToy;
    float playT;

    RoomToys(Game game) {
        super(game, 3);
    }

    void reset() {
        moyToy = null;
    }

    @Override
    void tap(float x, float y) {
        moyToy = a.toyR;
        // Play time starts at 10 s; renderMoyToy counts it down.
        playT = PLAY_TIME;
        // Closes the room at once, so Moy plays with the toy in the main room.
        leave();
    }

    /**
     * Draws the toy beside Moy in its own batch, raises the toy need and puts the toy back after
     * its play.
     */
    void renderMoyToy(float offsetX) {
        b.begin();
        b.draw(moyToy, 330 + offsetX, 250);
        b.end();
        // Over PLAY_TIME 10 s at REFILL 0.1 per s the toy adds 1 in all, a full need.
        game.stats.add(2, REFILL * game.delta);
        playT -= game.delta;
        // The toy is drawn on its last frame, then removed.
        if (playT <= 0) {
            reset();
        }
    }
}
