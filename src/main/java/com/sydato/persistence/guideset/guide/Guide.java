/*
 * Holds one downloaded guide's parsed summary and answers its id, product identifier and time zone
 * by handing each call on to it. GuideGuideProvider reads these answers for alarm work.
 */
package com.sydato.persistence.guideset.guide;

import android.app.Application;
import android.content.BroadcastReceiver;

import com.sydato.persistence.GuideBundle;

/**
 * A downloaded guide, as its bundle's summary describes it.
 */
public class Guide {

    /**
     * Set once at construction and read by every getter, so a null summary makes each of them
     * throw NullPointerException.
     */
    private final GuideSummary guideSummary;

    public Guide(GuideBundle guideBundle, GuideSummary guideSummary, Application application,
                 Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        this.guideSummary = guideSummary;
    }

    public int getId() {
        return guideSummary.getId();
    }

    public String getProductIdentifier() {
        return guideSummary.getProductIdentifier();
    }

    public String getTimeZone() {
        return guideSummary.getTimeZone();
    }
}
