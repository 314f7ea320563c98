/*
 * Checks the whole-game paths through Main: the first launch's defaults and name prompt, that
 * saved state survives a restart, a one-time conversion of old tutorial keys, the settings toggles
 * and links, and the exit question on the back key.
 */
package com.fenlavex.moyAnimated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.audio.Music;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class MainTest extends Headless {

    @Test
    public void firstLaunchHasDefaultsAndAsksTheName() {
        start();
        frames(2);
        assertEquals(200, game.coins);
        assertEquals(1, game.level);
        ArgumentCaptor<TextInputListener> prompt = ArgumentCaptor.forClass(TextInputListener.class);
        verify(input).getTextInput(prompt.capture(), eq("Name your pet"), eq("Moy"), any());
        // Canceling keeps the default name; a typed name longer than 8 characters is cut to 8, so
        // the 11-letter input becomes "Bartholo" and is saved.
        prompt.getValue().canceled();
        assertEquals("Moy", game.name);
        prompt.getValue().input("Bartholomew");
        assertEquals("Bartholo", game.name);
        assertEquals("Bartholo", main.prefs.getString("name"));
    }

    @Test
    public void savedGameComesBack() {
        start();
        game.name = "Rex";
        // The same settings taps as in settingsToggle, ending with sound off while music stays on.
        tap(46, 181);
        tap(435, 420);
        tap(157, 464);
        game.addCoins(5, false);
        restart();
        frames(2);
        assertEquals(7, game.room);
        assertEquals(205, game.coins);
        assertEquals("Rex", game.name);
        assertFalse(game.soundOn);
        assertTrue(game.musicOn);
        // The name prompt appears only on the first launch; the restart asks nothing.
        verify(input, times(1)).getTextInput(any(), any(), any(), any());
    }

    @Test
    public void legacyTutorialKeysAreConvertedOnce() {
        main = new Main(com);
        // Old keys mark a tutorial still to show: true becomes not completed and false becomes
        // completed.
        Gdx.app.getPreferences("moyAnimated").putBoolean("soundOn", true).putBoolean("tutorial0", true)
                .putBoolean("tutorial1", false);
        start();
        assertFalse(game.tutorialCompleted[0]);
        assertTrue(game.tutorialCompleted[1]);
        game.tutorialCompleted[0] = true;
        // After a save and restart, the completed flag set in code holds, so the old keys are not
        // read again.
        restart();
        assertTrue(game.tutorialCompleted[0]);
        assertTrue(game.tutorialCompleted[1]);
    }

    @Test
    public void settingsToggle() {
        start();
        Music music = mock(Music.class);
        main.a.music = music;
        // With the music reported as playing, turning music off must pause it; once reported
        // stopped, turning it on must play it.
        when(music.isPlaying()).thenReturn(true);
        tap(435, 420);
        tap(157, 464);
        tap(320, 461);
        tap(240, 465);
        assertFalse(game.soundOn || game.musicOn || game.notificationsOn);
        verify(music, atLeastOnce()).pause();
        when(music.isPlaying()).thenReturn(false);
        tap(320, 461);
        verify(music, atLeastOnce()).play();
        tap(307, 334);
        tap(169, 335);
        // Two taps open two links, and one of them goes to the store.
        verify(com, times(2)).openURL(any());
        verify(com).openURL(startsWith("market://"));
        tap(132, 232);
        // This tap asks for a name with an empty default.
        verify(input).getTextInput(any(), any(), eq(""), any());
        tap(387, 555);
        assertFalse(game.settings);
    }

    @Test
    public void backAsksAndYesExits() {
        start();
        back = true;
        // Holding back for three frames brings up the exit question.
        frames(3);
        ArgumentCaptor<ConfirmInterface> answer = ArgumentCaptor.forClass(ConfirmInterface.class);
        verify(com).confirm(answer.capture(), eq("Do you want to exit?"));
        Application app = Gdx.app;
        // A mocked Application takes the exit call so the test runner keeps going; the real one is
        // put back after.
        Gdx.app = mock(Application.class);
        answer.getValue().yes();
        verify(Gdx.app).exit();
        Gdx.app = app;
    }
}
