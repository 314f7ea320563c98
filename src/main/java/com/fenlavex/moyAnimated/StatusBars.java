package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

/**
 * Moy's eight needs, one per room index: 0 phone call, 1 eating, 2 a toy, 3 sleep, 4 toilet,
 * 5 washing, 6 workout, 7 medicine. Each runs from 0 to 1 and falls slowly with time.
 */
public class StatusBars {

    /**
     * What a need loses per second: a full need empties in about twenty minutes.
     */
    static final float FALL = 1 / 1200f;

    Game game;
    float[] needs = {1, 1, 1, 1, 1, 1, 1, 1};
    float pulseDeg;

    StatusBars(Game game) {
        this.game = game;
    }

    void update(float delta) {
        // 360 degrees per second: one pulse a second.
        pulseDeg += delta * 360;
        for (int i = 0; i < needs.length; i++) {
            // Goes through add, so a falling need stops at 0.
            add(i, -FALL * delta);
        }
    }

    /**
     * Raises need i by amount (lowers it when negative), kept within 0..1.
     */
    void add(int i, float amount) {
        needs[i] = MathUtils.clamp(needs[i] + amount, 0, 1);
    }

    /**
     * Draws the eight tiles at Game.statRect with their fill, pulsing tile, -1 meaning the current
     * room's.
     */
    void draw(float offsetX, float offsetY, int tile) {
        if (tile == -1) {
            tile = game.room;
        }
        SpriteBatch b = game.batch;
        for (int i = 0; i < needs.length; i++) {
            Rectangle r = game.statRect[i];
            // Only the chosen tile pulses, its scale swinging between 0.94 and 1.06.
            float scale = i == tile ? 1 + MathUtils.sinDeg(pulseDeg) * 0.06f : 1;
            float w = r.width * scale, h = r.height * scale;
            // Shifts by half the growth so the tile scales about its centre: width 50 grown to 53
            // moves x left by 1.5.
            float x = r.x + offsetX - (w - r.width) / 2, y = r.y + offsetY - (h - r.height) / 2;
            // A dark full-size backdrop first, then the fill rising from the bottom, its height
            // times the need.
            b.setColor(0, 0, 0, 0.3f);
            b.draw(game.a.whiteR, x, y, w, h);
            // Red at 0 to green at 1: need 0.25 gives red 0.75 and green 0.25.
            b.setColor(1 - needs[i], needs[i], 0.2f, 1);
            b.draw(game.a.whiteR, x, y, w, h * needs[i]);
        }
        // Resets the tint so later draws are not coloured.
        b.setColor(1, 1, 1, 1);
    }
}
