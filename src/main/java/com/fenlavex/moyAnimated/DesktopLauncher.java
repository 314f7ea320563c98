package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;

/**
 * Starts the game in a 480x800 window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Moy");
        // The same size as the 480x800 world, so at start one pixel is one world unit.
        config.setWindowedMode(480, 800);
        // The Lwjgl3Application constructor runs the game loop and returns only when the window
        // closes.
        new Lwjgl3Application(new Main(new DesktopCommunicator()), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    /**
                     * LWJGL3 cancels text input at once, so the question is asked in a dialog.
                     */
                    @Override
                    public void getTextInput(TextInputListener listener, String title, String text, String hint) {
                        // Blocks until answered; text is shown as the starting answer.
                        String input = JOptionPane.showInputDialog(null, title, text);
                        // Cancel and closing the dialog both give null.
                        if (input == null) {
                            listener.canceled();
                        } else {
                            listener.input(input);
                        }
                    }

                    /**
                     * A keyboard has no BACK key: Escape is taken for it.
                     */
                    @Override
                    public boolean isKeyPressed(int key) {
                        // && binds before ||: the key itself is pressed, or it is BACK and Escape
                        // is down.
                        return super.isKeyPressed(key) || key == Keys.BACK && super.isKeyPressed(Keys.ESCAPE);
                    }
                };
            }
        };
        // The Swing dialogs leave threads behind that would keep the program open.
        System.exit(0);
    }
}
