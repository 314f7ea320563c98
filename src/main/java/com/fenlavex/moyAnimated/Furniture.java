package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

/**
 * The pieces of the eight rooms and what they do with Moy: the phone, the toilet, the sponge and
 * the toothbrush.
 */
public class Furniture {

    /**
     * Seconds a phone call lasts.
     */
    static final float CALL_TIME = 4;
    /**
     * What the call, the sponge and the toothbrush add to their need per second.
     */
    static final float REFILL = 0.25f;

    Game game;
    Assets a;
    SpriteBatch b;
    boolean phoneActive, toiletJumping, spongeActive, brushingTeeth;
    float phoneT, spongeX, spongeY;
    boolean jumpingOn, brushingEnds;

    Furniture(Game game) {
        this.game = game;
        a = game.a;
        b = game.batch;
    }

    void update(float delta) {
        Moy moy = game.moy;
        if (phoneActive) {
            phoneT -= delta;
            // A whole call of 4 seconds adds 4 × 0.25 = 1 to need 0.
            game.stats.add(0, REFILL * delta);
            // phoneT may go below zero on the last frame; the call ends there.
            phoneActive = phoneT > 0;
        }
        // The jump has two endings: onto the toilet it leads into poop, off it back to idle.
        if (toiletJumping && moy.animationDone()) {
            toiletJumping = false;
            moy.pooping = jumpingOn;
            if (jumpingOn) {
                moy.setAnimation("poop", false);
            } else {
                moy.setIdle();
            }
        } else if (moy.pooping && moy.animationDone()) {
            game.stats.add(4, 1);
            toiletJump(false);
        }
        if (spongeActive) {
            // Lifting the finger drops the sponge, but that frame still scrubs at the last touch
            // point.
            spongeActive = Gdx.input.isTouched();
            spongeX = game.x;
            spongeY = game.y;
            // Cleaning counts only while the sponge is over Moy.
            if (game.moyBound.contains(spongeX, spongeY)) {
                game.stats.add(5, REFILL * delta);
            }
        }
        // The stop request is checked first, so the frame it is handled adds no brushing refill.
        if (brushingEnds) {
            brushingEnds = false;
            brushingTeeth = false;
            moy.setIdle();
        } else if (brushingTeeth) {
            game.stats.add(5, REFILL * delta);
        }
    }

    /**
     * The room's pieces behind Moy.
     */
    void draw(float offsetX, int room) {
        // Rooms 0 to 7; any other index draws nothing.
        switch (room) {
            case 0:
                piece(game.visitRect, offsetX);
                if (!phoneActive) {
                    piece(game.phoneCirc, offsetX);
                }
                break;
            case 1:
                piece(game.fridgeRect, offsetX);
                piece(game.burgerRect, offsetX);
                break;
            case 2:
                piece(game.arcadeRect, offsetX);
                piece(game.toyBoxRect, offsetX);
                break;
            case 3:
                piece(game.lampRect, offsetX);
                break;
            case 4:
                piece(game.toiletRect, offsetX);
                break;
            case 5:
                piece(game.gardenDoorRect, offsetX);
                // Pieces in use are not drawn in their place; drawInFront draws the sponge and the
                // toothbrush instead.
                if (!brushingTeeth) {
                    piece(game.toothbrushRect, offsetX);
                }
                if (!spongeActive) {
                    piece(game.spongeCirc, offsetX);
                }
                break;
            case 6:
                piece(game.weightsRect, offsetX);
                break;
            case 7:
                piece(game.alchTableRect, offsetX);
                piece(game.hatchCirc, offsetX);
                break;
        }
    }

    /**
     * The room's pieces in front of Moy: the food on the kitchen table, the sponge in the finger
     * and the toothbrush at his mouth.
     */
    void drawInFront(float offsetX, int room) {
        if (room == 1) {
            // Each dish draws only when its size is above -1.
            game.cooking.drawFood(offsetX, game.cooking.pizzaSize);
            game.burger.drawFood(offsetX, game.burger.burgerSize);
        } else if (room == 5) {
            if (spongeActive) {
                // Centred on the finger.
                b.draw(a.spongeR, spongeX + offsetX - a.w(a.spongeR) / 2, spongeY - a.h(a.spongeR) / 2);
            }
            if (brushingTeeth) {
                b.draw(a.toothbrushR, 250 + offsetX, 330);
            }
        }
    }

    /**
     * Every piece is the one furniture region, stretched to its shape's bounds.
     */
    private void piece(Rectangle r, float offsetX) {
        b.draw(a.furnitureR, r.x + offsetX, r.y, r.width, r.height);
    }

    private void piece(Circle c, float offsetX) {
        // A circle's bounding square starts at the centre minus the radius; a radius of 30 gives a
        // 60x60 square.
        b.draw(a.furnitureR, c.x - c.radius + offsetX, c.y - c.radius, c.radius * 2, c.radius * 2);
    }

    /**
     * Starts one phone call, which ends by itself.
     */
    void pickUpPhone() {
        // Calling again during a call restarts the full four seconds.
        phoneActive = true;
        phoneT = CALL_TIME;
    }

    void drawPhone(float x, float y) {
        b.draw(a.phoneR, x, y);
    }

    /**
     * Jumps Moy on the toilet with true, back down with false.
     */
    void toiletJump(boolean on) {
        // Clearing pooping stops update's poop branch from firing again while Moy jumps down.
        toiletJumping = true;
        jumpingOn = on;
        game.moy.pooping = false;
        game.moy.setAnimation("toilet_jump", false);
    }

    void resetToilet() {
        // Only a toilet action in progress is cut short, so other animations are not reset to
        // idle.
        if (toiletJumping || game.moy.pooping) {
            toiletJumping = false;
            game.moy.pooping = false;
            game.moy.setIdle();
        }
    }

    void startBrushing() {
        brushingTeeth = true;
        game.moy.setAnimation("brush", true);
    }

    /**
     * Brushing ends on the next update, so the tap that stops it cannot start it again.
     */
    void stopBrushing() {
        brushingEnds = true;
    }
}
