/*
 * Keeps one app-wide instance, created when the class loads, through which code reads and changes
 * the current space.
 */
package com.sydato.persistence.spaces;

/**
 * Holds the space that the app works in; the app sets it.
 */
public class SpacesManager {

    private static final SpacesManager instance = new SpacesManager();

    /**
     * Null until setCurrentSpace is called, so getCurrentSpace returns null before the app sets
     * one.
     */
    private Space currentSpace;

    public static SpacesManager get() {
        return instance;
    }

    public Space getCurrentSpace() {
        return currentSpace;
    }

    public void setCurrentSpace(Space currentSpace) {
        this.currentSpace = currentSpace;
    }
}
