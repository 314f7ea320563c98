package com.fenlavex.moyAnimated;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.TextInputListener;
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
        prompt.getValue().canceled();
        assertEquals("Moy", game.name);
        prompt.getValue().input("Bartholomew");
        assertEquals("Bartholo", game.name);
        assertEquals("Bartholo", main.prefs.getString("name"));
    }
}
