/*
 * Opens and closes the mini rooms of several main rooms and checks what each does: the fade and
 * the loading and release of the room texture, pizza and burger portions and their saving, the
 * toy's refill and play time, garden growth and harvest from a saved sow time, and medicine.
 */
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import org.junit.Test;

public class MiniRoomTest extends Headless {

    @Test
    public void opensAndCloses() {
        start();
        room(7);
        tap(402, 293);
        assertSame(game.mine, game.miniRoom);
        assertEquals(1, game.alpha[Game.T_MINI], 0);
        // The room texture is loaded while a mini room is open and released when its closing fade
        // ends.
        assertNotNull(game.a.roomT);
        tap(433, 632);
        assertEquals(0, game.alpha[Game.T_MINI], 0);
        assertNull(game.a.roomT);
        // From room 7 this tap moves to room 0.
        tap(428, 181);
        assertEquals(0, game.room);
        tap(100, 430);
        assertSame(game.visitRoom, game.miniRoom);
        assertEquals(1, game.alpha[Game.T_MINI], 0);
        back = true;
        // One frame with back held starts the closing fade; a second lets it end.
        frames(1);
        back = false;
        seconds(1);
        assertEquals(0, game.alpha[Game.T_MINI], 0);
        assertNull(game.a.roomT);
    }

    @Test
    public void pizzaAndBurger() {
        start();
        room(1);
        tap(90, 390);
        assertSame(game.cooking, game.miniRoom);
        // No pizza before the tap; a tap sets a pizza of size 3 and closes the room.
        assertEquals(-1, game.cooking.pizzaSize);
        tap(240, 400);
        assertEquals(3, game.cooking.pizzaSize);
        assertEquals(0, game.alpha[Game.T_MINI], 0);
        tap(400, 320);
        assertSame(game.burger, game.miniRoom);
        tap(240, 400);
        assertEquals(3, game.burger.burgerSize);
        assertEquals(0, game.alpha[Game.T_MINI], 0);
        restart();
        // The burger's size is saved and comes back after restart.
        assertEquals(3, game.burger.burgerSize);
    }

    @Test
    public void toy() {
        start();
        room(2);
        tap(400, 330);
        assertSame(game.toys, game.miniRoom);
        tap(240, 400);
        assertNotNull(game.toys.moyToy);
        assertEquals(0, game.alpha[Game.T_MINI], 0);
        game.stats.needs[2] = 0.2f;
        seconds(1);
        // At 0.1 per second of play the need goes from 0.2 to about 0.3 in a second, past 0.25
        // despite the slow fall.
        assertTrue(game.stats.needs[2] > 0.25f);
        tap(400, 330);
        assertEquals(0, game.alpha[Game.T_MINI], 0);
        seconds(RoomToys.PLAY_TIME - 4);
        assertNotNull(game.toys.moyToy);
        seconds(2);
        // About 3 seconds pass before the 6-second wait, so the toy is still out at about 9
        // seconds and gone at about 11, past PLAY_TIME of 10.
        assertNull(game.toys.moyToy);
    }

    @Test
    public void garden() {
        // A sow time half the grow time ago should show a growth of 0.5 once the game starts.
        Gdx.app.getPreferences("moyAnimated").putLong("gardenSown", TimeUtils.millis() - RoomGarden.GROW_MILLIS / 2);
        start();
        frames(1);
        assertEquals(0.5f, game.garden.growth, 0.01f);
        room(5);
        tap(100, 430);
        assertSame(game.garden, game.miniRoom);
        tap(240, 375);
        // Harvesting a half-grown garden gives no coins.
        assertEquals(200, game.coins);
        main.prefs.putLong("gardenSown", TimeUtils.millis() - RoomGarden.GROW_MILLIS - 1000);
        restart();
        frames(1);
        assertEquals(1, game.garden.growth, 0);
        tap(100, 430);
        assertSame(game.garden, game.miniRoom);
        long now = TimeUtils.millis();
        tap(240, 375);
        assertEquals(200 + RoomGarden.HARVEST_COINS, game.coins);
        assertTrue(game.garden.growth < 0.01f);
        // A full harvest pays HARVEST_COINS, resets growth and saves a new sow time no earlier
        // than the tap.
        assertTrue(main.prefs.getLong("gardenSown") >= now);
    }

    @Test
    public void medicine() {
        start();
        room(7);
        tap(100, 400);
        assertSame(game.medi, game.miniRoom);
        game.stats.needs[7] = 0.2f;
        press(240, 400);
        // One press adds 1 to the medicine need, so 0.2 is clamped to 1.
        assertEquals(1, game.stats.needs[7], 0);
    }
}
