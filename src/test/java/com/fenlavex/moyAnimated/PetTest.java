/*
 * Tests Moy's actions in the rooms: moving between rooms and what a move cancels, the rate prompt,
 * pokes, dragging food, sleeping, the toilet, brushing, the workout, falling needs and the phone,
 * and levelling up in and out of a mini game. Each action test lowers a need to 0.2 first and
 * checks how far the action raises it.
 */
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Rectangle;
import org.junit.Test;

public class PetTest extends Headless {

    /**
     * Press and release without the extra second of tap(), so an action can be checked before it
     * moves on.
     */
    void hit(Rectangle r) {
        press(r.x + r.width / 2, r.y + r.height / 2);
        release();
    }

    /**
     * Name of the animation now on Moy's track 0.
     */
    String anim() {
        return game.moy.state.getCurrent(0).getAnimation().getName();
    }

    @Test
    public void changingRooms() {
        start();
        tap(game.prevRoomCirc);
        // Room numbers wrap: back from 0 gives 7, and forward from 7 gives 0.
        assertEquals(7, game.room);
        tap(game.nextRoomCirc);
        assertEquals(0, game.room);
        room(4);
        hit(game.toiletRect);
        seconds(0.8f);
        assertTrue(game.moy.pooping);
        room(2);
        // Leaving room 4 stops the pooping and the toilet jump.
        assertFalse(game.moy.pooping || game.furniture.toiletJumping);
        game.level = 5;
        tap(game.nextRoomCirc);
        // At level 5 a room change raises the rate prompt; denying it marks the game as rated.
        assertTrue(game.showRatePrompt);
        tap(game.promptDeny);
        assertTrue(game.rated);
        assertFalse(game.showRatePrompt);
    }

    @Test
    public void pokes() {
        start();
        hit(game.moyBound);
        assertEquals("poke", anim());
        game.pet.setSkin(0);
        press(game.petCircle.x, game.petCircle.y);
        assertEquals("poke", game.pet.state.getCurrent(0).getAnimation().getName());
    }

    @Test
    public void eating() {
        start();
        room(1);
        RoomCooking c = game.cooking;
        c.pizzaSize = 3;
        game.stats.needs[1] = 0.2f;
        press(game.pizzaCirc.x, game.pizzaCirc.y);
        move(240, 330);
        release();
        // Dropping the pizza at this point eats one portion, size 3 to 2, and raises the eating
        // need.
        assertEquals(2, c.pizzaSize);
        assertTrue(game.stats.needs[1] > 0.4f);
        press(game.pizzaCirc.x, game.pizzaCirc.y);
        move(400, 450);
        assertEquals(400, c.foodX, 1);
        release();
        assertEquals(2, c.pizzaSize);
        // Released away from Moy, the food follows the finger to x 400, then goes back home with
        // no portion eaten.
        assertTrue(c.foodX == c.homeX && c.foodY == c.homeY);
    }

    @Test
    public void sleepAndWake() {
        start();
        room(3);
        game.stats.needs[3] = 0.2f;
        tap(game.lampRect);
        // The lamp toggles sleep and dreaming together; five seconds asleep raise the sleep need
        // past 0.4.
        assertTrue(game.moy.sleeping && game.dreaming);
        seconds(5);
        assertTrue(game.stats.needs[3] > 0.4f);
        tap(game.lampRect);
        assertFalse(game.moy.sleeping || game.dreaming);
    }

    @Test
    public void toilet() {
        start();
        room(4);
        game.stats.needs[4] = 0.2f;
        hit(game.toiletRect);
        assertTrue(game.furniture.toiletJumping);
        seconds(0.8f);
        assertTrue(game.moy.pooping && !game.furniture.toiletJumping);
        seconds(3);
        // The toilet runs in steps: a 0.8-second jump, about 3 seconds of pooping that fill the
        // need, a jump back, and idle a second later.
        assertEquals(1, game.stats.needs[4], 0.01);
        assertTrue(game.furniture.toiletJumping && !game.moy.pooping);
        seconds(1);
        assertFalse(game.furniture.toiletJumping || game.moy.pooping);
        assertEquals("idle", anim());
    }

    @Test
    public void brushing() {
        start();
        room(5);
        tap(game.toothbrushRect);
        assertTrue(game.furniture.brushingTeeth);
        tap(game.toothbrushRect);
        assertFalse(game.furniture.brushingTeeth);
    }

    @Test
    public void workout() {
        start();
        room(6);
        game.stats.needs[6] = 0.2f;
        hit(game.weightsRect);
        seconds(3);
        assertTrue(game.moy.workingOut);
        seconds(1.5f);
        assertFalse(game.moy.workingOut);
        // The workout still runs at 3 seconds, ends by 4.5 and leaves the need full.
        assertEquals(1, game.stats.needs[6], 0.01);
    }

    @Test
    public void needs() {
        start();
        float[] before = game.stats.needs.clone();
        seconds(60);
        for (int i = 0; i < 8; i++) {
            // Each need loses 1/1200 per second, so 60 seconds take 0.05 from each.
            assertTrue(game.stats.needs[i] < before[i]);
        }
        game.stats.needs[0] = 0.2f;
        tap(game.phoneCirc);
        // The phone raises its need at once and ends within 4 seconds with the need above 0.9.
        assertTrue(game.furniture.phoneActive && game.stats.needs[0] > 0.2f);
        seconds(4);
        assertFalse(game.furniture.phoneActive);
        assertTrue(game.stats.needs[0] > 0.9f);
    }

    @Test
    public void levelUp() {
        start();
        game.experience = game.targetExperience - 1;
        // The added coins bring experience to its target, so the level rises and the ding plays.
        game.addCoins(10, true);
        assertEquals(2, game.level);
        assertNotNull(game.dingState.getCurrent(0));
        assertEquals("lvl_up", anim());
        game.moy.setIdle();
        game.dingState.clearTracks();
        game.miniGame = game.arcadeRoom.bouncy;
        game.experience = game.targetExperience - 1;
        game.addCoins(10, true);
        assertEquals(3, game.level);
        assertNotNull(game.dingState.getCurrent(0));
        // With a mini game running the level still rises and the ding still plays, but Moy stays
        // idle.
        assertEquals("idle", anim());
    }
}
