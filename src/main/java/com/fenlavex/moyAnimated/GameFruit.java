package com.fenlavex.moyAnimated;

/**
 * The fruit game of the arcade; its play is the stand-in in GameHandler.
 */
public class GameFruit extends GameHandler {

    GameFruit(Game game) {
        super(game);
    }
}
