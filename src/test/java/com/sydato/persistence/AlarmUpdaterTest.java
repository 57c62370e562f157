/*
 * Builds guide 7 with three events in guide.db, plus four schedule items and one ad hoc item in
 * the app database. It then runs AlarmUpdater and reads Robolectric's scheduled alarms back.
 * update must set alarms only for the right items still ahead, timed in the guide's zone.
 * cancelAll must clear them even after the guide's bundle is deleted.
 */
package com.sydato.persistence;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sydato.GuideFixtures;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.util.ScheduleReminderUtil;

import org.apache.commons.io.FileUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmUpdaterTest {

    private static final Class<GuideFixtures.AlarmReceiver> RECEIVER = GuideFixtures.AlarmReceiver.class;
    private final Application context = RuntimeEnvironment.getApplication();
    // A zone other than the machine's, so that a start read in the wrong zone shows.
    private final DateTimeZone zone = DateTimeZone.forID(
            TimeZone.getDefault().getID().equals("Asia/Tokyo") ? "America/Chicago" : "Asia/Tokyo");
    /**
     * Read once, so the ad hoc item's start and the expected trigger share one clock value.
     */
    private final long now = System.currentTimeMillis();
    /**
     * Two days ahead in the guide's zone, with milliseconds zeroed so the stored text and the
     * expected trigger agree to the millisecond.
     */
    private final LocalDateTime futureStart = new LocalDateTime(now + TimeUnit.DAYS.toMillis(2), zone).withMillisOfSecond(0);
    private File bundle;

    @Before
    public void setUp() throws Exception {
        bundle = GuideFixtures.makeGuide(context, "conf", 7, zone.getID());
        // Runs after makeGuide so the guide set is built with bundle 7 on disk.
        GuideSet.reInitialize(context, BaseSessionState.getInstance(), RECEIVER);
        String insertEvent = "INSERT INTO event (_id, start_time) VALUES (?, ?)";
        org.greenrobot.greendao.database.Database guideDb = GuideDatabase.getDaoSession(
                new File(bundle, "guide.db").getPath(), context, RECEIVER).getDatabase();
        guideDb.execSQL(insertEvent, new Object[]{1, futureStart.toString()});
        // Event 2 starts four days before the others, two days ago, so its reminder is past.
        guideDb.execSQL(insertEvent, new Object[]{2, futureStart.minusDays(4).toString()});
        guideDb.execSQL(insertEvent, new Object[]{3, futureStart.toString()});

        DaoSession app = new GuidebookDatabase(context).newAppSession();
        // Item 1 has a prior of 15 minutes and is the only item that should get an event alarm:
        // item 2's event is past, item 3 carries the true flag, and guide.db has no event 4.
        app.getMyScheduleItemDao().insert(new MyScheduleItem(1L, 7, false, TimeUnit.MINUTES.toMillis(15)));
        app.getMyScheduleItemDao().insert(new MyScheduleItem(2L, 7, false, 0));
        app.getMyScheduleItemDao().insert(new MyScheduleItem(3L, 7, true, 0));
        app.getMyScheduleItemDao().insert(new MyScheduleItem(4L, 7, false, 0));
        // The item starts 3 hours ahead with a prior of 1 hour, so it triggers at now + 2 hours;
        // the test expects it to get id 1.
        app.getDatabase().execSQL("INSERT INTO ad_hoc_schedule_item (start_time, prior) VALUES (?, ?)",
                new Object[]{now + TimeUnit.HOURS.toMillis(3), TimeUnit.HOURS.toMillis(1)});
    }

    /** The scheduled alarms by trigger time, as "action id". */
    private TreeMap<Long, String> alarms() {
        // Keyed by trigger time, so the comparison ignores the order in which alarms are returned.
        // Two alarms at one time would overwrite each other, which these fixtures avoid.
        TreeMap<Long, String> alarms = new TreeMap<>();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(RECEIVER.getName(), intent.getComponent().getClassName());
            // A missing id extra shows as -1.
            alarms.put(alarm.getTriggerAtMs(), intent.getAction() + " " + intent.getLongExtra(ScheduleReminderUtil.EXTRA_ID, -1));
        }
        return alarms;
    }

    @Test
    public void updateSetsTheAlarmsOfVisibleItemsStillAhead() {
        new AlarmUpdater(context, RECEIVER, 7).update();

        TreeMap<Long, String> expected = new TreeMap<>();
        // The start is read in the guide's zone, less 15 minutes; reading it in the machine's zone
        // would shift it by the gap between the two zones.
        expected.put(futureStart.toDateTime(zone).getMillis() - TimeUnit.MINUTES.toMillis(15),
                ScheduleReminderUtil.ACTION_EVENT_ALERT + " 1");
        expected.put(now + TimeUnit.HOURS.toMillis(2), ScheduleReminderUtil.ACTION_AD_HOC_ALERT + " 1");
        assertEquals(expected, alarms());
    }

    @Test
    public void cancelAllLeavesNoAlarmEvenWithTheGuideGone() throws Exception {
        new AlarmUpdater(context, RECEIVER, 7).update();
        new AlarmUpdater(context, RECEIVER, 7).cancelAll();
        // A TreeMap's values() is not a List, so it is copied before being compared with
        // List.of().
        assertEquals(List.of(), List.copyOf(alarms().values()));

        new AlarmUpdater(context, RECEIVER, 7).update();
        // With the bundle deleted and the guide set rebuilt, the guide is gone, yet cancelAll must
        // still clear event 1's alarm, which needs only action, receiver and id to match.
        FileUtils.deleteDirectory(bundle);
        GuideSet.reInitialize(context, BaseSessionState.getInstance(), RECEIVER);
        new AlarmUpdater(context, RECEIVER, 7).cancelAll();
        assertEquals(List.of(), List.copyOf(alarms().values()));
    }
}
