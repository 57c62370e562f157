/*
 * Holds a space's uid, fixed at construction, which SpacesManager keeps as the current space.
 */
package com.sydato.persistence.spaces;

/**
 * A space of the guide service, which the app's guides belong to.
 */
public class Space {

    private final String uid;

    public Space(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
