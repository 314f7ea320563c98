package com.fenlavex.moyAnimated;

/**
 * What the game asks of the platform it runs on.
 */
public interface Communicator {

    void openURL(String url);

    /**
     * Asks the question and answers through yes() or no().
     */
    void confirm(ConfirmInterface confirmInterface, String question);

    void showInterstitial();

    /**
     * Completion is reported later through hasShared, not by this call.
     */
    void share();

    /**
     * True when a share has completed since the last call.
     */
    boolean hasShared();

    String getPackage();
}
