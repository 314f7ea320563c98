/*
 * Base for the game tests: it starts the real Main once per class on a headless backend with a
 * mocked GL, then gives each test fresh preferences, a 480 by 800 mocked screen and a scripted
 * touch. Tests set touchX, touchY, touched, justTouched and back, then run frames; each mocked
 * Input and Graphics query reads these fields when called. press, move and release each run one
 * frame, tap adds a second so fades and slides finish, and seconds turns time into frames at the
 * fixed delta.
 */
package com.fenlavex.moyAnimated;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import java.nio.IntBuffer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.stubbing.Answer;

/**
 * Runs the real Main headless on a mocked GL, with a scripted touch (in world coordinates) and
 * fresh preferences per test. Each frame runs the posted runnables, then Main.render.
 */
public abstract class Headless {

    static HeadlessApplication app;
    /**
     * Fixed frame time of 1/30 s; seconds() turns time into frames with it.
     */
    float delta = 1 / 30f, touchX, touchY;
    boolean touched, justTouched, back;
    Input input;
    Communicator com;
    Main main;
    Game game;

    @BeforeClass
    public static void startGdx() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the backend from rendering on its own; frames() drives every
        // frame.
        config.updatesPerSecond = -1;
        config.preferencesDirectory = ".prefs-test/";
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writes 1 into the status buffer, so shader compile and program link checks report
        // success.
        Answer<Void> one = i -> {
            i.getArgument(2, IntBuffer.class).put(0, 1);
            return null;
        };
        doAnswer(one).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(one).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // Names for the active attribute and uniform, so the shader lookups find them.
        when(gl.glGetActiveAttrib(anyInt(), anyInt(), any(), any())).thenReturn("a_position");
        when(gl.glGetActiveUniform(anyInt(), anyInt(), any(), any())).thenReturn("u_projTrans");
        Gdx.gl = Gdx.gl20 = gl;
    }

    @Before
    public void freshState() {
        // Clearing and flushing gives each test empty saved preferences before start().
        Gdx.app.getPreferences("moyAnimated").clear();
        Gdx.app.getPreferences("moyAnimated").flush();
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(480);
        when(graphics.getHeight()).thenReturn(800);
        // Answered from the field on each call, so a test that changes delta changes the frame
        // time.
        when(graphics.getDeltaTime()).thenAnswer(i -> delta);
        Gdx.graphics = graphics;
        input = mock(Input.class);
        when(input.getX()).thenAnswer(i -> (int) touchX);
        // Input y runs downwards from the top; flipping against the 800-pixel height lets tests
        // give world y.
        when(input.getY()).thenAnswer(i -> (int) (800 - touchY));
        when(input.isTouched()).thenAnswer(i -> touched);
        when(input.justTouched()).thenAnswer(i -> justTouched);
        when(input.isKeyPressed(Input.Keys.BACK)).thenAnswer(i -> back);
        Gdx.input = input;
        com = mock(Communicator.class);
        when(com.getPackage()).thenReturn("com.fenlavex.moyAnimated");
    }

    /**
     * Starts the game as the program does, on the preferences saved so far.
     */
    Main start() {
        main = new Main(com);
        main.create();
        game = main.game;
        return main;
    }

    /**
     * Closes the game as the window does (pause saves) and starts it again.
     */
    Main restart() {
        main.pause();
        return start();
    }

    /**
     * Runs the posted runnables before each render, so work posted from other threads lands within
     * the frame.
     */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            app.executeRunnables();
            main.render();
        }
    }

    void seconds(float s) {
        // Rounds to whole frames: seconds(1) is 30 frames, seconds(0.8f) is 24.
        frames(Math.round(s / delta));
    }

    void press(float x, float y) {
        touchX = x;
        touchY = y;
        // justTouched lasts this one frame; touched stays until release().
        touched = justTouched = true;
        frames(1);
        justTouched = false;
    }

    void move(float x, float y) {
        touchX = x;
        touchY = y;
        frames(1);
    }

    void release() {
        touched = false;
        frames(1);
    }

    void tap(Circle c) {
        tap(c.x, c.y);
    }

    void tap(Rectangle r) {
        tap(r.x + r.width / 2, r.y + r.height / 2);
    }

    /**
     * Goes to room k through its stat tile.
     */
    void room(int k) {
        tap(game.statRect[k]);
        assertEquals(k, game.room);
    }

    /**
     * A tap, then a second for fades and slides to end.
     */
    void tap(float x, float y) {
        press(x, y);
        release();
        seconds(1);
    }
}
