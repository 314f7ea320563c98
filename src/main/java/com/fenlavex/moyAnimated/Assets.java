package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

/**
 * The game's art, sounds, font and skeletons. The art is not in this code: every region but the
 * solid white and black ones is the one blank placeholder image, and every sound and music track
 * is one silent placeholder clip.
 */
public class Assets {

    /**
     * Every region but the white and black ones shares the one texture made from this file, so
     * disposing it through any region blanks them all.
     */
    static final String PLACEHOLDER = "placeholder.png";
    static final String SILENCE = "silence.wav";

    Texture roomT, shareT;
    TextureRegion whiteR, blackR, floorShadowR, expBarR, expFillR, expStarR, button_settingsR, button_shopR,
            button_shop_closeR, arrowRightR, arrowLeftR, settingsR, buyDenyR, buyAcceptR, buyBkR, ratePromptR,
            sharePromptR, roomR, arcadeArrowR, arcadeArrowPressedR, guideHandR, gameIconTBDR, shopColorR,
            shopSelectR, shopActiveR, shopLockedR, shopShareR, shopExpensiveR, shopBuyR, furnitureR, phoneR,
            foodR, spongeR, toothbrushR, dreamR, toyR, plantR, gameBkR;
    TextureRegion[] coinR = new TextureRegion[10];
    TextureRegion[] settingIconR = new TextureRegion[3];
    TextureRegion[] settingIconOffR = new TextureRegion[3];
    TextureRegion[] gameIconR = new TextureRegion[9];
    TextureRegion[] shopIconR = new TextureRegion[6];
    BitmapFont font;
    Sound changeRoomS, arcadeButtonS, buy_itemS;
    Music music;
    SkeletonData moyData, petData, moy_lvl_upData;

    Assets() {
        // Textures of one pixel: drawn stretched, they fill any rectangle with a single colour.
        whiteR = new TextureRegion(solid(Color.WHITE));
        blackR = new TextureRegion(solid(Color.BLACK));
        TextureRegion p = new TextureRegion(new Texture(PLACEHOLDER));
        floorShadowR = expBarR = expFillR = expStarR = button_settingsR = button_shopR = button_shop_closeR = p;
        arrowRightR = arrowLeftR = settingsR = buyDenyR = buyAcceptR = buyBkR = ratePromptR = p;
        arcadeArrowR = arcadeArrowPressedR = guideHandR = gameIconTBDR = shopColorR = shopSelectR = p;
        shopActiveR = shopLockedR = shopShareR = shopExpensiveR = shopBuyR = furnitureR = phoneR = p;
        foodR = spongeR = toothbrushR = dreamR = toyR = plantR = gameBkR = p;
        // Every slot is filled, so any index in range draws something instead of hitting a null
        // region.
        for (TextureRegion[] regions : new TextureRegion[][]{coinR, settingIconR, settingIconOffR, gameIconR, shopIconR}) {
            java.util.Arrays.fill(regions, p);
        }
        font = new BitmapFont();
        // One Sound instance serves all three names, so disposing one releases it for all.
        changeRoomS = arcadeButtonS = buy_itemS = Gdx.audio.newSound(Gdx.files.internal(SILENCE));
        SkeletonJson json = new SkeletonJson(new AtlasAttachmentLoader(new TextureAtlas()));
        moyData = json.readSkeletonData(Gdx.files.internal("moy.json"));
        petData = json.readSkeletonData(Gdx.files.internal("pet.json"));
        moy_lvl_upData = json.readSkeletonData(Gdx.files.internal("moy_lvl_up.json"));
    }

    /**
     * Builds a 1x1 texture of one colour. The pixmap is disposed once the texture is created from
     * it; the texture keeps its own pixels.
     */
    private Texture solid(Color color) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    float w(TextureRegion region) {
        return region.getRegionWidth();
    }

    float h(TextureRegion region) {
        return region.getRegionHeight();
    }

    /**
     * Loads mini room k's background into roomR and releases the previous one; -1 only releases.
     */
    void loadRoom(int k) {
        // k only decides between loading and releasing; it does not choose the image. After -1,
        // roomR still refers to the released texture, so it must not be drawn until the next load.
        roomT = replace(roomT, k > -1);
        if (roomT != null) {
            roomR = new TextureRegion(roomT);
        }
    }

    /**
     * Loads track k into the music that Main plays, releasing the previous track.
     */
    void loadMusic(int k) {
        // The previous track is released before the new one is made, so only one Music is open at
        // a time.
        if (music != null) {
            music.dispose();
        }
        music = Gdx.audio.newMusic(Gdx.files.internal(SILENCE));
        // Looping, so render only has to play and pause it.
        music.setLooping(true);
    }

    /**
     * Loads the share prompt with true, releases it with false.
     */
    void loadShare(boolean load) {
        // After false, sharePromptR still refers to the released texture; draw it only while
        // loaded.
        shareT = replace(shareT, load);
        if (load) {
            sharePromptR = new TextureRegion(shareT);
        }
    }

    /**
     * Releases old and, with load, loads the placeholder in its place.
     */
    private Texture replace(Texture old, boolean load) {
        if (old != null) {
            old.dispose();
        }
        return load ? new Texture(PLACEHOLDER) : null;
    }
}
