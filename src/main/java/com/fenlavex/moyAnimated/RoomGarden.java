package com.fenlavex.moyAnimated;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Stand-in for the garden, whose plants are not in this code: one plant grows from the time it was
 * sown, whether the garden is shown or not, and a tap on it once grown harvests it for coins and
 * sows it again.
 */
public class RoomGarden extends MiniRoom {

    /**
     * Ten minutes in milliseconds, 600000.
     */
    static final long GROW_MILLIS = 10 * 60 * 1000;
    static final int HARVEST_COINS = 20;

    Rectangle plantRect = new Rectangle(140, 250, 200, 250);
    long sownAt;
    /**
     * From 0, just sown, to 1, grown.
     */
    float growth;

    RoomGarden(Game game) {
        super(game, 4);
    }

    /**
     * Reads when the plant was sown; a garden never sown is sown now.
     */
    void loadData() {
        if (!game.prefs.contains("gardenSown")) {
            sow();
        }
        // sow has written the key, so this read always finds a saved time.
        sownAt = game.prefs.getLong("gardenSown");
    }

    private void sow() {
        sownAt = TimeUtils.millis();
        game.prefs.putLong("gardenSown", sownAt);
        // Flushed at once, so the sowing time survives a close.
        game.prefs.flush();
    }

    void updateAlways(float delta) {
        // Wall-clock time, so growth goes on while the game is closed; 5 of 10 minutes gives 0.5.
        growth = Math.min(1, TimeUtils.timeSinceMillis(sownAt) / (float) GROW_MILLIS);
    }

    @Override
    void tap(float x, float y) {
        // Only the clamped full value 1 counts as grown.
        if (growth == 1 && plantRect.contains(x, y)) {
            game.addCoins(HARVEST_COINS, true);
            // Five coins fly, 12 units apart, for show; the 20 coins are added once above.
            for (int i = 0; i < 5; i++) {
                game.coinArray.add(new Coin(game, x + i * 12, y));
            }
            sow();
        }
    }

    @Override
    void drawContent(float tween) {
        // The plant grows upward from its base, its height scaled by growth.
        float h = plantRect.height * growth;
        b.draw(a.plantR, plantRect.x + tween, plantRect.y, plantRect.width, h);
    }
}
