package com.pelrovio.gamesdk.net.exception;

/**
 * The request timed out (state 408).
 */
public class TimeoutException extends Exception {
}
