package com.sydato.persistence;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.migration.DaoGuideEventProvider;
import com.sydato.persistence.migration.GuideEventProvider;
import com.sydato.persistence.migration.GuideGuideProvider;
import com.sydato.persistence.migration.GuideProvider;
import com.sydato.persistence.util.ScheduleReminderUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Cancels or rebuilds the reminder alarms for one guide's MySchedule items, all delivered to the
 * given receiver class.
 */
public class AlarmUpdater {

    private int guideId;
    private Context context;
    private Class<? extends BroadcastReceiver> receiver;
    private GuideProvider guideProvider;
    private GuideEventProvider guideEventProvider;

    public AlarmUpdater(Context context, Class<? extends BroadcastReceiver> receiver, int guideId) {
        this.context = context;
        this.receiver = receiver;
        this.guideProvider = new GuideGuideProvider(GuideSet.get().getDownloadedWithId(guideId));
        this.guideEventProvider = new DaoGuideEventProvider(context, receiver);
        this.guideId = guideId;
    }

    /**
     * guideId keeps its default of 0 here, so cancelAll falls back to 0 whenever the provider
     * yields no non-negative id.
     */
    public AlarmUpdater(Context context, Class<? extends BroadcastReceiver> receiver, GuideProvider guideProvider) {
        this.context = context;
        this.receiver = receiver;
        this.guideProvider = guideProvider;
        this.guideEventProvider = new DaoGuideEventProvider(context, receiver);
    }

    /**
     * Cancel all event schedulers for the given guide.
     */
    public void cancelAll() {
        // -1 means the provider gave no id, which includes when it throws. In that case the stored
        // guideId is used instead.
        int correctGuideId = -1;

        // Get the guide id from the guide provider.
        try {
            correctGuideId = guideProvider.getGuideId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keep the stored guide id when the provider has no valid one.
        guideId = (correctGuideId >= 0 ? correctGuideId : guideId);

        // Query all MySchedule items for the guide.
        List<MyScheduleItem> myScheduleItems = new GuidebookDatabase(context).newAppSession()
                .getMyScheduleItemDao()
                .queryBuilder()
                .where(MyScheduleItemDao.Properties.GuideId.eq(guideId))
                .list();

        // Cancel the alarm for each item.
        for (MyScheduleItem myScheduleItem : myScheduleItems) {
            ScheduleReminderUtil.cancelEventAlertAlarm(context, receiver, myScheduleItem.getId(), null, null);
        }

        // Cancel the ad hoc alarms.
        ScheduleReminderUtil.cancelAdHocScheduleAlarms(context, receiver);
    }

    /**
     * Updates an alarm scheduling for the given MySchedule items of the guide.
     */
    public void update() {
        // Get all the MySchedule items that are visible.
        QueryBuilder<MyScheduleItem> queryBuilder = new GuidebookDatabase(context).newAppSession()
                .getMyScheduleItemDao()
                .queryBuilder();
        // Hidden items are neither cancelled nor re-created by this method.
        List<MyScheduleItem> myScheduleItemList = queryBuilder.where(queryBuilder.and(MyScheduleItemDao.Properties.GuideId.eq(guideProvider.getGuideId()),
                MyScheduleItemDao.Properties.Hidden.eq(false))).list();

        // Re-create the alarms, cancelling any existing one first.
        for (MyScheduleItem myScheduleItem : myScheduleItemList) {
            // Cancelling comes before the guide and event checks, so a guide or event that has
            // gone leaves no old alarm behind.
            ScheduleReminderUtil.cancelEventAlertAlarm(context, receiver, myScheduleItem.getId(), null, null);

            // The guide no longer exists.
            if (!guideProvider.exists()) { continue; }

            GuideEvent guideEvent = guideEventProvider.getGuideEvent(guideProvider, myScheduleItem.getId());

            // The event is no longer in the guide.
            if (guideEvent == null) { continue; }

            boolean isReminderInFuture = ScheduleReminderUtil.isReminderInFuture(
                    guideEvent, guideProvider.getDateTimeZone(), myScheduleItem.getPrior());

            // Only create an alarm for items that haven't already passed.
            if (isReminderInFuture) {
                // getPrior is in milliseconds and is cut down to whole minutes, for example 900000
                // ms gives 15 and 90000 ms gives 1.
                long minutes = TimeUnit.MILLISECONDS.toMinutes(myScheduleItem.getPrior());
                // The event's dates are initialised in the guide's time zone before the alarm is
                // built from them.
                guideEvent.initDates(guideProvider.getDateTimeZone());
                Guide guide = GuideSet.get().getDownloadedWithId(guideProvider.getGuideId());
                ScheduleReminderUtil.createEventAlertAlarm(context, receiver,
                        (int) minutes, guideEvent,
                        guideProvider.getProductIdentifier(), guide, false);
            }
        }

        // Update the ad hoc alarms.
        ScheduleReminderUtil.updateAdHocScheduleAlarms(context, receiver);
    }
}
