package com.fenlavex.moyAnimated;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;

/**
 * The pet Moy: his skeleton, what he is doing, and the needs his own actions fill.
 */
public class Moy {

    /**
     * Energy gained per second of sleep.
     */
    static final float SLEEP_REFILL = 0.05f;

    Game game;
    Skeleton moySkel;
    AnimationState state;
    boolean sleeping, pooping, workingOut;

    Moy(Game game) {
        this.game = game;
        moySkel = new Skeleton(game.a.moyData);
        state = new AnimationState(new AnimationStateData(game.a.moyData));
        setIdle();
    }

    /**
     * Advances, poses and renders Moy at x, y, and the pet beside him when one is worn.
     */
    void draw(float x, float y, float delta) {
        // The pose must be applied and placed before the world transform and rendering use it.
        state.update(delta);
        state.apply(moySkel);
        moySkel.setPosition(x, y);
        moySkel.updateWorldTransform();
        game.renderer.draw(game.batch, moySkel);
        // The pet is drawn after Moy, so it appears on top of him.
        if (game.pet.skin > -1) {
            game.renderer.draw(game.batch, game.pet.skel);
        }
    }

    /**
     * Sleep refills energy; a workout ends with its animation and refills fitness.
     */
    void update(float delta) {
        // At 0.05 per second, 20 seconds of sleep add 1 to need 3.
        if (sleeping) {
            game.stats.add(3, SLEEP_REFILL * delta);
        }
        // The workout does not loop, so its completion ends it.
        if (workingOut && animationDone()) {
            workingOut = false;
            game.stats.add(6, 1);
            setIdle();
        }
    }

    void poke() {
        if (canPerformAnimation()) {
            // The poke plays once, then idle is queued to follow.
            setAnimation("poke", false);
            addIdle();
        }
    }

    /**
     * The lamp: puts Moy to sleep, or wakes him when he sleeps.
     */
    void startDreaming() {
        sleeping = !sleeping;
        game.dreaming = sleeping;
        if (sleeping) {
            setAnimation("sleep", true);
        } else {
            setIdle();
        }
    }

    /**
     * The dream bubble over the sleeping Moy.
     */
    void renderDreaming() {
        game.batch.draw(game.a.dreamR, 300, 520);
    }

    void startWorkout() {
        workingOut = true;
        setAnimation("workout", false);
    }

    /**
     * Sleep, the toilet and a workout each hold the animation until they end.
     */
    boolean canPerformAnimation() {
        return !sleeping && !pooping && !workingOut;
    }

    /**
     * True when the animation on track 0 has played to its end.
     */
    boolean animationDone() {
        TrackEntry current = state.getCurrent(0);
        // No current entry counts as done.
        return current == null || current.isComplete();
    }

    void setAnimation(String name, boolean loop) {
        // Replaces whatever plays on track 0 at once.
        state.setAnimation(0, name, loop);
    }

    /**
     * Queues the idle animation after the current one.
     */
    void addIdle() {
        // A delay of 0 starts idle when the current animation ends.
        state.addAnimation(0, "idle", true, 0);
    }

    void setIdle() {
        setAnimation("idle", true);
    }

    void setSize(float size) {
        // The same factor on both axes keeps proportions.
        moySkel.setScale(size, size);
    }
}
