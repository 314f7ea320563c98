package com.fenlavex.moyAnimated;

import com.badlogic.gdx.math.Matrix4;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A skeleton placed at x, y that plays its animations on one track. The skeleton itself stays at
 * 0, 0, so a bone's world position is relative to getX(), getY().
 */
public class SpineObject {

    Game game;
    Skeleton skel;
    AnimationState state;
    float x, y;
    int track;
    SpineListener listener;
    /**
     * Reused on every draw to keep and restore the batch transform.
     */
    Matrix4 transform = new Matrix4();

    SpineObject(Game game, SkeletonData data, float x, float y, String animation, int track, SpineListener listener) {
        this.game = game;
        this.x = x;
        this.y = y;
        this.track = track;
        this.listener = listener;
        skel = new Skeleton(data);
        state = new AnimationState(new AnimationStateData(data));
        // Added once; it reads the field on each event, so setListener takes effect without adding
        // another.
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(TrackEntry entry, Event event) {
                // With no listener, events are dropped.
                if (SpineObject.this.listener != null) {
                    SpineObject.this.listener.onEvent(event.getData().getName());
                }
            }
        });
        // The first animation plays once, not looped.
        setAnimation(animation, false);
    }

    Skeleton getSkel() {
        return skel;
    }

    float getX() {
        return x;
    }

    float getY() {
        return y;
    }

    void setListener(SpineListener listener) {
        this.listener = listener;
    }

    void setAnimation(String name, boolean loop) {
        // Replaces whatever runs on this object's track.
        state.setAnimation(track, name, loop);
    }

    void clearAnimations() {
        // Leaves the track empty, so active() turns false.
        state.clearTrack(track);
    }

    /**
     * True while an animation runs on the track.
     */
    boolean active() {
        TrackEntry current = state.getCurrent(track);
        // False for an empty track, and once the current entry reports complete.
        return current != null && !current.isComplete();
    }

    /**
     * Advances and poses the skeleton, handing each event's name to the listener.
     */
    void update(float delta) {
        // Order matters: advance time, pose the bones, then compute world transforms; without the
        // last step, bone world positions stay stale.
        state.update(delta);
        state.apply(skel);
        skel.updateWorldTransform();
    }

    /**
     * Draws into Game's batch, moved to x, y.
     */
    void draw() {
        // Kept so the batch's own transform comes back after the draw.
        transform.set(game.batch.getTransformMatrix());
        // cpy() leaves transform untouched for the restore; translate moves the skeleton posed at
        // 0, 0 to x, y.
        game.batch.setTransformMatrix(transform.cpy().translate(x, y, 0));
        game.renderer.draw(game.batch, skel);
        // Later draws in the batch keep their own placement.
        game.batch.setTransformMatrix(transform);
    }
}
