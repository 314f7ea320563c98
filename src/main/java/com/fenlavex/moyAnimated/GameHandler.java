package com.fenlavex.moyAnimated;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

/**
 * An arcade game (Game.miniGame). Stand-in: the play of the nine games is not in this code, so
 * each is this one plain game, where a tap scores one coin and the close button or BACK ends it.
 */
public class GameHandler {

    Game game;
    Assets a;
    SpriteBatch b;
    /**
     * The same circle as MiniRoom's close button.
     */
    Circle exitCirc = new Circle(433, 632, 35);

    GameHandler(Game game) {
        this.game = game;
        a = game.a;
        b = game.batch;
    }

    void load() {
        game.miniGame = this;
    }

    void update(float delta) {
        // Exit is tested before the tap, so a tap on the close button scores no coin.
        if (MiniRoom.exitPressed(game, exitCirc)) {
            game.miniGame = null;
            game.arcadeRoom.leaveGame();
        } else if (game.main.justTouched) {
            game.addCoins(1, true);
            game.coinArray.add(new Coin(game, game.x, game.y));
        }
    }

    void draw() {
        b.begin();
        // The full-screen background is opaque, so blending is off for it only.
        b.disableBlending();
        b.draw(a.gameBkR, 0, 0, 480, 800);
        b.enableBlending();
        game.drawCoins(0, 0);
        b.draw(a.buyDenyR, 402, 600);
        b.end();
    }
}
