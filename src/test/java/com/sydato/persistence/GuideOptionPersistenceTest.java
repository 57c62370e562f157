/*
 * Checks how GuideOptionPersistence turns rows of a guide's guide_option table into switches. Each
 * getter reads one key, and only the value "1" counts as on. A missing key gives a default, and a
 * null session gives every default.
 */
package com.sydato.persistence;

import android.app.Application;

import com.sydato.GuideFixtures;
import com.sydato.persistence.guide.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GuideOptionPersistenceTest {

    /**
     * Fixed getter order. The expected lists below follow it, so changing the order here means
     * changing them too.
     */
    private static List<Boolean> options(GuideOptionPersistence persistence) {
        return List.of(persistence.chat(), persistence.feedPostingDisabled(), persistence.mysSyncing(),
                persistence.rating(), persistence.sessionContentGated(), persistence.sessionPostingDisabled(),
                persistence.sharing(), persistence.timeZoneLocked());
    }

    @Test
    public void eachOptionReadsItsOwnKeyWhereOnlyOneMeansOn() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File bundle = GuideFixtures.makeGuide(context, "options", 1, "UTC");
        DaoSession session = GuideDatabase.getDaoSession(new File(bundle, "guide.db").getPath(), context,
                GuideFixtures.AlarmReceiver.class);
        // allowRating holds "true" rather than "1", so rating must read as off.
        String[][] stored = {{"chat", "1"}, {"disableFeedPosting", "0"}, {"mysSyncing", "1"},
                {"allowRating", "true"}, {"sessionContentGated", "1"}, {"sharing", "0"}};
        for (String[] option : stored) {
            session.getDatabase().execSQL("INSERT INTO guide_option (key, value) VALUES (?, ?)", option);
        }
        // sessionDiscussionPostingDisabled and timeZoneLocked are missing.
        assertEquals(List.of(true, false, true, false, true, false, false, true),
                options(new GuideOptionPersistence(session)));

        // An explicit "0" turns timeZoneLocked off, though its absence left it on.
        session.getDatabase().execSQL("INSERT INTO guide_option (key, value) VALUES (?, ?)",
                new String[]{"timeZoneLocked", "0"});
        assertEquals(false, new GuideOptionPersistence(session).timeZoneLocked());

        // With no session every option falls back to the default it has for a missing key: off,
        // except timeZoneLocked.
        assertEquals(List.of(false, false, false, false, false, false, false, true),
                options(new GuideOptionPersistence(null)));
    }
}
