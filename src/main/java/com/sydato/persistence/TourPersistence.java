/*
 * Reads tour stops straight from the guide database with one raw SQL query per call, using the
 * guide DaoSession only for its database.
 */
package com.sydato.persistence;

import android.database.Cursor;

import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guide.GuideTourStop;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a guide's tours from its guide database.
 */
public class TourPersistence {
    private final DaoSession daoSession;

    public TourPersistence(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * The tour's stops, in rank order.
     */
    public List<GuideTourStop> getTourStops(Long tourId) {
        List<GuideTourStop> tourStops = new ArrayList<>();
        // The id is passed as a bound argument, and try-with-resources closes the cursor even when
        // reading fails.
        try (Cursor cursor = daoSession.getDatabase().rawQuery(
                "SELECT latitude, longitude, rank FROM tour_stop WHERE tour_id = ? ORDER BY rank",
                new String[]{String.valueOf(tourId)})) {
            while (cursor.moveToNext()) {
                // Columns are read by position, so they must follow the SELECT order: latitude,
                // longitude, rank.
                tourStops.add(new GuideTourStop(cursor.getDouble(0), cursor.getDouble(1), cursor.getInt(2)));
            }
        }
        return tourStops;
    }
}
