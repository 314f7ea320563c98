package com.fenlavex.moyAnimated;

/**
 * The two answers of a Communicator.confirm question.
 */
public interface ConfirmInterface {

    /**
     * Each confirm question is answered by exactly one of these two.
     */
    void yes();

    void no();
}
