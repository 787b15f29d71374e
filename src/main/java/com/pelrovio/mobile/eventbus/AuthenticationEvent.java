package com.pelrovio.mobile.eventbus;

/**
 * Posted once real-name authentication succeeds.
 */
public class AuthenticationEvent {
}
