package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

/**
 * What the mini rooms share with RoomArcade: load() opens the room with its background, it slides
 * in with the fade, and its close button or BACK closes it. A tap elsewhere goes to tap().
 */
public abstract class MiniRoom extends RoomHandler {

    Game game;
    Assets a;
    SpriteBatch b;
    int background;
    Circle exitCirc = new Circle(433, 632, 35);

    MiniRoom(Game game, int background) {
        this.game = game;
        a = game.a;
        b = game.batch;
        this.background = background;
    }

    @Override
    void load() {
        game.miniRoom = this;
        // The fade target: draw slides the room in as alpha[T_MINI] rises to 1.
        game.targetAlpha[Game.T_MINI] = 1;
        // Releases the previous room background, so only one is loaded at a time.
        a.loadRoom(background);
    }

    @Override
    void update(float delta) {
        // Exit is tested before tap, so the closing tap reaches no room.
        if (exitPressed(game, exitCirc)) {
            leave();
        } else if (game.main.justTouched) {
            tap(game.x, game.y);
        }
    }

    /**
     * True for a tap on the exit circle or a BACK press, after which BACK waits out the press as
     * Game's does.
     */
    static boolean exitPressed(Game game, Circle exitCirc) {
        // BACK counts only once inputDelay is below zero, so one held press does not close several
        // rooms.
        boolean back = Gdx.input.isKeyPressed(Keys.BACK) && game.main.inputDelay < 0;
        if (back || game.main.justTouched && exitCirc.contains(game.x, game.y)) {
            // Half a second before BACK counts again.
            game.main.inputDelay = 0.5f;
            return true;
        }
        return false;
    }

    /**
     * What a tap inside the room does.
     */
    void tap(float x, float y) {
    }

    void leave() {
        game.targetAlpha[Game.T_MINI] = 0;
    }

    @Override
    void draw() {
        // Alpha 0 puts the room 480 to the right, off screen; alpha 1 puts it at 0, so it slides
        // in from the right.
        float tween = 480 - game.computeQuint(game.alpha[Game.T_MINI]) * 480;
        b.begin();
        b.disableBlending();
        b.draw(a.roomR, tween, 0, 480, 800);
        b.enableBlending();
        drawContent(tween);
        b.draw(a.buyDenyR, 402 + tween, 600);
        b.end();
    }

    /**
     * What the room shows over its background, slid by tween.
     */
    void drawContent(float tween) {
    }

    @Override
    void dispose() {
        // -1 only releases the background texture.
        a.loadRoom(-1);
    }
}
