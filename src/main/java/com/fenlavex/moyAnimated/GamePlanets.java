package com.fenlavex.moyAnimated;

/**
 * The planets game of the arcade; its play is the stand-in in GameHandler.
 */
public class GamePlanets extends GameHandler {

    GamePlanets(Game game) {
        super(game);
    }
}
