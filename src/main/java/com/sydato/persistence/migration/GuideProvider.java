/*
 * Describes one guide for alarm code: its id, whether it is on the device, its zone, and the
 * product identifier that locates its bundle.
 */
package com.sydato.persistence.migration;

import org.joda.time.DateTimeZone;

/**
 * Answers what alarm work needs to know of one guide.
 */
public interface GuideProvider {
    int getGuideId();

    boolean exists();

    DateTimeZone getDateTimeZone();

    String getProductIdentifier();
}
