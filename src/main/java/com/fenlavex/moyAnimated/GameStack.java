package com.fenlavex.moyAnimated;

/**
 * The stack game of the arcade; its play is the stand-in in GameHandler.
 */
public class GameStack extends GameHandler {

    GameStack(Game game) {
        super(game);
    }
}
