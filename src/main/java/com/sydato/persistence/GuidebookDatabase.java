/*
 * Opens or creates the app's private guidebook.db once per instance, makes sure its three tables
 * exist, and hands out new DaoSessions over that one connection.
 */
package com.sydato.persistence;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The app's own database, guidebook.db: guests, the user's schedule and ad hoc schedule items.
 * Its tables are created when they are missing.
 */
public class GuidebookDatabase {

    private final Database database;

    public GuidebookDatabase(Context context) {
        database = new StandardDatabase(context.openOrCreateDatabase("guidebook.db", Context.MODE_PRIVATE, null));
        GuestDao.createTable(database, true);
        // With true, MyScheduleItemDao adds IF NOT EXISTS, so an existing table and its rows are
        // kept.
        MyScheduleItemDao.createTable(database, true);
        // An ad hoc item holds what its reminder needs: its start (epoch milliseconds) and how
        // long before it the reminder goes off (milliseconds).
        database.execSQL("CREATE TABLE IF NOT EXISTS \"ad_hoc_schedule_item\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"start_time\" INTEGER NOT NULL ," +
                "\"prior\" INTEGER NOT NULL );");
    }

    /**
     * Each call gives a new session with its own DAOs; all share the one database.
     */
    public DaoSession newAppSession() {
        return new DaoSession(database);
    }
}
