package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * A coin flying from where it was earned to the coin counter, fading on the way.
 */
public class Coin {

    /**
     * Seconds from the start point to the counter.
     */
    static final float FLIGHT = 0.6f;

    Game game;
    float startX, startY, time;
    float alpha = 1;

    Coin(Game game, float x, float y) {
        this.game = game;
        startX = x;
        startY = y;
    }

    /**
     * Moves and draws the coin inside Game's batch.
     */
    void update(float delta) {
        time += delta;
        // Clamped at 1, so after FLIGHT the coin rests at the counter, fully transparent.
        float progress = Math.min(time / FLIGHT, 1);
        alpha = 1 - progress;
        float ease = game.computeQuint(progress);
        TextureRegion r = game.a.coinR[game.coinF];
        game.batch.setColor(1, 1, 1, alpha);
        game.batch.draw(r, MathUtils.lerp(startX, 2, ease), MathUtils.lerp(startY, 490, ease));
        // Reset so later draws in the batch are not faded.
        game.batch.setColor(1, 1, 1, 1);
    }
}
