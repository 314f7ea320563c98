package com.fenlavex.moyAnimated;

/**
 * The candy game of the arcade; its play is the stand-in in GameHandler.
 */
public class GameCandy extends GameHandler {

    GameCandy(Game game) {
        super(game);
    }
}
