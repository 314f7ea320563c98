package com.fenlavex.moyAnimated;

/**
 * The cars game of the arcade; its play is the stand-in in GameHandler.
 */
public class GameCars extends GameHandler {

    GameCars(Game game) {
        super(game);
    }
}
