/*
 * Builds the game's shared objects once in create, then each frame turns the touch into world
 * coordinates, counts down timers, keeps the music in step with the music setting, and updates and
 * draws Game. Preferences, batch, camera, Assets and Language exist before Game is built with this
 * Main, and RedirectManager comes after it. Its downloader is paused and resumed with the app, and
 * pause saves game and shop state before flushing.
 */
package com.fenlavex.moyAnimated;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

/**
 * The application: creates the game, feeds it the touch in the 480x800 world, updates and draws it.
 */
public class Main extends ApplicationAdapter {

    Assets a;
    SpriteBatch batch;
    Communicator com;
    Preferences prefs;
    Language lang;
    float x, y;
    boolean justTouched;
    float inputDelay;
    RedirectManager redirectManager;
    Game game;
    OrthographicCamera camera;
    Vector3 touch = new Vector3();

    public Main(Communicator com) {
        this.com = com;
    }

    @Override
    public void create() {
        prefs = Gdx.app.getPreferences("moyAnimated");
        batch = new SpriteBatch();
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 480, 800);
        a = new Assets();
        lang = new Language();
        game = new Game(this);
        game.postConstruct();
        redirectManager = new RedirectManager(this);
        // Catching BACK keeps the platform from handling it, so Game and MiniRoom read it
        // themselves.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // render calls a.music.isPlaying() every frame, so a track must be loaded before the first
        // frame.
        a.loadMusic(0);
        // An empty saved name means a first start, so the player is asked to name the pet.
        if (game.name.equals("")) {
            game.setName(true);
        }
    }

    /**
     * Reads the touch, counts down the input delay and Game.adTimer, keeps the music playing only
     * while it is on, then updates and draws the game.
     */
    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // Screen pixels grow downwards and the world grows upwards: in a 480x800 window a touch at
        // screen (0, 0) becomes world (0, 800).
        camera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        x = touch.x;
        y = touch.y;
        justTouched = Gdx.input.justTouched();
        // This is left to run below zero; MiniRoom.exitPressed accepts BACK only while it is
        // negative, then sets it to 0.5, so a held BACK fires once per half second.
        inputDelay -= delta;
        game.adTimer -= delta;
        if (game.musicOn && !a.music.isPlaying()) {
            a.music.play();
        } else if (!game.musicOn && a.music.isPlaying()) {
            a.music.pause();
        }
        game.update(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);
        game.draw();
    }

    @Override
    public void pause() {
        game.save();
        game.shop.save();
        // flush writes the values put by both saves to storage.
        prefs.flush();
        redirectManager.downloader.onPause();
    }

    @Override
    public void resume() {
        redirectManager.downloader.onResume();
    }
}
