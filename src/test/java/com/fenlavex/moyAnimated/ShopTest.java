/*
 * Tests the shop through taps on its circles: a preview, the level and coin checks behind the
 * purchase prompt, the revert of an unbought preview on closing, the saving of bought items, and
 * the one-time share unlock.
 */
package com.fenlavex.moyAnimated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Test;

public class ShopTest extends Headless {

    Shop s;

    void open() {
        start();
        s = game.shop;
        tap(game.shopBound);
        assertTrue(s.active);
    }

    @Test
    public void buyingChecksLevelAndCoinsThenWears() {
        open();
        tap(s.hatCirc);
        // Tapping an article previews it; at level 1 the buy tap opens no prompt, at level 2 it
        // asks 450.
        assertEquals(0, s.hat);
        tap(s.hatBuyCirc);
        assertFalse(s.promptPurchase);
        game.level = 2;
        tap(s.hatBuyCirc);
        assertTrue(s.promptPurchase);
        assertEquals(450, s.purchaseCost);
        tap(s.acceptCirc);
        assertTrue(s.promptPurchase);
        // Accepting with only 200 coins keeps the prompt open and the coins unchanged.
        assertEquals(200, game.coins);
        game.coins = 1000;
        tap(s.denyCirc);
        assertFalse(s.promptPurchase);
        assertEquals(1000, game.coins);
        assertFalse(s.itemAvailable(Shop.HAT, 0, 0));
        tap(s.hatBuyCirc);
        tap(s.hatCirc); // under the open prompt: the article being bought stays
        tap(s.acceptCirc);
        assertFalse(s.promptPurchase);
        // With 1000 coins the purchase takes 450, leaving 550, and the hat becomes owned and worn.
        assertEquals(550, game.coins);
        assertTrue(s.itemAvailable(Shop.HAT, 0, 0));
        assertEquals(0, s.hatOrig);
        tap(game.shopBound);
        assertFalse(s.active);
        assertEquals(0, s.hat);
    }

    @Test
    public void closingDropsUnboughtPreview() {
        open();
        tap(s.shirtCirc);
        assertEquals(0, s.shirt);
        tap(game.shopBound);
        assertFalse(s.active);
        // Closing reverts the unbought shirt preview to -1.
        assertEquals(-1, s.shirt);
    }

    @Test
    public void wardrobeSurvivesRestart() {
        open();
        tap(s.shirtCirc);
        tap(s.shirtBuyCirc);
        tap(s.acceptCirc);
        tap(game.shopBound);
        // Buying shirt 0 uses all 200 starting coins, and the owned shirt survives a restart.
        assertEquals(0, game.coins);
        restart();
        assertTrue(game.shop.itemAvailable(Shop.SHIRT, 0, 0));
        assertEquals(0, game.shop.shirt);
    }

    @Test
    public void shareUnlocksOnce() {
        open();
        s.shirt = 19;
        tap(s.shirtCirc);
        // Tapping the shirt circle steps from shirt 19 to 20, which opens a share prompt instead
        // of a purchase.
        assertEquals(20, s.shirt);
        tap(s.shirtBuyCirc);
        assertTrue(s.promptShare);
        assertFalse(s.promptPurchase);
        tap(game.promptAccept);
        assertFalse(s.promptShare);
        verify(com).share();
        // hasShared answers true only on its first call, so the item unlocks once and appears once
        // in the wardrobe.
        when(com.hasShared()).thenReturn(true, false);
        seconds(5);
        assertEquals(20, s.shirtOrig);
        assertTrue(s.itemAvailable(Shop.SHIRT, 20, 0));
        assertEquals(1, s.wardrobe.stream().filter(e -> e[0] == Shop.SHIRT && e[1] == 20).count());
        tap(game.shopBound);
        assertEquals(20, s.shirt);
    }
}
