/*
 * Keeps one eagerly created session state that getInstance always returns.
 */
package com.sydato.persistence;

/**
 * The state of the user's session, one for the app.
 */
public class BaseSessionState {

    private static final BaseSessionState instance = new BaseSessionState();

    public static BaseSessionState getInstance() {
        return instance;
    }
}
