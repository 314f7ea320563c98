package com.fenlavex.moyAnimated;

/**
 * The texts the game shows, in English.
 */
public class Language {

    String name_pet = "Name your pet";
    String exit = "Do you want to exit?";
}
