package com.pelrovio.gamesdk.net.exception;

/**
 * The server answered with a status other than 200.
 */
public class NetworkException extends Exception {

    /**
     * message describes the non-200 reply.
     */
    public NetworkException(String message) {
        super(message);
    }
}
