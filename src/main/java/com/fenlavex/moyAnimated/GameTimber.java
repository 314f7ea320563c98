package com.fenlavex.moyAnimated;

/**
 * The timber game of the arcade; its play is the stand-in in GameHandler.
 */
public class GameTimber extends GameHandler {

    GameTimber(Game game) {
        super(game);
    }
}
