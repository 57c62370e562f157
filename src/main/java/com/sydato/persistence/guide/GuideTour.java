/*
 * Holds only a tour's id, which TourPersistence uses to select its stops.
 */
package com.sydato.persistence.guide;

/**
 * A tour of the guide; its stops are read by TourPersistence.
 */
public class GuideTour {

    private Long id;

    public GuideTour(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
