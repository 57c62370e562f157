/*
 * Builds the DAOs of the app's database on the database it is given and registers each under its
 * entity class, so greenDAO's generic session calls such as insert reach the right DAO; the
 * getters hand out those same DAO objects.
 */
package com.sydato.persistence;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session of the app's own database (GuidebookDatabase).
 */
public class DaoSession extends AbstractDaoSession {

    private final GuestDao guestDao;
    private final MyScheduleItemDao myScheduleItemDao;

    public DaoSession(Database db) {
        super(db);
        guestDao = new GuestDao(new DaoConfig(db, GuestDao.class), this);
        myScheduleItemDao = new MyScheduleItemDao(new DaoConfig(db, MyScheduleItemDao.class), this);
        registerDao(Guest.class, guestDao);
        registerDao(MyScheduleItem.class, myScheduleItemDao);
    }

    public GuestDao getGuestDao() {
        return guestDao;
    }

    public MyScheduleItemDao getMyScheduleItemDao() {
        return myScheduleItemDao;
    }
}
