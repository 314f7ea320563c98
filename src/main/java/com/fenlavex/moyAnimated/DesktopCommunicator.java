package com.fenlavex.moyAnimated;

import com.badlogic.gdx.Gdx;

import javax.swing.JOptionPane;

/**
 * The desktop's Communicator. Stand-ins: showInterstitial (there is no ad network here: it logs),
 * share (there is no social network here: it records the share) and hasShared (true once after a
 * share, then false, so one share unlocks once).
 */
public class DesktopCommunicator implements Communicator {

    /**
     * Set by share and cleared by hasShared, so each share is reported once.
     */
    boolean shared;

    @Override
    public void openURL(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public void confirm(ConfirmInterface confirmInterface, String question) {
        // The dialog blocks the calling thread until answered. Closing it counts as no; only the
        // Yes button calls yes.
        if (JOptionPane.showConfirmDialog(null, question, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            confirmInterface.yes();
        } else {
            confirmInterface.no();
        }
    }

    @Override
    public void showInterstitial() {
        Gdx.app.log("Communicator", "interstitial (stand-in: no ad network)");
    }

    @Override
    public void share() {
        Gdx.app.log("Communicator", "share (stand-in: no social network)");
        shared = true;
    }

    @Override
    public boolean hasShared() {
        // Read and clear together, so only the first caller after a share sees true.
        boolean result = shared;
        shared = false;
        return result;
    }

    @Override
    public String getPackage() {
        return Main.class.getPackage().getName();
    }
}
