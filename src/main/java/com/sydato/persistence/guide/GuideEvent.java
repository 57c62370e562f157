/*
 * Holds an event's id and its start as a local time string; initDates must run before getStartDate
 * gives anything but null.
 */
package com.sydato.persistence.guide;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

import java.util.Date;

/**
 * An event of the guide. Its start is stored in the guide's local time, such as
 * "2026-12-20T09:30:00", and is fixed as an instant by initDates.
 */
public class GuideEvent {

    private final long id;
    private final String localStartTime;
    private Date startDate;

    public GuideEvent(long id, String localStartTime) {
        this.id = id;
        this.localStartTime = localStartTime;
    }

    public long getId() {
        return id;
    }

    /**
     * Fixes the start as the instant that the local start time is in the given zone.
     */
    public void initDates(DateTimeZone dateTimeZone) {
        // A local 09:30 in a zone one hour ahead of UTC becomes 08:30 UTC. Text that is not an ISO
        // local date-time makes parse throw, and so does a local time inside a daylight-saving
        // gap.
        startDate = LocalDateTime.parse(localStartTime).toDateTime(dateTimeZone).toDate();
    }

    /**
     * The start, once initDates has fixed it; null before.
     */
    public Date getStartDate() {
        return startDate;
    }
}
