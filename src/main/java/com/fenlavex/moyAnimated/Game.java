/*
 * Runs the main room screen of a virtual-pet game and holds its shared state: coins, level,
 * experience, settings flags, the current room and the hit areas for taps. The constructor builds
 * the room helpers and calls load; postConstruct must then run before the first update or draw,
 * because both use objects created there. Each update sends input to one layer only, checked in
 * order: rate prompt, mini-game, mini-room, then the main room. draw renders whatever the alpha
 * arrays show, and room changes pass through changeRoom, updateAlpha and setRoom. save writes back
 * the same preference keys that load reads.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

public class Game {

    /**
     * T_ROOM, T_MINI and the A_ constants are all indexes into the same alpha, alphaSpeed and
     * targetAlpha arrays.
     */
    static final int T_ROOM = 0;
    static final int T_MINI = 1;
    /**
     * changingRoom is true from changeRoom until setRoom finishes the slide, and while it is set,
     * taps on the main screen are ignored.
     */
    boolean changingRoom, musicOn, soundOn, notificationsOn, dreaming;
    int nextRoom, room, level, coins;
    float displayExperience;
    public boolean redirectWithEvents;
    Bone pupils;
    boolean showShare;
    protected static final float AD_CD = 140;
    protected static final float COIN_CD = 0.08f;
    static final int A_ARROWS = 2;
    static final int A_SHOPPING = 3;
    static final int A_SETTINGS = 4;
    boolean settings;
    float x, y;
    Main main;
    public boolean redirectClickable;
    public SpineObject spineRedirect;
    /**
     * adTimer is only read and reset here, in showInterstitial; an ad can be shown only once it
     * has gone below zero.
     */
    float adTimer = 40;
    String name = "";
    boolean loadingGame, loadingShop, rated;
    /**
     * The 12 flags are stored under the keys tutorialCompleted0 to tutorialCompleted11.
     */
    boolean tutorialCompleted[] = new boolean[12];
    Assets a;
    /**
     * Experience needed for the next level; addCoins raises it by 180 on each level-up.
     */
    float targetExperience = 500f;
    float experience;
    protected static final float RETURN_SPEED = 600;
    SpriteBatch batch;
    Moy moy;
    Pet pet;
    Shop shop;
    Random gen = new Random();
    boolean showRatePrompt;
    /**
     * For index T_ROOM the value is the progress of the room slide from 0 to 1, not an opacity;
     * the other entries are used as draw alphas or visibility gates.
     */
    float alpha[] = {0, 0, 1, 0, 0}; //0 room //1 miniRoom //2 arrows ///3 prompt shopping //4 settings menu
    float alphaSpeed[] = {1.5f, 1.5f, 2f, 2f, 2f};
    float targetAlpha[] = {0, 0, 1, 0, 0}; //0 room //1 miniRoom //2 arrows ///3 prompt shopping //4 settings menu
    /**
     * Hit areas are in the 480-wide screen space that draw uses, and they are tested against
     * main.x and main.y, which update copies in each frame.
     */
    Circle settingsBound = new Circle(435, 420, 40); //settingsButton
    Circle shopBound = new Circle(435, 500, 40); //shop Button
    Circle closeSettingsCirc = new Circle(387, 555, 40);
    Circle promptAccept = new Circle(331, 261, 50);
    Circle promptDeny = new Circle(143, 261, 40);
    Circle soundCirc = new Circle(157, 464, 35);
    Circle musicCirc = new Circle(320, 461, 35);
    Circle notificationsCirc = new Circle(240, 465, 35);
    Circle rateCirc = new Circle(307, 334, 40);
    Circle fbCirc = new Circle(169, 335, 40);
    Circle nameCirc = new Circle(132, 232, 40);
    Circle pizzaCirc = new Circle(173, 180, 60);
    Rectangle burgerEatRect = new Rectangle(269, 156, 98, 83);
    Circle nextRoomCirc = new Circle(428, 181, 35);
    Circle prevRoomCirc = new Circle(46, 181, 35);
    Rectangle moyBound = new Rectangle(168, 241, 140, 173);
    Circle petCircle = new Circle(360, 254, 30);
    Circle hatchCirc = new Circle(402, 293, 55);
    Circle spongeCirc = new Circle(52, 257, 45);
    Circle phoneCirc = new Circle(70, 270, 45);
    Rectangle visitRect = new Rectangle(41, 350, 130, 162);
    Rectangle toothbrushRect = new Rectangle(402, 230, 55, 129);
    Rectangle toiletRect = new Rectangle(34, 279, 115, 170);
    Rectangle lampRect = new Rectangle(23, 292, 99, 156);
    Rectangle fridgeRect = new Rectangle(22, 289, 145, 207);
    Rectangle toyBoxRect = new Rectangle(334, 265, 131, 115);
    Rectangle alchTableRect = new Rectangle(13, 335, 190, 117);
    Rectangle weightsRect = new Rectangle(7, 287, 131, 182);
    Rectangle gardenDoorRect = new Rectangle(41, 350, 130, 162);
    Rectangle arcadeRect = new Rectangle(11, 275, 147, 206);
    Rectangle burgerRect = new Rectangle(330, 263, 147, 123);
    /**
     * Index i is the room that a tap on that stat icon jumps to: the top row holds 0 to 3 and the
     * bottom row holds 4 to 7.
     */
    Rectangle statRect[] = new Rectangle[8];
    Skeleton dingSkel;
    AnimationState dingState;
    StatusBars stats;
    RoomHandler miniRoom;
    RoomCooking cooking;
    RoomToys toys;
    RoomMedicine medi;
    Furniture furniture;
    RoomBurger burger;
    RoomMine mine;
    RoomVisit visitRoom;
    float delta;
    RoomGarden garden;
    RoomArcade arcadeRoom;
    Array<Coin> coinArray = new Array<Coin>();
    GameHandler miniGame;
    Bone playButtonBone;
    int futureRoom;
    /**
     * Seconds left before the redirect animation next plays; the first wait is 15 to 30 s and
     * later waits are 70 to 140 s.
     */
    float spineRedirectT = MathUtils.random(15, 30);
    Circle spineRedirectBounds = new Circle(117, 421, 45);
    Preferences prefs;
    Communicator communicator;
    /**
     * coinF is the frame of the coin animation (0 to 9), and coinT adds up time toward the next
     * frame.
     */
    int coinF;
    float coinT;
    Language lang;
    /**
     * Set by changeRoom; it tells draw whether the incoming room enters from the right (true) or
     * from the left.
     */
    boolean tweenRoomRight;
    SkeletonRenderer renderer;

    /**
     * The room objects are created before load() runs at the end, because load writes into
     * cooking.pizzaSize, burger and arcadeRoom.tutorial.
     */
    Game(Main main) {
        this.main = main;
        a = main.a;
        batch = main.batch;
        this.communicator = main.com;
        this.prefs = main.prefs;
        lang = main.lang;
        renderer = new SkeletonRenderer();
        cooking = new RoomCooking(this);
        stats = new StatusBars(this);
        toys = new RoomToys(this);
        medi = new RoomMedicine(this);
        burger = new RoomBurger(this);
        mine = new RoomMine(this);
        arcadeRoom = new RoomArcade(this);
        statRect[0] = new Rectangle(18, 549, 95, 99);
        statRect[1] = new Rectangle(133, 549, 95, 99);
        statRect[2] = new Rectangle(248, 549, 95, 99);
        statRect[3] = new Rectangle(363, 549, 95, 99);
        statRect[4] = new Rectangle(18, 16, 95, 99);
        statRect[5] = new Rectangle(133, 16, 95, 99);
        statRect[6] = new Rectangle(248, 16, 95, 99);
        statRect[7] = new Rectangle(363, 16, 95, 99);
        load();
    }

    /**
     * Builds the objects that update and draw rely on (moy, pet, shop, furniture, garden, the
     * level-up skeleton), so it must be called before the first frame.
     */
    void postConstruct() {
        moy = new Moy(this);
        pet = new Pet(this);
        shop = new Shop(this, moy);
        visitRoom = new RoomVisit(this);
        furniture = new Furniture(this);
        garden = new RoomGarden(this);
        garden.loadData();
        toys.reset();
        arcadeRoom.postConstruct();
        // The level-up skeleton sits at (240, 675), over the level star that draw places around y
        // 671.
        dingSkel = new Skeleton(a.moy_lvl_upData);
        dingSkel.setX(240);
        dingSkel.setY(675);
        dingState = new AnimationState(new AnimationStateData(a.moy_lvl_upData));
    }

    /**
     * The presence of the "soundOn" key marks a saved game, since save always writes it. Without
     * it, defaults are used: 200 coins, level 1, all toggles on, and the arcade tutorial enabled.
     */
    void load() {
        Preferences prefs = main.prefs;
        if (!prefs.contains("soundOn")) {
            soundOn = true;
            musicOn = true;
            notificationsOn = true;
            coins = 200;
            level = 1;
            arcadeRoom.tutorial = true;
        } else {
            room = prefs.getInteger("lastRoom");
            name = prefs.getString("name");
            rated = prefs.getBoolean("rated");
            soundOn = prefs.getBoolean("soundOn");
            musicOn = prefs.getBoolean("musicOn");
            notificationsOn = prefs.getBoolean("notificationsOn");
            level = prefs.getInteger("level");
            coins = prefs.getInteger("coins");
            experience = prefs.getFloat("experience");
            displayExperience = experience;
            targetExperience = prefs.getFloat("targetExperience");
            cooking.pizzaSize = prefs.getInteger("pizzaSize");
            burger.loadBurger();
            // The arcade tutorial is re-enabled whenever no "arcadeTutorial" key exists; this
            // class never writes that key.
            if (!prefs.contains("arcadeTutorial")) {
                arcadeRoom.tutorial = true;
            }
            for (int i = 0; i < tutorialCompleted.length; i++) {
                tutorialCompleted[i] = prefs.getBoolean("tutorialCompleted" + i);
            }
            // When the store has tutorialN keys but no tutorialCompletedN keys, each completion
            // flag is the inverse of tutorialN, which replaces the values read just above.
            if (prefs.contains("tutorial0") && !prefs.contains("tutorialCompleted0")) {
                for (int i = 0; i < tutorialCompleted.length; i++) {
                    tutorialCompleted[i] = !prefs.getBoolean("tutorial" + i);
                }
            }
        }
    }

    /**
     * Opens the platform text prompt. At start-up it is prefilled with "Moy"; otherwise it shows
     * the current name.
     */
    public void setName(boolean startUp) {
        String tmpName = name;
        if (startUp) {
            tmpName = "Moy";
        }
        Gdx.input.getTextInput(new Input.TextInputListener() {
            @Override
            public void input(String text) {
                // Names are cut to their first 8 characters, then saved and flushed straight away,
                // without waiting for save().
                if (text.length() > 8) {
                    text = text.substring(0, 8);
                }
                name = text;
                prefs.putString("name", text);
                prefs.flush();
            }

            @Override
            public void canceled() {
                // A cancelled prompt with no name set falls back to "Moy" in memory only, so it
                // stays unstored until save() runs.
                if (name.equals("")) {
                    name = "Moy";
                }
            }
        }, lang.name_pet, tmpName, "");
    }

    /**
     * All effects go through here, so turning sound off in settings silences them without any
     * check at the call sites.
     */
    void playSound(Sound s, float vol) {
        if (soundOn) {
            s.play(vol);
        }
    }

    /**
     * The work above the if-chain runs every frame, whatever is open. Below it, only one layer
     * gets update and input: rate prompt, then mini-game, then mini-room, then the main room.
     */
    void update(float delta) {
        this.delta = delta;
        this.x = main.x;
        this.y = main.y;
        garden.updateAlways(delta);
        updateCoin();
        stats.update(delta);
        furniture.update(delta);
        // Dragged food follows the touch point every frame; each moveFood call presumably checks
        // its own movingFood flag, which interractRoom sets.
        cooking.moveFood(x, y);
        burger.moveFood(x, y);
        updateAlpha();
        if (showRatePrompt) {
            updateRatePrompt();
        } else if (miniGame != null) {
            miniGame.update(delta);
        } else if (alpha[T_MINI] > 0) {
            // While the mini-room is fading in or out, nothing is updated; it only updates once
            // fully shown (alpha exactly 1).
            if (alpha[T_MINI] == 1) {
                miniRoom.update(delta);
            }
        } else {
            if (shop.active) {
                shop.update(delta);
            }
            // The shown experience climbs toward the real value at 80 per second and is clamped,
            // so gaining 100 experience fills the bar over 1.25 s.
            if (displayExperience < experience) {
                displayExperience += 80 * delta;
                if (displayExperience > experience) {
                    displayExperience = experience;
                }
            }
            // inputDelay of 0.5 s stops a held back key from opening several exit dialogs.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) && main.inputDelay < 0) {
                main.inputDelay = 0.5f;
                main.com.confirm(new ConfirmInterface() {
                    @Override
                    public void yes() {
                        Gdx.app.exit();
                    }

                    public void no() {
                    }
                }, main.lang.exit);
            }
            moy.update(delta);
            pet.update(delta);
            if (furniture.brushingTeeth && main.justTouched && toothbrushRect.contains(x, y)) {
                furniture.stopBrushing();
            }
            if (settings) {
                updateSettings();
            }
            updateSpineRedirect();
            // alpha[A_ARROWS] only reaches 0.95 or more when neither shop nor settings is open,
            // since opening either sets its target to 0. This blocks room taps under those menus
            // and during slides.
            if (main.justTouched && !changingRoom && alpha[A_ARROWS] >= 0.95f) {
                if (shopBound.contains(x, y)) {
                    shop.active = true;
                    targetAlpha[A_ARROWS] = 0;
                    targetAlpha[A_SHOPPING] = 1;
                    shop.setOrig(true);
                } else if (settingsBound.contains(x, y)) {
                    settings = true;
                    targetAlpha[A_ARROWS] = 0;
                    targetAlpha[A_SETTINGS] = 1;
                } else if (!statBarsTouched()) {
                    if (moyBound.contains(x, y)) {
                        moy.poke();
                    } else if (pet.skin > -1 && petCircle.contains(x, y)) {
                        pet.poke();
                    } else if (nextRoomCirc.contains(x, y)) {
                        changeRoom(room + 1);
                    } else if (prevRoomCirc.contains(x, y)) {
                        changeRoom(room - 1);
                    } else {
                        interractRoom();
                    }
                }
            }
        }
    }

    /**
     * Tests the eight stat icons in index order and starts a change to the first room hit.
     */
    boolean statBarsTouched() {
        for (int i = 0; i < 8; i++) {
            if (statRect[i].contains(x, y)) {
                changeRoom(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Both buttons set rated, which stops changeRoom from showing the prompt again. Only accept
     * opens the store page.
     */
    void updateRatePrompt() {
        if (main.justTouched) {
            if (promptAccept.contains(x, y)) {
                rated = true;
                showRatePrompt = false;
                communicator.openURL("market://details?id=com.gamespublic.pouanimale.android");
            } else if (promptDeny.contains(x, y)) {
                showRatePrompt = false;
                rated = true;
            }
        }
    }

    /**
     * Each case is a room number from 0 to 7 and tests only the hit areas of that room's
     * furniture; the else-if order decides which area wins when two overlap.
     */
    void interractRoom() {
        switch (room) {
            case 0:
                // While the phone is active, taps here are ignored so they don't also start the
                // visit room.
                if (!furniture.phoneActive) {
                    if (phoneCirc.contains(x, y)) {
                        furniture.pickUpPhone();
                    } else if (visitRect.contains(x, y)) {
                        visitRoom.load();
                    }
                }
                break;
            case 1:
                if (fridgeRect.contains(x, y)) {
                    cooking.load();
                } else if (burgerRect.contains(x, y)) {
                    burger.load();
                } else if (pizzaCirc.contains(x, y) && cooking.pizzaSize > -1) {
                    cooking.movingFood = true;
                } else if (burgerEatRect.contains(x, y) && burger.burgerSize > -1) {
                    burger.movingFood = true;
                }
                break;
            case 2:
                if (arcadeRect.contains(x, y)) {
                    arcadeRoom.load();
                }
                // The toy box won't load while a toy is already out (moyToy non-null).
                if (toyBoxRect.contains(x, y) && toys.moyToy == null) {
                    toys.load();
                }
                break;
            case 3:
                if (lampRect.contains(x, y)) {
                    moy.startDreaming();
                }
                break;
            case 4:
                if (toiletRect.contains(x, y) && !moy.pooping && !furniture.toiletJumping) {
                    furniture.toiletJump(true);
                }
                break;
            case 5:
                // Sponge, toothbrush and garden door are locked while the sponge or the brushing
                // is active. Picking up the sponge also marks tutorial 7 as completed.
                if (!furniture.spongeActive && !furniture.brushingTeeth) {
                    if (spongeCirc.contains(x, y)) {
                        tutorialCompleted[7] = true;
                        furniture.spongeActive = true;
                    } else if (toothbrushRect.contains(x, y)) {
                        furniture.startBrushing();
                    } else if (gardenDoorRect.contains(x, y)) {
                        garden.load();
                    }
                }
                break;
            case 6:
                if (weightsRect.contains(x, y) && !moy.workingOut) {
                    moy.startWorkout();
                }
                break;
            case 7:
                if (alchTableRect.contains(x, y)) {
                    medi.load();
                } else if (hatchCirc.contains(x, y)) {
                    mine.load();
                }
                break;
        }
    }

    void updateSettings() {
        // Taps count only after the panel is over 80% faded in, so the tap that opened settings
        // can't also hit a button.
        if (main.justTouched && alpha[A_SETTINGS] > 0.8f) {
            if (closeSettingsCirc.contains(x, y)) {
                targetAlpha[A_SETTINGS] = 0;
                targetAlpha[A_ARROWS] = 1;
                settings = false;
            } else if (soundCirc.contains(x, y)) {
                // The toggles only change the fields; they persist when save() runs.
                soundOn = !soundOn;
            } else if (musicCirc.contains(x, y)) {
                musicOn = !musicOn;
            } else if (notificationsCirc.contains(x, y)) {
                notificationsOn = !notificationsOn;
            } else if (rateCirc.contains(x, y)) {
                communicator.openURL("market://details?id=com.gamespublic.pouanimale.android");
                rated = true;
            } else if (fbCirc.contains(x, y)) {
                communicator.openURL("https://social.example/pages/pet-page");
            } else if (nameCirc.contains(x, y)) {
                setName(false);
            }
        }
    }

    /**
     * Starts a slide to another room and does nothing if newRoom is already the current room.
     */
    void changeRoom(int newRoom) {
        if (newRoom != room) {
            this.nextRoom = newRoom;
            // Wraps around the eight rooms: room + 1 from 7 gives 0, and room - 1 from 0 gives 7.
            // The slide direction still comes from the unwrapped value, so 7 to 0 slides right and
            // 0 to 7 slides left.
            if (nextRoom > 7) {
                nextRoom = 0;
            }
            if (nextRoom < 0) {
                nextRoom = 7;
            }
            // From level 5 on, any room change brings up the rate prompt until rated is set, and
            // the prompt then takes over update.
            if (level > 4 && !rated) {
                showRatePrompt = true;
            }
            // Setting targetAlpha[T_ROOM] to 1 starts the slide. The room itself changes only when
            // updateAlpha reaches 1.
            tweenRoomRight = newRoom > room;
            targetAlpha[T_ROOM] = 1;
            changingRoom = true;
            stats.pulseDeg = 0;
            playSound(a.changeRoomS, 0.2f);
        }
    }

    /**
     * Moves each alpha toward its target by alphaSpeed per second and clamps it there. At speed
     * 1.5 the room slide goes from 0 to 1 in about 0.67 s.
     */
    void updateAlpha() {
        for (int i = 0; i < alpha.length; i++) {
            if (alpha[i] < targetAlpha[i]) {
                alpha[i] += delta * alphaSpeed[i];
                if (alpha[i] > targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                    // setRoom() resets alpha[T_ROOM] and its target to 0, so the next frame starts
                    // from 0 again without a visible fade back.
                    if (i == T_ROOM) {
                        setRoom();
                    }
                }
            } else if (alpha[i] > targetAlpha[i]) {
                alpha[i] -= delta * alphaSpeed[i];
                if (alpha[i] < targetAlpha[i]) {
                    alpha[i] = targetAlpha[i];
                    // The mini-room is disposed once its fade-out has reached the target.
                    if (i == T_MINI && miniRoom != null) {
                        miniRoom.dispose();
                    }
                }
            }
        }
    }

    /**
     * Leaving room 4 resets the toilet before the room number changes.
     */
    void setRoom() {
        if (room == 4) {
            furniture.resetToilet();
        }
        room = nextRoom;
        changingRoom = false;
        alpha[T_ROOM] = 0;
        targetAlpha[T_ROOM] = 0;
    }

    /**
     * Puts every value that load reads into the preferences, plus the burger through saveBurger;
     * this method doesn't call flush.
     */
    void save() {
        Preferences prefs = main.prefs;
        prefs.putBoolean("soundOn", soundOn);
        prefs.putFloat("experience", experience);
        prefs.putString("name", name);
        prefs.putBoolean("rated", rated);
        prefs.putInteger("level", level);
        prefs.putInteger("coins", coins);
        prefs.putFloat("targetExperience", targetExperience);
        prefs.putBoolean("musicOn", musicOn);
        prefs.putBoolean("notificationsOn", notificationsOn);
        prefs.putInteger("lastRoom", room);
        prefs.putInteger("pizzaSize", cooking.pizzaSize);
        for (int i = 0; i < tutorialCompleted.length; i++) {
            prefs.putBoolean("tutorialCompleted" + i, tutorialCompleted[i]);
        }
        burger.saveBurger();
    }

    /**
     * Shows an ad at most once per AD_CD (140) of adTimer's countdown, and only once the timer has
     * gone below zero.
     */
    void showInterstitial() {
        if (adTimer < 0) {
            adTimer = AD_CD;
            main.com.showInterstitial();
        }
    }

    /**
     * The full room scene is drawn only with no mini-game and the mini-room not fully shown.
     * Otherwise only the mini-game, the mini-room and the flying coins are drawn.
     */
    void draw() {
        if (miniGame == null && alpha[T_MINI] != 1) {
            // The slide offset runs from 0 to -480 as alpha[T_ROOM] goes from 0 to 1, or from 0 to
            // +480 when the tween goes left. The incoming room is drawn one screen width (480)
            // beside the current one, so both slide together.
            float tw = computeQuint(alpha[T_ROOM]) * -480;
            // Example: at alpha 0.5, computeQuint gives 0.96875, so tw is about -465 and the
            // incoming room is at about 15, nearly in place.
            if (!tweenRoomRight) tw *= -1;
            float nextRoomX = tw + 480;
            if (!tweenRoomRight) nextRoomX = tw - 480;
            batch.begin();
            // Blending is off for the opaque floor (y 0 to 350) and wall (y 350 to 800) fills,
            // then turned back on before the textured sprites.
            batch.disableBlending();
            batch.setColor(Colors.FLOOR_COLORS[room][0], Colors.FLOOR_COLORS[room][1], Colors.FLOOR_COLORS[room][2], 1);
            batch.draw(a.whiteR, tw, 0, 480, 350);
            batch.setColor(Colors.WALL_COLORS[room][0], Colors.WALL_COLORS[room][1], Colors.WALL_COLORS[room][2], 1);
            batch.draw(a.whiteR, tw, 350, 480, 450);
            if (changingRoom) {
                batch.setColor(Colors.FLOOR_COLORS[nextRoom][0], Colors.FLOOR_COLORS[nextRoom][1], Colors.FLOOR_COLORS[nextRoom][2], 1);
                batch.draw(a.whiteR, nextRoomX, 0, 480, 350);
                batch.setColor(Colors.WALL_COLORS[nextRoom][0], Colors.WALL_COLORS[nextRoom][1], Colors.WALL_COLORS[nextRoom][2], 1);
                batch.draw(a.whiteR, nextRoomX, 350, 480, 450);
            }
            batch.setColor(1, 1, 1, 1);
            batch.enableBlending();
            batch.draw(a.floorShadowR, 0, 0, 480, a.h(a.floorShadowR));
            furniture.draw(tw, room);
            if (changingRoom) {
                furniture.draw(nextRoomX, nextRoom);
            }
            batch.draw(a.expBarR, 0, 660);
            // The fill width grows with the share of target experience shown; 250 of 500 draws
            // half the fill texture.
            batch.draw(a.expFillR, 0, 665, a.w(a.expFillR) * (displayExperience / targetExperience), a.h(a.expFillR));
            batch.draw(a.expStarR, 240 - a.w(a.expStarR) / 2, 671, a.w(a.expStarR), a.h(a.expStarR));
            a.font.getData().setScale(0.3f);
            a.font.setColor(1, 1, 1, 1);
            a.font.draw(batch, Integer.toString(level), 258, 694);
            // The settings and shop buttons fade out as the shop opens, and the close button fades
            // in at the same spot.
            batch.setColor(1, 1, 1, 1 - alpha[A_SHOPPING]);
            batch.draw(a.button_settingsR, 405, 390);
            batch.draw(a.button_shopR, 405, 470);
            batch.setColor(1, 1, 1, alpha[A_SHOPPING]);
            batch.draw(a.button_shop_closeR, 405, 470);
            batch.setColor(1, 1, 1, 1);
            drawCoins(0, 0);
            moy.draw(240, 330, delta);
            furniture.drawInFront(tw, room);
            if (changingRoom) {
                furniture.drawInFront(nextRoomX, nextRoom);
            }
            stats.draw(0, 0, -1);
            if (dreaming) {
                moy.renderDreaming();
            }
            if (furniture.phoneActive) {
                furniture.drawPhone(70 + tw, 270);
            }
            // While Moy sleeps, a 60% black layer covers everything drawn before it; the arrows
            // and overlays after it stay bright.
            if (moy.sleeping) {
                batch.setColor(1, 1, 1, 0.6f);
                batch.draw(a.blackR, 0, 0, 480, 800);
                batch.setColor(1, 1, 1, 1);
            }
            batch.setColor(1, 1, 1, alpha[A_ARROWS]);
            batch.draw(a.arrowRightR, 408, 145);
            batch.draw(a.arrowLeftR, 22, 145);
            batch.setColor(1, 1, 1, 1);
            if (spineRedirect != null && spineRedirect.active()) {
                spineRedirect.draw();
            }
            // The settings panel and its dimming layer (40% of the panel's alpha) are drawn only
            // while the panel has any opacity. Each toggle shows its on or off icon.
            if (alpha[A_SETTINGS] > 0) {
                batch.setColor(1, 1, 1, alpha[A_SETTINGS] * 0.4f);
                batch.draw(a.blackR, 0, 0, 480, 800);
                batch.setColor(1, 1, 1, alpha[A_SETTINGS]);
                batch.draw(a.settingsR, 240 - a.w(a.settingsR) / 2, 200);
                batch.draw(a.buyDenyR, 355, 520);
                if (soundOn) {
                    batch.draw(a.settingIconR[0], 127, 433);
                } else {
                    batch.draw(a.settingIconOffR[0], 127, 433);
                }
                if (musicOn) {
                    batch.draw(a.settingIconR[1], 290, 438);
                } else {
                    batch.draw(a.settingIconOffR[1], 290, 438);
                }
                if (notificationsOn) {
                    batch.draw(a.settingIconR[2], 240 - a.w(a.settingIconR[2]) / 2, 435);
                } else {
                    batch.draw(a.settingIconOffR[2], 240 - a.w(a.settingIconR[2]) / 2, 435);
                }
                a.font.getData().setScale(0.4f);
                a.font.setColor(1, 1, 1, alpha[A_SETTINGS] * 0.8f);
                a.font.draw(batch, name, 170, 255);
                a.font.setColor(1, 1, 1, 1);
                batch.setColor(1, 1, 1, 1);
            }
            shop.draw();
            if (shop.promptPurchase) {
                shop.drawPromptPurchase();
            }
            if (shop.promptShare) {
                batch.draw(a.blackR, 0, 0, 480, 800);
                batch.draw(a.sharePromptR, 245 - a.w(a.sharePromptR) / 2, 217);
            }
            if (showRatePrompt) {
                batch.setColor(1, 1, 1, 0.7f);
                batch.draw(a.blackR, 0, 0, 480, 800);
                batch.setColor(1, 1, 1, 1);
                batch.draw(a.ratePromptR, 240 - a.w(a.ratePromptR) / 2, 220);
            }
            // The level-up animation plays only while track 0 has an entry that hasn't completed;
            // addCoins sets that entry.
            if (dingState.getCurrent(0) != null && !dingState.getCurrent(0).isComplete()) {
                drawDingAnim();
            }

            // The batch is ended here because the mini-room, the toy render and the flying coins
            // are drawn outside it, and renderFlyingCoins opens its own batch.
            batch.end();
            if (alpha[T_MINI] > 0 && miniRoom != null) {
                miniRoom.draw();
            }
            // The toy is drawn with the room it belongs to: at tw in room 2, or at nextRoomX while
            // room 2 is sliding in.
            if (toys.moyToy != null && !shop.active) {
                if (room == 2) {
                    toys.renderMoyToy(tw);
                } else if (nextRoom == 2) {
                    toys.renderMoyToy(nextRoomX);
                }
            }
            renderFlyingCoins();
        } else {
            if (miniGame != null)
                miniGame.draw();
            if (miniRoom != null)
                miniRoom.draw();
            renderFlyingCoins();
        }
    }

    private void updateSpineRedirect() {
        // The redirect object is created lazily, once the downloader has skeleton data, and its
        // bounds follow the "play_button" bone if there is one.
        if (spineRedirect == null && main.redirectManager.downloader.skelData != null) {
            spineRedirect = new SpineObject(this, main.redirectManager.downloader.skelData, 240, 400, "redirect", 0, null);
            playButtonBone = spineRedirect.getSkel().findBone("play_button");
            // With events on, the button is clickable only between the animation's "start" and
            // "stop" events; otherwise it is always clickable.
            if (redirectWithEvents) {
                spineRedirect.setListener(new SpineListener() {
                    @Override
                    public void onEvent(String event) {
                        if (event.equals("start")) {
                            redirectClickable = true;
                        } else if (event.equals("stop")) {
                            redirectClickable = false;
                        }
                    }
                });
            } else {
                redirectClickable = true;
            }
            spineRedirect.clearAnimations();
        }
        // The redirect timer and taps are paused while the rate prompt is up.
        if (spineRedirect != null && !showRatePrompt) {
            spineRedirectT -= delta;
            if (spineRedirectT <= 0) {
                spineRedirectT = MathUtils.random(70, 140);
                spineRedirect.setAnimation("redirect", false);
            }
            if (spineRedirect.active()) {
                if (redirectClickable && playButtonBone != null) {
                    // The bone's world position is offset by the object's position, so the tap
                    // circle follows the animated button.
                    spineRedirectBounds.setPosition(spineRedirect.getX() + playButtonBone.getWorldX(), spineRedirect.getY() + playButtonBone.getWorldY());
                }
                spineRedirect.update(delta);
                if (redirectClickable && main.justTouched && spineRedirectBounds.contains(x, y)) {
                    // A tap records a "spine_" plus package-name flag in the preferences, stops
                    // the animation and opens that package's store page.
                    prefs.putBoolean("spine_" + main.redirectManager.downloader.redirectPackageName, true);
                    spineRedirect.clearAnimations();
                    communicator.openURL("market://details?id=" + main.redirectManager.downloader.redirectPackageName);
                }
            }
        }
    }

    /**
     * Draws the current coin animation frame and the coin count; the offsets let other screens
     * reuse the same layout.
     */
    void drawCoins(float offsetX, float offsetY) {
        batch.draw(a.coinR[coinF], 2 + offsetX, 490 + offsetY, a.w(a.coinR[coinF]), a.h(a.coinR[coinF]));
        a.font.getData().setScale(0.35f);
        a.font.setColor(1, 1, 1, 1);
        a.font.draw(batch, Integer.toString(coins), 58 + offsetX, 535 + offsetY);
    }

    void renderFlyingCoins() {
        batch.begin();
        // The list is walked backwards so removeIndex doesn't skip the next coin. A coin is
        // dropped once its alpha reaches 0 or less.
        for (int i = coinArray.size - 1; i >= 0; i--) {
            Coin c = coinArray.get(i);
            c.update(delta);
            if (c.alpha <= 0) {
                coinArray.removeIndex(i);
            }
        }
        batch.end();
    }

    /**
     * Advances the level-up animation by the frame delta, then poses and renders the skeleton
     * inside the caller's open batch.
     */
    void drawDingAnim() {
        dingState.update(delta);
        dingState.apply(dingSkel);
        dingSkel.updateWorldTransform();
        renderer.draw(batch, dingSkel);
    }

    /**
     * Adds coins and, if addExp is set, twice as much experience. Example: with 450 of 500
     * experience, 25 coins gives 500, which raises the level, resets experience to 0 and the
     * target to 680.
     */
    void addCoins(int coins, boolean addExp) {
        this.coins += coins;
        if (addExp) {
            this.experience += coins * 2f;
        }
        if (experience >= targetExperience) {
            // At most one level is gained per call, and any experience above the target is dropped
            // on the reset.
            level++;
            dingState.setAnimation(0, "animation", false);
            // The Moy level-up animation is skipped while the bouncy or planets arcade game is
            // running, or when Moy can't play an animation; the ding still plays.
            if (moy.canPerformAnimation() && miniGame != arcadeRoom.bouncy && miniGame != arcadeRoom.planets) {
                moy.setAnimation("lvl_up", false);
                moy.addIdle();
            }
            displayExperience = 0;
            experience = 0;
            targetExperience += 180;
        }
    }

    /**
     * Steps the coin animation one frame every 0.08 s through 10 frames, so a full spin takes 0.8
     * s. Time left over past the step is discarded.
     */
    void updateCoin() {
        coinT += delta;
        if (coinT >= COIN_CD) {
            coinT = 0;
            coinF++;
            if (coinF > 9) {
                coinF = 0;
            }
        }
    }

    /**
     * Ease-out quint, (t - 1)^5 + 1: it maps 0 to 0 and 1 to 1, and moves fast early, so 0.5
     * already gives 0.96875.
     */
    final float computeQuint(float t) {
        return ((t -= 1f) * t * t * t * t + 1);
    }

    /**
     * Ease-out with overshoot over duration d: it starts at 0 and ends at 1 when t equals d.
     * Before that it rises a little above 1, because of the 1.70158 term.
     */
    final float computeBack(float t, float d) {
        float c1 = 1.70158f;
        float c3 = c1 + 1;

        return 1 + c3 * (t = t / d - 1) * t * t + c1 * t * t;
    }

    /**
     * Ease-out bounce over duration d, built from four parabolas. Each ends at a higher floor
     * (0.75, 0.9375, 0.984375), and x = 1 gives exactly 1.
     */
    final float computeBounce(float t, float d) {
        float n1 = 7.5625f;
        float d1 = 2.75f;
        float x = t / d;
        if (x < 1 / d1) {
            return n1 * x * x;
        } else if (x < 2 / d1) {
            return n1 * (x -= 1.5f / d1) * x + 0.75f;
        } else if (x < 2.5 / d1) {
            return n1 * (x -= 2.25f / d1) * x + 0.9375f;
        } else {
            return n1 * (x -= 2.625f / d1) * x + 0.984375f;
        }
    }
}
