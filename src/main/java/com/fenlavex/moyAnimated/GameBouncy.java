package com.fenlavex.moyAnimated;

/**
 * The bouncy game of the arcade; its play is the stand-in in GameHandler.
 */
public class GameBouncy extends GameHandler {

    GameBouncy(Game game) {
        super(game);
    }
}
