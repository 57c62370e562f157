/*
 * Tests how a guide database is judged damaged and what happens when one cannot be opened. The
 * first test builds a real SQLite file and checks that it passes. It then overwrites every page
 * after the first and expects both the plain handle and the greenDAO-wrapped handle to be reported
 * as damaged. The second test serves a good guide database from a local guide service and puts an
 * unreadable file in the app's copy. It expects opening that file to throw, the local manifest's
 * versions to be zeroed, and the guide to be dropped from the set until the download brings it
 * back with the served chat option.
 */
package com.sydato.persistence;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sun.net.httpserver.HttpServer;
import com.sydato.GuideFixtures;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.spaces.Space;
import com.sydato.persistence.spaces.SpacesManager;

import org.apache.commons.io.FileUtils;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import guideservice.GuideService;

import static com.sydato.GuideFixtures.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideDatabaseErrorHandlerTest {

    private static final Class<GuideFixtures.AlarmReceiver> RECEIVER = GuideFixtures.AlarmReceiver.class;
    /**
     * The served bundle and the local bundle get the same manifest, with guide.db at version 4.
     * Later the test looks for that entry and guideVersion turned to 0 locally.
     */
    private static final String MANIFEST = "{\"guideVersion\":4,\"bundleVersion\":4,\"minAppVersion\":1,"
            + "\"files\":{\"guide.db\":4,\"summary.xml\":1}}";

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void isCorruptedTellsADamagedDatabaseFromASoundOne() throws Exception {
        File file = new File(context.getCacheDir(), "check.db");
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE t (x TEXT)");
        // 200 rows of about 100 characters each spread the table over pages beyond the first, so
        // overwriting from offset 4096 hits table data and not only the header.
        for (int i = 0; i < 200; i++) {
            database.execSQL("INSERT INTO t (x) VALUES (?)", new Object[]{"row " + i + " ".repeat(100)});
        }
        GuideDatabaseErrorHandler handler = GuideDatabaseErrorHandler.newInstance(context, RECEIVER);
        assertFalse(handler.isCorrupted(database));
        database.close();

        // Page 1, the header and schema, stays; the table's pages after it are overwritten.
        try (RandomAccessFile damaged = new RandomAccessFile(file, "rw")) {
            // The garbage is the file's length less the first 4096 bytes, so the file keeps its
            // size and only the contents after page 1 change.
            byte[] garbage = new byte[(int) damaged.length() - 4096];
            Arrays.fill(garbage, (byte) 0x5a);
            damaged.seek(4096);
            damaged.write(garbage);
        }
        // Reopened with an error handler that does nothing, so a corruption reported during the
        // open does not reach Android's default handler, which deletes the file.
        // NO_LOCALIZED_COLLATORS keeps the open from touching the android_metadata table.
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS, db -> { });
        assertTrue(handler.isCorrupted(database));
        // The greenDAO wrapper around the same damaged handle must be judged the same way, so both
        // kinds of handle are checked.
        assertTrue(handler.isCorrupted(new StandardDatabase(database)));
    }

    @Test
    public void aCorruptedGuideDatabaseIsRepairedFromTheGuideService() throws Exception {
        // The served folder carries the guide's name and holds a sound database with a chat option
        // row. The broken local copy lacks that row, so the last check can tell a repaired file
        // apart.
        File servedGuide = served.newFolder("conf");
        GuideFixtures.makeDatabase(new File(servedGuide, "guide.db"));
        SQLiteDatabase servedDb = SQLiteDatabase.openDatabase(new File(servedGuide, "guide.db").getPath(), null, 0);
        servedDb.execSQL("INSERT INTO guide_option (key, value) VALUES (?, ?)", new Object[]{"chat", "1"});
        servedDb.close();
        write(new File(servedGuide, "manifest.json"), MANIFEST);
        // Port 0 takes any free port, and the property points the app's API host at it.
        HttpServer server = GuideService.start(served.getRoot(), 0);
        System.setProperty("sydato.apiHost", "http://localhost:" + server.getAddress().getPort());
        SpacesManager.get().setCurrentSpace(new Space("space"));
        GuideSet.reInitialize(context, BaseSessionState.getInstance(), RECEIVER);

        File bundle = GuideFixtures.makeGuide(context, "conf", 9, "UTC");
        write(new File(bundle, "manifest.json"), MANIFEST);
        // Plain text in place of the database makes every open of this path fail.
        write(new File(bundle, "guide.db"), "this is no database");
        String path = new File(bundle, "guide.db").getPath();

        assertThrows(SQLiteException.class, () -> GuideDatabase.getDaoSession(path, context, RECEIVER));
        // After the failed open, the local manifest must carry 0 for guide.db and for
        // guideVersion.
        String zeroed = FileUtils.readFileToString(new File(bundle, "manifest.json"), StandardCharsets.UTF_8);
        assertTrue(zeroed, zeroed.contains("\"guide.db\":0") && zeroed.contains("\"guideVersion\":0"));
        assertNull(GuideSet.get().get("conf"));

        // The finished event reaches the handler, which re-initialises the set that lacked the guide.
        GuideFixtures.idleUntil(() -> GuideSet.get().get("conf") != null);
        server.stop(0);
        // 9 is the id given to makeGuide above, and it must survive the repair.
        assertEquals(9, GuideSet.get().get("conf").getId());
        // chat reads true only if the database now on disk is the served one, whose guide_option
        // row was added above.
        assertTrue(new GuideOptionPersistence(GuideDatabase.getDaoSession(path, context, RECEIVER)).chat());
    }
}
