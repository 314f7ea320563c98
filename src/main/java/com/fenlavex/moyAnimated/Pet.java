/*
 * Moy's pet has its own skeleton and animation state, built from the pet skeleton data. setSkin
 * chooses the look, update advances and poses it each frame, and Moy.draw renders it only while a
 * skin is worn.
 */
package com.fenlavex.moyAnimated;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;

/**
 * Moy's pet, worn from the shop; Moy.draw renders it.
 */
public class Pet {

    Game game;
    Skeleton skel;
    AnimationState state;
    /**
     * The worn pet, -1 for none.
     */
    int skin = -1;

    Pet(Game game) {
        this.game = game;
        skel = new Skeleton(game.a.petData);
        state = new AnimationState(new AnimationStateData(game.a.petData));
        setToCurrentRoom();
    }

    void setSkin(int skin) {
        this.skin = skin;
        // Skin n is looked up by the name "pet" + n, so 2 gives "pet2"; -1 sets no skin.
        skel.setSkin(skin > -1 ? skel.getData().findSkin("pet" + skin) : null);
    }

    void poke() {
        state.setAnimation(0, "poke", false);
        // A delay of 0 starts idle as soon as the poke ends.
        state.addAnimation(0, "idle", true, 0);
    }

    void update(float delta) {
        state.update(delta);
        state.apply(skel);
        skel.updateWorldTransform();
    }

    /**
     * Back to its place at Game.petCircle, idling.
     */
    void setToCurrentRoom() {
        // The skeleton's origin sits at the bottom of the circle: a circle at y 300 with radius 40
        // puts it at y 260.
        skel.setPosition(game.petCircle.x, game.petCircle.y - game.petCircle.radius);
        state.setAnimation(0, "idle", true);
    }
}
