/*
 * Answers GuideProvider calls from a Guide's summary and turns its time-zone id into a Joda
 * DateTimeZone for alarm timing.
 */
package com.sydato.persistence.migration;

import com.sydato.persistence.guideset.guide.Guide;

import org.joda.time.DateTimeZone;

/**
 * A GuideProvider of a downloaded guide. The guide is null when it is not downloaded: then the
 * guide does not exist and the other calls throw.
 */
public class GuideGuideProvider implements GuideProvider {

    private final Guide guide;

    public GuideGuideProvider(Guide guide) {
        this.guide = guide;
    }

    @Override
    public int getGuideId() {
        return guide.getId();
    }

    @Override
    public boolean exists() {
        return guide != null;
    }

    @Override
    public DateTimeZone getDateTimeZone() {
        // Joda's forID throws IllegalArgumentException for an id it does not know and gives the
        // default zone for null, so a summary without timeZone falls back to the machine's zone.
        return DateTimeZone.forID(guide.getTimeZone());
    }

    @Override
    public String getProductIdentifier() {
        return guide.getProductIdentifier();
    }
}
