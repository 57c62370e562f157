/*
 * Looks up one event of a guide by id without the caller knowing where the guide stores its
 * events; DaoGuideEventProvider reads them from guide.db.
 */
package com.sydato.persistence.migration;

import com.sydato.persistence.guide.GuideEvent;

public interface GuideEventProvider {

    /**
     * The guide's event of that id, or null when the guide has none.
     */
    GuideEvent getGuideEvent(GuideProvider guideProvider, long id);
}
