/*
 * Keeps one open SQLite handle per guide database path in a static map, guarded by the class lock
 * in both synchronized methods. getDaoSession reuses or opens that handle and wraps it in a new
 * guide DaoSession each call; reopenDatabase drops and closes it, then opens the file afresh.
 */
package com.sydato.persistence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.persistence.guide.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens guides' databases (guide.db), each once, with a GuideDatabaseErrorHandler that repairs a
 * corrupted one.
 */
public class GuideDatabase {

    private static final Map<String, SQLiteDatabase> openDatabases = new HashMap<>();

    /**
     * The session of the guide database at that path, opening it if it is not open.
     */
    public static synchronized DaoSession getDaoSession(String path, Context context,
                                                        Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        SQLiteDatabase database = openDatabases.get(path);
        // A handle closed elsewhere counts as missing, so it is replaced rather than handed out.
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE,
                    (DatabaseErrorHandler) GuideDatabaseErrorHandler.newInstance(context, eventAlarmReceiver));
            openDatabases.put(path, database);
        }
        return new DaoSession(new StandardDatabase(database));
    }

    /**
     * Closes the database open at that path and opens the file there again.
     */
    public static synchronized void reopenDatabase(String path, Context context,
                                                   Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        // Sessions made earlier still wrap this handle, which is closed here.
        SQLiteDatabase database = openDatabases.remove(path);
        if (database != null) {
            database.close();
        }
        getDaoSession(path, context, eventAlarmReceiver);
    }
}
