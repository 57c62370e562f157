/*
 * Builds the guide database's only DAO, for guide options, on the database given and registers it
 * under GuideOption so greenDAO's generic session calls reach it. It shares its simple name with
 * the app database's DaoSession in com.sydato.persistence.
 */
package com.sydato.persistence.guide;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session of a guide's own database (guide.db).
 */
public class DaoSession extends AbstractDaoSession {

    private final GuideOptionDao guideOptionDao;

    public DaoSession(Database db) {
        super(db);
        guideOptionDao = new GuideOptionDao(new DaoConfig(db, GuideOptionDao.class), this);
        registerDao(GuideOption.class, guideOptionDao);
    }

    public GuideOptionDao getGuideOptionDao() {
        return guideOptionDao;
    }
}
