/*
 * An EventBus message carrying one product identifier; post sends it on the default bus, and a
 * subscriber can use matches to keep only events for its own guide.
 */
package com.sydato.persistence.events;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted when the forced update of a guide whose database was corrupted has finished.
 */
public class GuideCorruptedUpdateFinished {

    private final String productIdentifier;

    public GuideCorruptedUpdateFinished(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public boolean matches(String productIdentifier) {
        return this.productIdentifier.equals(productIdentifier);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
