/*
 * Sets and cancels AlarmManager alarms whose PendingIntents broadcast to a receiver class, for
 * guide events and for ad hoc items. Every method goes through alarmIntent, so setting and
 * cancelling agree on action, receiver and request code. Android matches PendingIntents by those
 * parts and not by extras. Ad hoc items are read from the app database as id, start millis and
 * prior millis.
 */
package com.sydato.persistence.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.sydato.persistence.GuidebookDatabase;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guideset.guide.Guide;

import org.joda.time.DateTimeZone;

import java.util.concurrent.TimeUnit;

/**
 * Sets and cancels the reminder alarms of schedule items: a broadcast to the receiver class when
 * the reminder is due. An alarm is known by its kind (guide event or ad hoc item) and item id.
 */
public class ScheduleReminderUtil {

    /**
     * The two actions keep an event's alarm apart from an ad hoc item's alarm even when both have
     * the same id.
     */
    public static final String ACTION_EVENT_ALERT = "com.sydato.persistence.EVENT_ALERT";
    public static final String ACTION_AD_HOC_ALERT = "com.sydato.persistence.AD_HOC_ALERT";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_PRODUCT_IDENTIFIER = "productIdentifier";

    private static PendingIntent alarmIntent(Context context, Class<? extends BroadcastReceiver> receiver,
                                             String action, long id, String productIdentifier) {
        Intent intent = new Intent(context, receiver)
                .setAction(action)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_PRODUCT_IDENTIFIER, productIdentifier);
        // The request code is the id narrowed to int. FLAG_UPDATE_CURRENT writes this call's
        // extras into an existing matching PendingIntent, and FLAG_IMMUTABLE stops senders from
        // filling in the intent.
        return PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Cancels the alarm of the guide event's schedule item; the product identifier and guide are
     * not needed to find it.
     */
    public static void cancelEventAlertAlarm(Context context, Class<? extends BroadcastReceiver> receiver,
                                             long id, String productIdentifier, Guide guide) {
        alarmManager(context).cancel(alarmIntent(context, receiver, ACTION_EVENT_ALERT, id, productIdentifier));
    }

    /**
     * Sets the alarm `minutes` before the event's start, which initDates must have fixed.
     */
    public static void createEventAlertAlarm(Context context, Class<? extends BroadcastReceiver> receiver,
                                             int minutes, GuideEvent guideEvent, String productIdentifier,
                                             Guide guide, boolean adHoc) {
        // For example, a start of 10:00 with minutes of 15 gives a trigger at 9:45.
        long triggerAt = guideEvent.getStartDate().getTime() - TimeUnit.MINUTES.toMillis(minutes);
        // AlarmManager.set first cancels any alarm with a matching PendingIntent, so setting it
        // again for the same kind and id moves the alarm instead of adding a second one.
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent(context, receiver,
                adHoc ? ACTION_AD_HOC_ALERT : ACTION_EVENT_ALERT, guideEvent.getId(), productIdentifier));
    }

    /**
     * Whether the event's start, in the given zone, less prior milliseconds is still ahead.
     */
    public static boolean isReminderInFuture(GuideEvent guideEvent, DateTimeZone dateTimeZone, long prior) {
        // initDates turns the stored start into an instant in this zone. For example, a 12:00
        // start with 15 minutes prior and a clock at 11:50 gives 11:45, which is not ahead, so the
        // result is false.
        guideEvent.initDates(dateTimeZone);
        return guideEvent.getStartDate().getTime() - prior > System.currentTimeMillis();
    }

    /**
     * Sets anew the alarm of each ad hoc item whose reminder is still ahead.
     */
    public static void updateAdHocScheduleAlarms(Context context, Class<? extends BroadcastReceiver> receiver) {
        try (Cursor cursor = adHocScheduleItems(context)) {
            while (cursor.moveToNext()) {
                PendingIntent alarmIntent = alarmIntent(context, receiver, ACTION_AD_HOC_ALERT, cursor.getLong(0), null);
                // Cancelled first, so an item whose reminder time has passed is left with no alarm
                // rather than an old one.
                alarmManager(context).cancel(alarmIntent);
                // The columns follow the query's order of _id, start_time and prior. A start 3
                // hours ahead with a prior of 1 hour triggers 2 hours ahead.
                long triggerAt = cursor.getLong(1) - cursor.getLong(2);
                if (triggerAt > System.currentTimeMillis()) {
                    alarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent);
                }
            }
        }
    }

    public static void cancelAdHocScheduleAlarms(Context context, Class<? extends BroadcastReceiver> receiver) {
        try (Cursor cursor = adHocScheduleItems(context)) {
            while (cursor.moveToNext()) {
                alarmManager(context).cancel(alarmIntent(context, receiver, ACTION_AD_HOC_ALERT, cursor.getLong(0), null));
            }
        }
    }

    /**
     * Each call opens a new app session. Callers must close the cursor, which both loops do
     * through try-with-resources.
     */
    private static Cursor adHocScheduleItems(Context context) {
        return new GuidebookDatabase(context).newAppSession().getDatabase()
                .rawQuery("SELECT _id, start_time, prior FROM ad_hoc_schedule_item", null);
    }
}
