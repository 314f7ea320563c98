package com.fenlavex.moyAnimated;

/**
 * Floor and wall colours of the eight rooms, one {r, g, b} row per room index.
 */
public class Colors {

    /**
     * One row per room index 0 to 7, channels from 0 to 1. Both arrays need eight rows in the same
     * room order.
     */
    static final float[][] FLOOR_COLORS = {
            {0.55f, 0.40f, 0.28f}, {0.80f, 0.78f, 0.70f}, {0.42f, 0.55f, 0.70f}, {0.30f, 0.28f, 0.45f},
            {0.75f, 0.85f, 0.88f}, {0.62f, 0.78f, 0.82f}, {0.45f, 0.45f, 0.48f}, {0.48f, 0.36f, 0.50f}};
    static final float[][] WALL_COLORS = {
            {0.93f, 0.84f, 0.65f}, {0.98f, 0.93f, 0.80f}, {0.72f, 0.85f, 0.62f}, {0.45f, 0.50f, 0.72f},
            {0.88f, 0.95f, 0.97f}, {0.80f, 0.92f, 0.95f}, {0.90f, 0.62f, 0.45f}, {0.70f, 0.58f, 0.80f}};
}
