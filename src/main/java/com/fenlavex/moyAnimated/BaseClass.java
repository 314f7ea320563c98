package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Preferences;

/**
 * Gives a part of the game its Main, Game and preferences.
 */
public class BaseClass {

    Main m;
    Game g;
    Preferences prefs;

    /**
     * Reads m.game and m.prefs once, so build only after Main has set them.
     */
    public BaseClass(Main m) {
        this.m = m;
        g = m.game;
        prefs = m.prefs;
    }
}
