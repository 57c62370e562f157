/*
 * Reads on/off guide options stored as key/value rows through GuideOptionDao, where a value of "1"
 * means on. Each public method checks one fixed key. A missing row, or a null session given to the
 * constructor, counts as off for every option except timeZoneLocked, which counts as on.
 */
package com.sydato.persistence;

import com.sydato.persistence.guide.GuideOption;
import com.sydato.persistence.guide.GuideOptionDao;

public class GuideOptionPersistence {
    private final GuideOptionDao mDao;

    public GuideOptionPersistence(com.sydato.persistence.guide.DaoSession daoSession) {
        // With a null session, mDao stays null and each lookup returns its default without
        // querying.
        this.mDao = (daoSession != null ? daoSession.getGuideOptionDao() : null);
    }

    private boolean isOptionSet(String optionKey) {
        GuideOption option = null;

        if (mDao != null) {
            // limit(1) makes unique return the first matching row instead of failing when the key
            // appears more than once.
            option = mDao.queryBuilder()
                    .where(GuideOptionDao.Properties.Key.eq(optionKey))
                    .limit(1)
                    .unique();
        }

        if (option == null) {
            return false;
        }

        // Only the exact string "1" is true; for example, "true" or "0" both give false.
        return option.getValue().equals("1");
    }

    private boolean isOptionSetDefaultTrue(String optionKey) {
        GuideOption option = null;

        if (mDao != null) {
            option = mDao.queryBuilder()
                    .where(GuideOptionDao.Properties.Key.eq(optionKey))
                    .limit(1)
                    .unique();
        }

        // Unlike isOptionSet, an absent option reads as true.
        if (option == null) {
            return true;
        }

        return option.getValue().equals("1");
    }

    public boolean chat() {
        return isOptionSet("chat");
    }

    public boolean feedPostingDisabled() {
        return isOptionSet("disableFeedPosting");
    }

    public boolean mysSyncing() {
        return isOptionSet("mysSyncing");
    }

    public boolean rating() {
        return isOptionSet("allowRating");
    }

    public boolean sessionContentGated() {
        return isOptionSet("sessionContentGated");
    }

    public boolean sessionPostingDisabled() {
        return isOptionSet("sessionDiscussionPostingDisabled");
    }

    public boolean sharing() {
        return isOptionSet("sharing");
    }

    public boolean timeZoneLocked() {
        return isOptionSetDefaultTrue("timeZoneLocked");
    }
}
