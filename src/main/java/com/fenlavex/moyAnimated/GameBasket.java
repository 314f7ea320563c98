package com.fenlavex.moyAnimated;

/**
 * The basket game of the arcade; its play is the stand-in in GameHandler.
 */
public class GameBasket extends GameHandler {

    GameBasket(Game game) {
        super(game);
    }
}
