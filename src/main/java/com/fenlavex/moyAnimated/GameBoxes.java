package com.fenlavex.moyAnimated;

/**
 * The boxes game of the arcade; its play is the stand-in in GameHandler.
 */
public class GameBoxes extends GameHandler {

    GameBoxes(Game game) {
        super(game);
    }
}
