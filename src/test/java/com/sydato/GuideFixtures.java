/*
 * Builds guide bundles on the device's storage for Robolectric tests. makeGuide writes
 * summary.xml, then builds guide.db from the schema's CREATE lines, in the folder that
 * GuideBundleFactory gives for the product identifier. idleUntil lets a test wait for work that
 * ends on another thread and posts back to the main looper.
 */
package com.sydato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.persistence.GuideBundleFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Guides on disk as the guide service ships them, for the tests.
 */
public class GuideFixtures {

    /** The app's receiver of alarm broadcasts. */
    public static class AlarmReceiver extends BroadcastReceiver {
        /**
         * Does nothing; tests need only a receiver class to aim alarm intents at and to check them
         * against.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** A downloaded guide: its bundle's summary.xml and an empty guide.db. */
    public static File makeGuide(Context context, String productIdentifier, int id, String timeZone) throws IOException {
        File bundle = GuideBundleFactory.get(productIdentifier, context).getRootDirectory();
        // For example, id 7 with "conf" and "Asia/Tokyo" gives <guide id="7"
        // productIdentifier="conf" timeZone="Asia/Tokyo" guideVersion="1" bundleVersion="1"/>.
        // This is written first because writeStringToFile creates the bundle folder, which
        // openOrCreateDatabase needs to exist.
        write(new File(bundle, "summary.xml"), String.format("<guide id=\"%d\" productIdentifier=\"%s\" "
                + "timeZone=\"%s\" guideVersion=\"1\" bundleVersion=\"1\"/>", id, productIdentifier, timeZone));
        makeDatabase(new File(bundle, "guide.db"));
        return bundle;
    }

    /** A guide database with the tables of guide-schema.sql. */
    public static void makeDatabase(File file) throws IOException {
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String line : IOUtils.readLines(GuideFixtures.class.getResourceAsStream(
                "/com/sydato/persistence/guide/guide-schema.sql"), StandardCharsets.UTF_8)) {
            // Only lines that start with CREATE run, so each CREATE statement in the schema file
            // must sit on one line; every other line is skipped.
            if (line.startsWith("CREATE")) {
                database.execSQL(line);
            }
        }
        database.close();
    }

    public static void write(File file, String text) throws IOException {
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
    }

    /** Runs the main looper, and the clock with it, until the condition holds, for up to 20 seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that is already true returns at once.
        // After 2000 rounds of 10 ms, 20 seconds in all, the method returns without failing and
        // the caller's asserts report. The real sleep gives other threads time to post their
        // results.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
