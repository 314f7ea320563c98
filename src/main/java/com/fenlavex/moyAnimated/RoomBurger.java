package com.fenlavex.moyAnimated;

/**
 * Stand-in for the burger machine, whose recipes are not in this code: a tap makes a burger for
 * the kitchen table and closes the room.
 */
public class RoomBurger extends FoodRoom {

    /**
     * Bites left on the table, -1 for none.
     */
    int burgerSize = -1;

    RoomBurger(Game game) {
        // The food's home is the centre of burgerEatRect.
        super(game, 2, game.burgerEatRect.x + game.burgerEatRect.width / 2, game.burgerEatRect.y + game.burgerEatRect.height / 2);
    }

    @Override
    void tap(float x, float y) {
        // 3 is a full burger: four bites, from 3 down to 0, then -1 for none.
        burgerSize = 3;
        leave();
    }

    void moveFood(float x, float y) {
        if (bite(x, y)) {
            burgerSize--;
        }
    }

    void loadBurger() {
        // -1 when never saved: no burger.
        burgerSize = game.prefs.getInteger("burgerSize", -1);
    }

    void saveBurger() {
        game.prefs.putInteger("burgerSize", burgerSize);
    }
}
