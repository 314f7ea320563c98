package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;

/**
 * A mini room whose food stands on the kitchen table (room 1). Touched, the food follows the
 * finger; released over Moy it is a bite, released elsewhere it goes back.
 */
public abstract class FoodRoom extends MiniRoom {

    /**
     * What one bite adds to the hunger need.
     */
    static final float BITE = 0.25f;

    /**
     * While true, bite makes the food follow the finger; only bite clears it.
     */
    boolean movingFood;
    float homeX, homeY, foodX, foodY;

    FoodRoom(Game game, int background, float homeX, float homeY) {
        super(game, background);
        this.homeX = foodX = homeX;
        this.homeY = foodY = homeY;
    }

    /**
     * Called every frame: returns true when the food is released over Moy.
     */
    boolean bite(float x, float y) {
        if (!movingFood) {
            return false;
        }
        // While the finger is down, the food tracks it and nothing is eaten.
        if (Gdx.input.isTouched()) {
            foodX = x;
            foodY = y;
            return false;
        }
        movingFood = false;
        // Tested at the last followed position, before the food returns home.
        boolean eaten = game.moyBound.contains(foodX, foodY);
        foodX = homeX;
        foodY = homeY;
        if (eaten) {
            game.stats.add(1, BITE);
        }
        return eaten;
    }

    /**
     * Draws the food at its place, size -1 meaning none.
     */
    void drawFood(float offsetX, int size) {
        if (size > -1) {
            // Sizes 0 to 3 scale by 1/4 to 1: a full dish (3) draws at its own size, the last bite
            // (0) at a quarter.
            float scale = (size + 1) / 4f;
            // Centred on the food point.
            b.draw(a.foodR, foodX + offsetX - a.w(a.foodR) * scale / 2, foodY - a.h(a.foodR) * scale / 2,
                    a.w(a.foodR) * scale, a.h(a.foodR) * scale);
        }
    }
}
