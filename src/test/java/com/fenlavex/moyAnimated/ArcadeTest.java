/*
 * Drives the arcade room through the headless harness: opening it from room 2, paging its
 * tutorial, starting and leaving its games, scoring in one, and how often leaving a game shows an
 * interstitial.
 */
package com.fenlavex.moyAnimated;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.Test;

public class ArcadeTest extends Headless {

    /**
     * Opens the arcade from room 2 and checks that its fade has ended, so each test starts inside
     * it.
     */
    RoomArcade arcade() {
        start();
        room(2);
        tap(80, 380);
        assertSame(game.arcadeRoom, game.miniRoom);
        assertEquals(1, game.alpha[Game.T_MINI], 0);
        return game.arcadeRoom;
    }

    @Test
    public void paging() {
        RoomArcade ar = arcade();
        assertTrue(ar.tutorial);
        // The first page turn goes to page 2, ends the tutorial and saves that in the preferences.
        tap(72, 126);
        assertEquals(2, ar.page);
        assertFalse(ar.tutorial);
        assertTrue(main.prefs.getBoolean("arcadeTutorial"));
        tap(415, 126);
        assertEquals(0, ar.page);
    }

    @Test
    public void startsGames() {
        RoomArcade ar = arcade();
        tap(140, 520);
        // While a game runs, no mini room is open.
        assertSame(ar.cars, game.miniGame);
        assertNull(game.miniRoom);
        tap(433, 632);
        tap(72, 126);
        // On page 2 this spot starts no game, so the arcade stays open.
        tap(350, 520);
        assertNull(game.miniGame);
        assertSame(ar, game.miniRoom);
    }

    @Test
    public void scores() {
        arcade();
        tap(140, 520);
        press(240, 300);
        // One press in the game gives one coin, 200 to 201, and 2 experience.
        assertEquals(201, game.coins);
        assertEquals(2, game.experience, 0);
        assertEquals(1, game.coinArray.size);
    }

    @Test
    public void leavingPacesInterstitials() {
        RoomArcade ar = arcade();
        tap(140, 520);
        tap(433, 632);
        assertNull(game.miniGame);
        assertSame(ar, game.miniRoom);
        // Leaving a game at once shows no interstitial; after 40 seconds of play, leaving shows
        // one.
        verify(com, never()).showInterstitial();
        tap(140, 520);
        seconds(40);
        tap(433, 632);
        verify(com).showInterstitial();
        tap(350, 520);
        assertSame(ar.timber, game.miniGame);
        back = true;
        frames(5);
        back = false;
        assertSame(ar, game.miniRoom);
        assertEquals(1, game.alpha[Game.T_MINI], 0);
        // Leaving by the back key shows no second one.
        verify(com).showInterstitial();
        tap(433, 632);
        assertEquals(0, game.alpha[Game.T_MINI], 0);
        assertEquals(2, game.room);
    }
}
