/*
 * Finds one event in the guide.db of the guide that a GuideProvider names, returning the event's
 * id and its stored start_time text, or null when no row has that id. Each call resolves the
 * bundle by product identifier, opens the DAO session with the alarm receiver class and runs one
 * query.
 */
package com.sydato.persistence.migration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.Cursor;

import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.GuideDatabase;
import com.sydato.persistence.guide.GuideEvent;

/**
 * Reads events from the guide's own database.
 */
public class DaoGuideEventProvider implements GuideEventProvider {

    private final Context context;
    private final Class<? extends BroadcastReceiver> eventAlarmReceiver;

    public DaoGuideEventProvider(Context context, Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        this.context = context;
        this.eventAlarmReceiver = eventAlarmReceiver;
    }

    @Override
    public GuideEvent getGuideEvent(GuideProvider guideProvider, long id) {
        // The bundle is found by product identifier, not guide id, so the provider must answer
        // getProductIdentifier; GuideGuideProvider throws there when its guide is absent.
        String path = GuideBundleFactory.get(guideProvider.getProductIdentifier(), context)
                .getFile("guide.db").getPath();
        try (Cursor cursor = GuideDatabase.getDaoSession(path, context, eventAlarmReceiver).getDatabase()
                .rawQuery("SELECT _id, start_time FROM event WHERE _id = ?", new String[]{String.valueOf(id)})) {
            // Only the first matching row is read. start_time stays as stored text, and the
            // event's start instant is fixed later, when initDates gives it a zone, as
            // ScheduleReminderUtil.isReminderInFuture does.
            return cursor.moveToFirst() ? new GuideEvent(cursor.getLong(0), cursor.getString(1)) : null;
        }
    }
}
