package com.fenlavex.moyAnimated;

/**
 * Stand-in for the cooking room behind the fridge, whose dishes are not in this code: a tap bakes
 * a whole pizza for the kitchen table and closes the room.
 */
public class RoomCooking extends FoodRoom {

    /**
     * Bites left on the table, -1 for none.
     */
    int pizzaSize = -1;

    RoomCooking(Game game) {
        // Background 1, with the food at the pizza circle's centre.
        super(game, 1, game.pizzaCirc.x, game.pizzaCirc.y);
    }

    @Override
    void tap(float x, float y) {
        // A new pizza replaces what is left: four bites from 3, then -1.
        pizzaSize = 3;
        leave();
    }

    void moveFood(float x, float y) {
        if (bite(x, y)) {
            pizzaSize--;
        }
    }
}
