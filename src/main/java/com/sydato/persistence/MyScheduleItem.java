/*
 * Plain row object read and written by MyScheduleItemDao; only the id can change after
 * construction, which greenDAO does after an insert.
 */
package com.sydato.persistence;

/**
 * A guide event on the user's schedule. Its id is the guide event's id; prior is how long before
 * the event its reminder goes off, in milliseconds.
 */
public class MyScheduleItem {

    /**
     * A null id lets SQLite pick the row key on insert, since an unbound INTEGER PRIMARY KEY gets
     * the next row id.
     */
    private Long id;
    private int guideId;
    private boolean hidden;
    private long prior;

    public MyScheduleItem(Long id, int guideId, boolean hidden, long prior) {
        this.id = id;
        this.guideId = guideId;
        this.hidden = hidden;
        this.prior = prior;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGuideId() {
        return guideId;
    }

    public boolean getHidden() {
        return hidden;
    }

    public long getPrior() {
        return prior;
    }
}
