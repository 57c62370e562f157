/*
 * Row object of a guest: its own row key, the guest's id and the id of the ad hoc schedule item it
 * belongs to, all nullable, with a DAO session slot filled in by greenDAO.
 */
package com.sydato.persistence;

/**
 * A guest of an ad hoc schedule item.
 */
public class Guest {

    private Long id;
    private Long guestId;
    private Long adHocScheduleItemId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The three ids are stored as given; the DAO session is set later through __setDaoSession.
     */
    public Guest(Long id, Long guestId, Long adHocScheduleItemId) {
        this.id = id;
        this.guestId = guestId;
        this.adHocScheduleItemId = adHocScheduleItemId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGuestId() {
        return guestId;
    }

    public void setGuestId(Long guestId) {
        this.guestId = guestId;
    }

    public Long getAdHocScheduleItemId() {
        return adHocScheduleItemId;
    }

    public void setAdHocScheduleItemId(Long adHocScheduleItemId) {
        this.adHocScheduleItemId = adHocScheduleItemId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
