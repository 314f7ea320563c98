/*
 * Runs a wardrobe shop for the skeleton held by moy and for game.pet. The player taps an article
 * circle to preview the next shirt, pupils, hat, glasses, skin or pet. Tapping a buy circle then
 * does one of three things: equips an owned article, opens a coin purchase prompt, or opens a
 * share prompt for share-only shirts and hats. The current fields hold the preview and the Orig
 * fields hold the committed look; setOrig(true) snapshots that look on opening and setOrig(false)
 * restores it on closing. Owned articles are kept in wardrobe as {category, article, colour}
 * triples, which save and load persist through libGDX Preferences.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class Shop {
    /**
     * Currently previewed article, used as an index into the matching _COST and _LEVEL arrays.
     * Shirt, hat, glasses and pet use -1 for no article. Pupils and skin use 0 as their default,
     * which the select methods commit without a prompt.
     */
    int shirt = -1;
    int pupils;
    int hat = -1;
    int glasses = -1;
    int skin;
    int pet = -1;

    /**
     * Committed look. It is set when the shop opens, on a purchase or share unlock, and when an
     * owned article is selected, and setOrig(false) copies it back into the current fields. When a
     * current value equals its Orig value, drawShopSelect shows the active marker.
     */
    int shirtOrig;
    int pupilsOrig;
    int hatOrig;
    int glassesOrig;
    int skinOrig;
    int petOrig;

    /**
     * Category ids. Their order must match COSTS, which drawShopSelect indexes by category, and
     * each is the first value of a wardrobe entry.
     */
    static final int PUPILS = 0;
    static final int SHIRT = 1;
    static final int GLASSES = 2;
    static final int HAT = 3;
    static final int SKIN = 4;
    static final int PET = 5;

    /**
     * Prices by article index. Entries 20 and 21 are 0 and match SHARE_SHIRT, so selectShirt sends
     * those shirts to the share prompt instead of the purchase prompt.
     */
    protected static final int[] SHIRT_COST = {200, 350, 700, 1400, 1650, 1900, 2000, 1750, 1650, 1800, 1850, 2400,
            1500, 1500, 1500, 1500, 2250, 3000, 3500, 3500, 0, 0, 4000, 3000,
            3000, 3000, 4000};
    protected static final int[] PUPILS_COST = {0, 500, 550, 600, 700, 650, 1000};
    protected static final int[] GLASSES_COST = {450, 600, 550, 1250, 1750, 1100, 2000, 2500, 3000};
    /**
     * Entries 12 and 13 are 0 and match SHARE_HAT, so selectHat sends them to the share prompt.
     */
    protected static final int[] HAT_COST = {450, 700, 900, 1150, 850, 1400, 1600, 1500, 1900, 1750, 2250, 3000, 0, 0, 3000};
    protected static final int[] SKIN_COST = {0, 1000, 1000, 1000};
    protected static final int[] PET_COST = {400, 1000, 3000};

    /**
     * Minimum game.level per article index, same length as the matching cost array. While
     * game.level is below it, the select methods open no prompt and drawShopSelect shows a lock
     * with this number.
     */
    protected static final int[] SHIRT_LEVEL = {1, 2, 3, 4, 5, 6, 7, 8, 9, 8,
            10, 10, 11, 12, 13, 13, 15, 16, 17, 17,
            0, 0, 18, 19, 20, 21, 22};
    protected static final int[] PUPILS_LEVEL = {0, 1, 2, 3, 5, 8, 10};
    protected static final int[] GLASSES_LEVEL = {2, 3, 4, 5, 8, 10, 12, 14, 16};
    protected static final int[] HAT_LEVEL = {2, 4, 5, 6, 8, 10, 12, 12, 13, 14, 15, 17, 0, 0, 19};
    protected static final int[] SKIN_LEVEL = {0, 2, 4, 6};
    protected static final int[] PET_LEVEL = {0, 4, 8};
    protected static final int[][] COSTS = {PUPILS_COST, SHIRT_COST, GLASSES_COST, HAT_COST, SKIN_COST, PET_COST};

    /**
     * Tint colours as RGB in the 0..1 range. The colour fields are indices into COLORS and wrap
     * after index 9.
     */
    protected static final float[] C0 = {104f / 255f, 79f / 255f, 43f / 255f};
    protected static final float[] C1 = {77f / 255f, 77f / 255f, 77f / 255f};
    protected static final float[] C2 = {130f / 255f, 179f / 255f, 149f / 255f};
    protected static final float[] C3 = {240f / 255f, 226f / 255f, 142f / 255f};
    protected static final float[] C4 = {214f / 255f, 172f / 255f, 227f / 255f};
    protected static final float[] C5 = {117f / 255f, 54f / 255f, 124f / 255f};
    protected static final float[] C6 = {187f / 255f, 226f / 255f, 221f / 255f};
    protected static final float[] C7 = {168f / 255f, 73f / 255f, 65f / 255f};
    protected static final float[] C8 = {74f / 255f, 117f / 255f, 181f / 255f};
    protected static final float[] C9 = {252f / 255f, 161f / 255f, 109f / 255f};
    protected static final float[][] COLORS = {C0, C1, C2, C3, C4, C5, C6, C7, C8, C9};

    /**
     * Colour index 0..9 for each colourable category. It keeps its value even while the article
     * shows no colour button, and it is still part of the wardrobe lookup key.
     */
    int shirtColor;
    int glassesColor;
    int hatColor;

    int shirtColorOrig;
    int glassesColorOrig;
    int hatColorOrig;

    /**
     * Articles that get a colour button and the chosen tint; the change methods tint every other
     * article white. whiteShirts is empty, so changeShirt always clears showColorShirt.
     */
    protected static final int[] whiteHats = {3, 4, 5, 6};
    protected static final int[] whiteGlasses = {2, 5};
    protected static final int[] whiteShirts = {};

    boolean showColorShirt;
    boolean showColorGlasses;
    boolean showColorHats;

    float x;
    float y;
    float delta;
    boolean justTouched;
    /**
     * While either prompt is open, updateShopping ignores taps. purchaseType and purchaseCost
     * describe the pending purchase and are filled in by the select methods.
     */
    boolean promptPurchase;
    int purchaseType;
    int purchaseCost;
    /**
     * Pending share target. On accept it is written to prefs, and unlockShareItem reads it back
     * from there.
     */
    boolean promptShare;
    int shareType;
    int shareItem;
    /**
     * Articles that are unlocked by sharing rather than bought.
     */
    int[] SHARE_SHIRT = {20, 21};
    int[] SHARE_HAT = {12, 13};

    protected static final float RAD = 30f;
    /**
     * Hit areas that also serve as draw centres, radius 30. Colour buttons sit 60 to the left of
     * or above their article circle, and buy buttons 60 to the right or below, e.g. shirtBuyCirc
     * at (270, 188).
     */
    Circle shirtCirc = new Circle(210, 188, RAD);
    Circle shirtColorCirc = new Circle(shirtCirc.x - 60, shirtCirc.y, RAD);
    Circle shirtBuyCirc = new Circle(shirtCirc.x + 60, shirtCirc.y, RAD);
    Circle glassesCirc = new Circle(106, 353, RAD);
    Circle glassesColorCirc = new Circle(glassesCirc.x, glassesCirc.y + 60, RAD);
    Circle glassesBuyCirc = new Circle(glassesCirc.x, glassesCirc.y - 60, RAD);
    Circle hatCirc = new Circle(267, 496, RAD);
    Circle hatColorCirc = new Circle(hatCirc.x - 60, hatCirc.y, RAD);
    Circle hatBuyCirc = new Circle(hatCirc.x + 60, hatCirc.y, RAD);
    Circle pupilsCirc = new Circle(375, 353, RAD);
    Circle pupilsBuyCirc = new Circle(pupilsCirc.x, pupilsCirc.y - 60, RAD);
    Circle skinCirc = new Circle(380, 188, RAD);
    Circle skinBuyCirc = new Circle(skinCirc.x + 60, skinCirc.y, RAD);
    Circle petCirc = new Circle(40, 188, RAD);
    Circle petBuyCirc = new Circle(petCirc.x + 60, petCirc.y, RAD);

    /**
     * Purchase prompt buttons, 140 apart with radius 35, so one tap can never hit both.
     */
    Circle acceptCirc = new Circle(310, 310, 35);
    Circle denyCirc = new Circle(170, 310, 35);

    boolean active;

    /**
     * Owned articles as {category, article, colour}, with colour 0 for categories that have no
     * colour.
     */
    ArrayList<int[]> wardrobe = new ArrayList<int[]>();

    Game game;
    SpriteBatch batch;
    Assets assets;
    Moy moy;
    Preferences prefs;

    /**
     * load() runs at the end and uses game.pet, so game.pet and game.prefs must already be set on
     * game.
     */
    Shop(Game game, Moy m) {
        this.game = game;
        batch = game.batch;
        assets = game.a;
        moy = m;
        prefs = game.prefs;
        load();
    }

    void save() {
        prefs.putInteger("shirt", shirt);
        prefs.putInteger("hat", hat);
        prefs.putInteger("glasses", glasses);
        prefs.putInteger("pupils", pupils);

        prefs.putInteger("shirtColor", shirtColor);
        prefs.putInteger("glassesColor", glassesColor);
        prefs.putInteger("hatColor", hatColor);
        prefs.putInteger("pet", pet);
        prefs.putInteger("skin", skin);

        // wardrobeSize and the wardrobe0..N-1 entries are written here and read back by load().
        // Each entry is stored as "type,article,color", for example "3,5,2" for hat 5 in colour 2.
        prefs.putInteger("wardrobeSize", wardrobe.size());
        for (int i = 0; i < wardrobe.size(); i++) {
            prefs.putString("wardrobe" + i, wardrobe.get(i)[0] + "," + wardrobe.get(i)[1] + "," + wardrobe.get(i)[2]);
        }
    }

    /**
     * Rebuilds the look and wardrobe from prefs without touching any Orig field; setOrig(true)
     * sets those when the shop opens.
     */
    void load() {
        // Starts from body0, the setup pose and pet skin 0, so with no saved data these defaults
        // show and pet stays -1.
        changeSkin(0);
        moy.moySkel.setSlotsToSetupPose();
        game.pet.setSkin(0);
        game.pet.skel.setSlotsToSetupPose();
        // The shirt key marks that save() has run. Colours are read before the change calls so the
        // tints use saved colours, and wardrobe is rebuilt before anything checks ownership.
        if (prefs.contains("shirt")) {
            shirt = prefs.getInteger("shirt");
            hat = prefs.getInteger("hat");
            glasses = prefs.getInteger("glasses");
            pupils = prefs.getInteger("pupils");

            shirtColor = prefs.getInteger("shirtColor");
            glassesColor = prefs.getInteger("glassesColor");
            hatColor = prefs.getInteger("hatColor");

            skin = prefs.getInteger("skin");

            // Each entry is split on commas; a malformed entry makes Integer.parseInt throw
            // NumberFormatException.
            for (int i = 0; i < prefs.getInteger("wardrobeSize"); i++) {
                String[] item = prefs.getString("wardrobe" + i).split(",");
                addItem(Integer.parseInt(item[0]), Integer.parseInt(item[1]), Integer.parseInt(item[2]));
            }

            changeShirt(shirt);
            changeGlasses(glasses);
            changePupils(pupils);
            changeHat(hat);
            changeSkin(skin);

            // pet is read only if its key exists, so data saved without it leaves pet at -1.
            if (prefs.contains("pet")) {
                pet = prefs.getInteger("pet");
            }
        }
        game.pet.setSkin(pet);
    }

    /**
     * Appends without checking for duplicates; itemAvailable stops at the first match.
     */
    void addItem(int mainType, int article, int color) {
        int[] item = {mainType, article, color};
        wardrobe.add(item);
    }

    /**
     * Linear search for an exact category, article and colour triple. Shirts, hats and glasses
     * match only in the same colour index: hat 5 bought in colour 2 is not available in colour 3.
     */
    boolean itemAvailable(int mainType, int article, int color) {
        for (int[] e : wardrobe) {
            if (e[0] == mainType && e[1] == article && e[2] == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the open purchase prompt on a new touch.
     */
    void updatePromptPurchase() {
        if (promptPurchase && game.main.justTouched) {
            // With too few coins, a tap on accept falls through to the deny test, which cannot
            // match, so the prompt stays open until deny is tapped.
            if (game.coins >= purchaseCost && acceptCirc.contains(game.x, game.y)) {
                game.coins -= purchaseCost;
                game.playSound(assets.buy_itemS, 0.6f);
                promptPurchase = false;
                // Grants the article that is currently previewed, because updateShopping cannot
                // change it while the prompt is open. The article is added to wardrobe and
                // committed as the Orig value.
                switch (purchaseType) {
                    case HAT:
                        addItem(HAT, hat, hatColor);
                        hatOrig = hat;
                        hatColorOrig = hatColor;
                        break;
                    case PUPILS:
                        addItem(PUPILS, pupils, 0);
                        pupilsOrig = pupils;
                        break;
                    case SHIRT:
                        addItem(SHIRT, shirt, shirtColor);
                        shirtOrig = shirt;
                        shirtColorOrig = shirtColor;
                        break;
                    case GLASSES:
                        addItem(GLASSES, glasses, glassesColor);
                        glassesOrig = glasses;
                        glassesColorOrig = glassesColor;
                        break;
                    case SKIN:
                        addItem(SKIN, skin, 0);
                        skinOrig = skin;
                        break;
                    case PET:
                        addItem(PET, pet, 0);
                        petOrig = pet;
                        break;
                }
            } else if (denyCirc.contains(game.x, game.y)) {
                promptPurchase = false;
            }
        }
    }

    /**
     * Each frame handles shop taps, then the purchase prompt, then the share prompt, then any
     * completed share. The prompt handlers read game.main.justTouched and game.x and game.y
     * directly, which are the same values cached here.
     */
    void update(float d) {
        x = game.x;
        y = game.y;
        justTouched = game.main.justTouched;
        updateShopping();
        updatePromptPurchase();
        updatePromptShare();
        // hasShared is polled every frame. unlockShareItem depends on the shareType and shareItem
        // values that updatePromptShare wrote to prefs before calling share().
        if (game.communicator.hasShared()) {
            unlockShareItem();
        }
    }


    /**
     * Hit tests run in a fixed order and the first circle that contains the tap wins. An article
     * circle passes -2 to its change method to preview the next article, and a buy circle calls
     * the matching select method.
     */
    void updateShopping() {
        // While a prompt is open, taps answer only the prompt, so the shop neither closes nor
        // changes the article whose price the prompt shows.
        if (justTouched && !promptPurchase && !promptShare) {
            // Closing restores the Orig fields, which drops any preview that was not bought.
            if (game.shopBound.contains(x, y)) {
                active = false;
                game.targetAlpha[Game.A_ARROWS] = 1;
                game.targetAlpha[Game.A_SHOPPING] = 0;
                setOrig(false);
            } else if (shirtCirc.contains(x, y)) {
                changeShirt(-2);
            } else if (pupilsCirc.contains(x, y)) {
                changePupils(-2);
            } else if (hatCirc.contains(x, y)) {
                changeHat(-2);
            } else if (glassesCirc.contains(x, y)) {
                changeGlasses(-2);
            } else if (petCirc.contains(x, y)) {
                changePet(-2);
            } else if (glassesBuyCirc.contains(x, y)) {
                selectGlasses();
            } else if (shirtBuyCirc.contains(x, y)) {
                selectShirt();
            } else if (hatBuyCirc.contains(x, y)) {
                selectHat();
            } else if (petBuyCirc.contains(x, y)) {
                selectPet();
            } else if (pupilsBuyCirc.contains(x, y)) {
                selectPupils();
            } else if (skinCirc.contains(x, y)) {
                changeSkin(-2);
            } else if (skinBuyCirc.contains(x, y)) {
                selectSkin();
            } else if (showColorHats && hatColorCirc.contains(x, y)) {
                hatColor++;
                if (hatColor >= COLORS.length) {
                    hatColor = 0;
                }
                setAttachmentColor("Hat", hatColor);
            } else if (showColorGlasses && glassesColorCirc.contains(x, y)) {
                glassesColor++;
                if (glassesColor >= COLORS.length) {
                    glassesColor = 0;
                }
                setAttachmentColor("Glasses", glassesColor);
            } else if (showColorShirt && shirtColorCirc.contains(x, y)) {
                shirtColor++;
                if (shirtColor >= COLORS.length) {
                    shirtColor = 0;
                }
                setAttachmentColor("Clothes", shirtColor);
            }
        }
    }

    void draw() {
        // Skipped while the shop is fully faded out. The batch colour carries the fade alpha into
        // every draw below and is reset to opaque at the end. Each icon is centred using the size
        // of shopIconR[0]. Icon indices do not follow the category constants: pupils use 3, shirt
        // 2, hat 1, glasses 0, skin 4 and pet 5.
        if (game.alpha[Game.A_SHOPPING] != 0) {
            batch.setColor(1, 1, 1, game.alpha[Game.A_SHOPPING]);
            // Pupils
            batch.draw(assets.shopIconR[PUPILS + 3], pupilsCirc.x - assets.w(assets.shopIconR[PUPILS]) / 2f, pupilsCirc.y - assets.h(assets.shopIconR[PUPILS]) / 2f);
            // Pupils Select Base
            drawShopSelect(pupilsBuyCirc, PUPILS, pupils, pupilsOrig, 0, 0, PUPILS_COST, PUPILS_LEVEL);
            // Shirt
            batch.draw(assets.shopIconR[SHIRT + 1], shirtCirc.x - assets.w(assets.shopIconR[PUPILS]) / 2f, shirtCirc.y - assets.h(assets.shopIconR[PUPILS]) / 2f);
            // Shirt Select Base
            drawShopSelect(shirtBuyCirc, SHIRT, shirt, shirtOrig, shirtColor, shirtColorOrig, SHIRT_COST, SHIRT_LEVEL);
            // Hat Icon
            batch.draw(assets.shopIconR[1], hatCirc.x - assets.w(assets.shopIconR[0]) / 2f, hatCirc.y - assets.h(assets.shopIconR[0]) / 2f);
            // Hat Color
            if (showColorHats) {
                batch.draw(assets.shopColorR, hatColorCirc.x - assets.w(assets.shopColorR) / 2f, hatColorCirc.y - assets.h(assets.shopColorR) / 2f);
            }
            drawShopSelect(hatBuyCirc, HAT, hat, hatOrig, hatColor, hatColorOrig, HAT_COST, HAT_LEVEL);

            // Glasses
            batch.draw(assets.shopIconR[0], glassesCirc.x - assets.w(assets.shopIconR[0]) / 2f, glassesCirc.y - assets.h(assets.shopIconR[0]) / 2f);
            if (showColorGlasses) {
                batch.draw(assets.shopColorR, glassesColorCirc.x - assets.w(assets.shopColorR) / 2f, glassesColorCirc.y - assets.h(assets.shopColorR) / 2f);
            }

            drawShopSelect(glassesBuyCirc, GLASSES, glasses, glassesOrig, glassesColor, glassesColorOrig, GLASSES_COST, GLASSES_LEVEL);

            // Skin Icon
            batch.draw(assets.shopIconR[4], skinCirc.x - assets.w(assets.shopIconR[0]) / 2f, skinCirc.y - assets.h(assets.shopIconR[0]) / 2f);
            // Skin and pet pass colour 0 for both the current and committed colour, so only the
            // article index decides which button state is drawn.
            drawShopSelect(skinBuyCirc, SKIN, skin, skinOrig, 0, 0, SKIN_COST, SKIN_LEVEL);
            // pet Icon
            batch.draw(assets.shopIconR[5], petCirc.x - assets.w(assets.shopIconR[0]) / 2f, petCirc.y - assets.h(assets.shopIconR[0]) / 2f);
            drawShopSelect(petBuyCirc, PET, pet, petOrig, 0, 0, PET_COST, PET_LEVEL);
            batch.setColor(1, 1, 1, 1f);
        }
    }

    /**
     * Covers the screen with a 480x800 black image, then draws the panel at y 360 centred on x
     * 240. Accept is drawn at half alpha when game.coins is below purchaseCost, the same condition
     * updatePromptPurchase checks, and the colour is reset before deny is drawn. The price is
     * centred in a 460-wide box from x 0 at y 413.
     */
    void drawPromptPurchase() {
        batch.draw(assets.blackR, 0, 0, 480, 800);
        batch.draw(assets.buyBkR, 240 - assets.w(assets.buyBkR) / 2f, 360);
        if (game.coins < purchaseCost) {
            batch.setColor(1, 1, 1, 0.5f);
        }
        batch.draw(assets.buyAcceptR, acceptCirc.x - assets.w(assets.buyAcceptR) / 2f, acceptCirc.y - assets.h(assets.buyAcceptR) / 2f);
        batch.setColor(1, 1, 1, 1f);
        batch.draw(assets.buyDenyR, denyCirc.x - assets.w(assets.buyDenyR) / 2f, denyCirc.y - assets.h(assets.buyDenyR) / 2f);
        assets.font.getData().setScale(0.45f);
        assets.font.draw(batch, Integer.toString(purchaseCost), 0, 413, 460, Align.center, false);
    }

    /**
     * Grants the share article named in prefs and equips it as both the current and committed
     * look, using the current colour index. Only shirt and hat types are handled; any other stored
     * type does nothing.
     */
    void unlockShareItem() {
        if (game.prefs.contains("shareType")) {
            int type = game.prefs.getInteger("shareType");
            int item = game.prefs.getInteger("shareItem");
            switch (type) {
                case SHIRT:
                    addItem(SHIRT, item, shirtColor);
                    shirt = item;
                    shirtOrig = item;
                    shirtColorOrig = shirtColor;
                    changeShirt(shirt);
                    break;
                case HAT:
                    addItem(HAT, item, hatColor);
                    hat = item;
                    hatOrig = item;
                    hatColorOrig = hatColor;
                    changeHat(hat);
                    break;
            }
        }
    }

    /**
     * Accept stores the pending share in prefs and flushes before calling share(), so
     * unlockShareItem can read it once hasShared reports true. Both answers close the prompt and
     * call loadShare(false); the select methods call loadShare(true) when they open it.
     */
    void updatePromptShare() {
        if (promptShare && game.main.justTouched) {
            if (game.promptAccept.contains(game.x, game.y)) {
                promptShare = false;
                game.prefs.putInteger("shareType", shareType);
                game.prefs.putInteger("shareItem", shareItem);
                game.prefs.flush();
                game.communicator.share();
                assets.loadShare(false);
            } else if (game.promptDeny.contains(game.x, game.y)) {
                promptShare = false;
                assets.loadShare(false);
            }
        }
    }

    /**
     * An owned article, or -1 for none, is committed as the Orig value. An unowned one opens the
     * purchase prompt only when game.level reaches GLASSES_LEVEL; otherwise nothing happens. For
     * example, glasses 4 at level 8 prompts for 1750 coins.
     */
    void selectGlasses() {
        if (!itemAvailable(GLASSES, glasses, glassesColor) && glasses != -1) {
            if (game.level >= GLASSES_LEVEL[glasses]) {
                promptPurchase = true;
                purchaseType = GLASSES;
                purchaseCost = GLASSES_COST[glasses];
            }
        } else {
            glassesOrig = glasses;
            glassesColorOrig = glassesColor;
        }
    }

    /**
     * Share-only hats go to the share prompt whatever the level; other hats follow the level
     * check. For example, hat 5 in colour 2, not owned, at level 10 prompts for HAT_COST[5] =
     * 1400.
     */
    void selectHat() {
        if (!itemAvailable(HAT, hat, hatColor) && hat != -1) {
            if (isIndexOf(SHARE_HAT, hat)) {
                assets.loadShare(true);
                promptShare = true;
                shareType = HAT;
                shareItem = hat;
            } else if (game.level >= HAT_LEVEL[hat]) {
                promptPurchase = true;
                purchaseType = HAT;
                purchaseCost = HAT_COST[hat];
            }
        } else {
            hatOrig = hat;
            hatColorOrig = hatColor;
        }
    }

    /**
     * Pets are looked up with colour 0, and -1 commits directly as no pet.
     */
    void selectPet() {
        if (!itemAvailable(PET, pet, 0) && pet != -1) {
            if (game.level >= PET_LEVEL[pet]) {
                promptPurchase = true;
                purchaseType = PET;
                purchaseCost = PET_COST[pet];
            }
        } else {
            petOrig = pet;
        }
    }

    /**
     * Shirts 20 and 21 take the share path; any other unowned shirt needs SHIRT_LEVEL before the
     * purchase prompt opens.
     */
    void selectShirt() {
        if (!itemAvailable(SHIRT, shirt, shirtColor) && shirt != -1) {
            if (isIndexOf(SHARE_SHIRT, shirt)) {
                assets.loadShare(true);
                promptShare = true;
                shareType = SHIRT;
                shareItem = shirt;
            } else if (game.level >= SHIRT_LEVEL[shirt]) {
                promptPurchase = true;
                purchaseType = SHIRT;
                purchaseCost = SHIRT_COST[shirt];
            }
        } else {
            shirtOrig = shirt;
            shirtColorOrig = shirtColor;
        }
    }

    /**
     * Skin 0 is the default and commits without a prompt even though it is never added to wardrobe
     * here.
     */
    void selectSkin() {
        if (!itemAvailable(SKIN, skin, 0) && skin != 0) {
            if (game.level >= SKIN_LEVEL[skin]) {
                promptPurchase = true;
                purchaseType = SKIN;
                purchaseCost = SKIN_COST[skin];
            }
        } else {
            skinOrig = skin;
        }
    }

    /**
     * Pupils 0 is the default and commits without a prompt even though it is never added to
     * wardrobe here.
     */
    void selectPupils() {
        if (!itemAvailable(PUPILS, pupils, 0) && pupils != 0) {
            if (game.level >= PUPILS_LEVEL[pupils]) {
                promptPurchase = true;
                purchaseType = PUPILS;
                purchaseCost = PUPILS_COST[pupils];
            }
        } else {
            pupilsOrig = pupils;
        }
    }

    /**
     * true snapshots the current look when the shop opens; false restores the snapshot when it
     * closes, dropping any preview that was not committed.
     */
    void setOrig(boolean openShop) {
        if (openShop) {
            shirtOrig = shirt;
            shirtColorOrig = shirtColor;
            glassesOrig = glasses;
            hatOrig = hat;
            pupilsOrig = pupils;
            glassesColorOrig = glassesColor;
            hatColorOrig = hatColor;
            skinOrig = skin;
            petOrig = pet;
            game.pet.setToCurrentRoom();
        } else {
            // Colours are restored before the change calls, because changeShirt, changeGlasses and
            // changeHat apply the tint from these colour fields.
            shirtColor = shirtColorOrig;
            glassesColor = glassesColorOrig;
            hatColor = hatColorOrig;
            changeSkin(skinOrig);
            changeShirt(shirtOrig);
            changeGlasses(glassesOrig);
            changePupils(pupilsOrig);
            changeHat(hatOrig);
            changePet(petOrig);
        }
    }

    /**
     * Picks the buy button state in this order: active marker, level lock, share icon, buy button,
     * or plain select background. The category indexes COSTS, and levelArray and costArray must
     * belong to that same category.
     */
    void drawShopSelect(Circle c, int category, int item, int itemOrig, int color, int colorOrig, int[] costArray, int[] levelArray) {
        if (item == itemOrig && color == colorOrig) {
            batch.draw(assets.shopSelectR, c.x - assets.w(assets.shopSelectR) / 2f, c.y - assets.h(assets.shopSelectR) / 2f);
            batch.draw(assets.shopActiveR, c.x - assets.w(assets.shopActiveR) / 2f, c.y - assets.h(assets.shopActiveR) / 2f);
        } else if (item != -1 && !(category == PUPILS && item == 0) && !(category == SKIN && item == 0)) {
            // The lock shows the required level in a gold colour, e.g. hat 14 at level 18 shows
            // 19. The font colour is then reset to white.
            if (game.level < levelArray[item]) {
                batch.draw(assets.shopLockedR, c.x - assets.w(assets.shopLockedR) / 2f, c.y - assets.h(assets.shopLockedR) / 2f);
                assets.font.getData().setScale(0.27f);
                assets.font.setColor(157f / 255f, 137f / 255f, 55f / 255f, 1f);
                assets.font.draw(batch, Integer.toString(levelArray[item]), c.x - 50, c.y + 13, 100, Align.center, false);
                assets.font.setColor(1, 1, 1, 1f);
            } else if (!itemAvailable(category, item, color)) {
                if (category == SHIRT && isIndexOf(SHARE_SHIRT, item) || category == HAT && isIndexOf(SHARE_HAT, item)) {
                    batch.draw(assets.shopShareR, c.x - assets.w(assets.shopShareR) / 2f, c.y - assets.h(assets.shopShareR) / 2f);
                } else {
                    // The buy icon sits over the select background, or over the expensive one when
                    // game.coins is below the price.
                    if (game.coins >= COSTS[category][item]) {
                        batch.draw(assets.shopSelectR, c.x - assets.w(assets.shopSelectR) / 2f, c.y - assets.h(assets.shopSelectR) / 2f);
                    } else {
                        batch.draw(assets.shopExpensiveR, c.x - assets.w(assets.shopExpensiveR) / 2f, c.y - assets.h(assets.shopExpensiveR) / 2f);
                    }
                    batch.draw(assets.shopBuyR, c.x - assets.w(assets.shopBuyR) / 2f, c.y - assets.h(assets.shopBuyR) / 2f);
                }
            } else {
                batch.draw(assets.shopSelectR, c.x - assets.w(assets.shopSelectR) / 2f, c.y - assets.h(assets.shopSelectR) / 2f);
            }
        } else {
            batch.draw(assets.shopSelectR, c.x - assets.w(assets.shopSelectR) / 2f, c.y - assets.h(assets.shopSelectR) / 2f);
        }
    }

    /**
     * Tests by linear scan whether the value occurs anywhere in the array; an empty array gives
     * false.
     */
    boolean isIndexOf(int[] array, int index) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 resets the slot tint to opaque white; 0..9 takes RGB from COLORS with alpha 1. The slot
     * is looked up by name on every call.
     */
    void setAttachmentColor(String name, int color) {
        if (color == -1) {
            moy.moySkel.findSlot(name).getColor().set(1, 1, 1, 1);
        } else {
            moy.moySkel.findSlot(name).getColor().set(COLORS[color][0], COLORS[color][1], COLORS[color][2], 1);
        }
    }

    /**
     * A value above -2 is applied as given, including -1 for none, while -2 advances to the next
     * article. For example, shirt 26 becomes 27, which equals SHIRT_COST.length, so it wraps to
     * -1. The Clothes slot then gets the attachment named clothes_ plus the index, and the colour
     * button and tint are updated.
     */
    void changeShirt(int newShirt) {
        if (newShirt > -2) {
            shirt = newShirt;
        } else {
            shirt++;
            if (shirt >= SHIRT_COST.length) {
                shirt = -1;
            }
        }
        moy.moySkel.findSlot("Clothes").setAttachment(moy.moySkel.getAttachment("Clothes", "clothes_" + shirt));

        if (isIndexOf(whiteShirts, shirt)) {
            showColorShirt = true;
            setAttachmentColor("Clothes", shirtColor);
        } else {
            showColorShirt = false;
            setAttachmentColor("Clothes", -1);
        }
    }

    /**
     * Pupils cycle 0..6 and wrap back to 0, because they have no none value.
     */
    void changePupils(int newPupils) {
        if (newPupils > -2) {
            pupils = newPupils;
        } else {
            pupils++;
            if (pupils >= PUPILS_COST.length) {
                pupils = 0;
            }
        }

        moy.moySkel.findSlot("Pupils").setAttachment(moy.moySkel.getAttachment("Pupils", "pupils_" + pupils));
    }

    /**
     * Sets the skeleton skin named body plus the index; cycling goes 0..3 and wraps to 0.
     */
    void changeSkin(int newSkin) {
        if (newSkin > -2) {
            skin = newSkin;
        } else {
            skin++;
            if (skin >= SKIN_COST.length) {
                skin = 0;
            }
        }
        moy.moySkel.setSkin("body" + skin);
    }

    /**
     * Uses the same scheme as changeShirt: hat 14 steps to 15, which equals HAT_COST.length, so it
     * wraps to -1.
     */
    void changeHat(int newHat) {
        if (newHat > -2) {
            hat = newHat;
        } else {
            hat++;
            if (hat >= HAT_COST.length) {
                hat = -1;
            }
        }
        moy.moySkel.findSlot("Hat").setAttachment(moy.moySkel.getAttachment("Hat", "hat_" + hat));

        // Hats 3 to 6 show the colour button and get hatColor. Any other hat is tinted white, but
        // hatColor keeps its value.
        if (isIndexOf(whiteHats, hat)) {
            showColorHats = true;
            setAttachmentColor("Hat", hatColor);
        } else {
            showColorHats = false;
            setAttachmentColor("Hat", -1);
        }
    }

    /**
     * Uses the same scheme as changeShirt: glasses 8 steps to 9, which equals GLASSES_COST.length,
     * so it wraps to -1.
     */
    void changeGlasses(int newGlasses) {
        if (newGlasses > -2) {
            glasses = newGlasses;
        } else {
            glasses++;
            if (glasses >= GLASSES_COST.length) {
                glasses = -1;
            }
        }
        moy.moySkel.findSlot("Glasses").setAttachment(moy.moySkel.getAttachment("Glasses", "glasses_" + glasses));

        // Only glasses 2 and 5 show the colour button and take glassesColor.
        if (isIndexOf(whiteGlasses, glasses)) {
            showColorGlasses = true;
            setAttachmentColor("Glasses", glassesColor);
        } else {
            showColorGlasses = false;
            setAttachmentColor("Glasses", -1);
        }
    }

    /**
     * Pet cycles -1..2, and the index, including -1, goes straight to game.pet.setSkin.
     */
    void changePet(int newPet) {
        if (newPet > -2) {
            pet = newPet;
        } else {
            pet++;
            if (pet >= PET_COST.length) {
                pet = -1;
            }
        }

        game.pet.setSkin(pet);
    }
}
