/*
 * Detects SQLite corruption of a guide database and recovers by forcing a fresh download of that
 * guide. The database path locates the guide's bundle folder, whose name is taken as the product
 * identifier. The handler zeroes the versions in the bundle's manifest.json and in a GuideSummary
 * parsed from summary.xml, builds a Guide from them and starts an UpdateController on the main
 * thread. Meanwhile it stays registered on the default EventBus; when a
 * GuideCorruptedUpdateFinished event for its product identifier arrives, it unregisters and
 * reinitializes GuideSet if the guide is missing from it. newInstance returns the
 * ModernDatabaseErrorHandler subclass, which also implements Android's DatabaseErrorHandler.
 */
package com.sydato.persistence;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sydato.crashlogger.CrashLogger;
import com.sydato.persistence.events.GuideCorruptedUpdateFinished;
import com.sydato.persistence.guide.updater.UpdateApi;
import com.sydato.persistence.guide.updater.UpdateController;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.guideset.guide.GuideSummary;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.rest.rest.RetrofitProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.database.StandardDatabase;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Error handler for all corruption.
 */

public class GuideDatabaseErrorHandler {

    private final Context context;
    private final Class<? extends BroadcastReceiver> eventAlarmReceiver;

    /**
     * Written by each resolveCorruption call and read later by onEvent, so the event check uses
     * the most recently resolved guide.
     */
    private String productIdentifier;
    private UpdateApi updateApi;

    public static GuideDatabaseErrorHandler newInstance(Context context,
                                                        Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        GuideDatabaseErrorHandler databaseErrorHandler =
                new GuideDatabaseErrorHandler(context, eventAlarmReceiver);

        // The returned object is the inner subclass; the instance built just above serves only as
        // its enclosing instance.
        return databaseErrorHandler.new ModernDatabaseErrorHandler(context,
                eventAlarmReceiver);
    }

    private GuideDatabaseErrorHandler(Context context,
                                      Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        this.context = context;
        // Passed to UpdateController.startUpdate when a forced update begins.
        this.updateApi = RetrofitProvider.newBuilderApi(UpdateApi.class);
        this.eventAlarmReceiver = eventAlarmReceiver;
    }

    /**
     * Explicit method to check database for corruption
     *
     * @return true if corrupted
     */
    public boolean isCorrupted(SQLiteDatabase database) {
        boolean isCorrupted;

        try (Cursor c = database.rawQuery("PRAGMA quick_check", null)) {
            c.moveToNext();
            String result = c.getString(0);
            isCorrupted = !"ok".equalsIgnoreCase(result);
        } catch (SQLiteDatabaseCorruptException e) {
            CrashLogger.logException(e);
            isCorrupted = true;
        }
        return isCorrupted;
    }

    /**
     * Explicit method to check database for corruption
     *
     * @return true if corrupted
     */
    public boolean isCorrupted(org.greenrobot.greendao.database.Database database) {
        // Requires a StandardDatabase; any other Database implementation fails this cast with
        // ClassCastException.
        return isCorrupted(((StandardDatabase) database).getSQLiteDatabase());
    }

    /**
     * Handles corruption of the given database.
     */
    public void onCorruption(SQLiteDatabase database) {
        onCorruption(database.getPath());
    }

    /**
     * See {@link #onCorruption(android.database.sqlite.SQLiteDatabase database)}
     */
    public void onCorruption(String databasePath) {
        // A new exception is logged so the corruption is recorded, even though none was thrown
        // here.
        CrashLogger.logException(new SQLiteDatabaseCorruptException());

        // Registering keeps this handler on the bus until onEvent sees the matching update finish.
        // The isRegistered check prevents a second registration if corruption is reported again
        // before then.
        if (resolveCorruption(databasePath)) {

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Repair a corrupted database if possible.
     *
     * @param database sqlite database
     * @return true if we can actually resolve the corruption,
     * false if we cannot resolve the corruption automatically
     */
    public boolean resolveCorruption(SQLiteDatabase database) {
        return resolveCorruption(database.getPath());
    }

    /**
     * Repair a corrupted database if possible.
     *
     * @param database sqlite database
     * @return true if we can actually resolve the corruption,
     * false if we cannot resolve the corruption automatically
     */
    public boolean resolveCorruption(org.greenrobot.greendao.database.Database database) {
        if (database instanceof StandardDatabase) {
            return resolveCorruption(((StandardDatabase) database).getSQLiteDatabase());
        }
        // Other Database wrappers expose no SQLiteDatabase path, so recovery is declined.
        return false;
    }

    /**
     * See {@link #resolveCorruption(android.database.sqlite.SQLiteDatabase)}
     */
    public boolean resolveCorruption(String databasePath) {

        // Example: a database path ending in bundles/abc/guide.db gives a bundle path ending in
        // bundles/abc and the product identifier abc.
        BundleLocator bundleLocator = new BundleLocator(databasePath);
        this.productIdentifier = bundleLocator.getProductIdentifier();

        String pathToBundle = bundleLocator.getBundlePath();
        // Recovery needs both values non-empty and no update already running for this guide.
        // Otherwise it returns false and nothing on disk is touched.
        if (!(TextUtils.isEmpty(productIdentifier) || TextUtils.isEmpty(pathToBundle)) &&
                !UpdateController.isGuideUpdating(productIdentifier)) {

            ManifestUpdater manifestUpdater = new ManifestUpdater(pathToBundle);
            manifestUpdater.updateManifest();

            GuideUpdater guideUpdater = new GuideUpdater(context, this.productIdentifier);
            // The update itself is posted to the main thread, so true is returned before it runs.
            guideUpdater.forceGuideUpdate();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Event bus callback on finished update of corrupted guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuideCorruptedUpdateFinished event) {
        // An event for another guide is ignored; the handler stays registered for its own.
        if (!event.matches(productIdentifier)) {
            return;
        }
        // Only the first matching event is handled; unregistering here stops later events from
        // reaching this handler.
        EventBus.getDefault().unregister(this);

        resetGuideSet(this.productIdentifier);
    }

    private void resetGuideSet(String productIdentifier) {
        GuideSet guideSet = GuideSet.get();
        // Reinitializes only when GuideSet exists but no longer holds this product identifier. If
        // GuideSet is null or still has the guide, nothing happens.
        if (guideSet == null || guideSet.get(productIdentifier) != null) {
            return;
        }
        GuideSet.reInitialize(context.getApplicationContext(),
                BaseSessionState.getInstance(), eventAlarmReceiver);
    }

    /**
     * Both values come only from where the database file sits, so the database must lie directly
     * inside a folder named after the product identifier.
     */
    private class BundleLocator {
        private final String bundlePath;
        private final String prodId;

        public BundleLocator(String databasePath) {
            bundlePath = new File(databasePath).getParent();
            prodId = new File(bundlePath).getName();
        }

        public String getBundlePath() {
            return bundlePath;
        }

        public String getProductIdentifier() {
            return prodId;
        }
    }

    /**
     * Rewrites manifest.json in the bundle folder so that it reports zero for the database file
     * entry, the guide version and the bundle version.
     */
    private class ManifestUpdater {
        private final String GUIDE_DB = "guide.db";
        private final String GUIDE_VERSION = "guideVersion";
        private final String BUNDLE_VERSION = "bundleVersion";
        private final String FILES = "files";

        private final String path;

        public ManifestUpdater(String path) {
            this.path = path;
        }


        /**
         * The file is left untouched when it is absent, unreadable, not valid JSON, or missing any
         * of the needed keys.
         */
        public void updateManifest() {
            File manifestFile = findManifest();
            if (manifestFile == null) {
                return;
            }
            JSONObject manifestJSON = createJsonFrom(manifestFile);
            if (changeManifestProperties(manifestJSON)) {
                writeToManifest(manifestFile, manifestJSON);
            }
        }

        private boolean changeManifestProperties(JSONObject manifest) {
            if (manifest == null || !manifest.has(FILES)) {
                return false;
            }

            try {
                JSONObject files = manifest.getJSONObject(FILES);
                // All three keys must exist before any is changed, so the manifest is either fully
                // zeroed or not written. Example: a manifest with files.guide.db and guideVersion
                // but no bundleVersion is left as it was.
                if (!(files.has(GUIDE_DB) && manifest.has(GUIDE_VERSION) &&
                        manifest.has(BUNDLE_VERSION))) {
                    return false;
                }
                changeProperty(files, GUIDE_DB, 0);
                changeProperty(manifest, GUIDE_VERSION, 0);
                changeProperty(manifest, BUNDLE_VERSION, 0);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        private void changeProperty(JSONObject jsonObject, String property, int value)
                throws JSONException {
            jsonObject.put(property, value);
        }

        private JSONObject createJsonFrom(File manifestFile) {
            JSONObject manifestJSON;
            try {
                manifestJSON = new JSONObject(FileUtils.readFileToString(manifestFile, "utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return manifestJSON;
        }

        private File findManifest() {
            File file = new File(path + File.separator + "manifest.json");
            if (file.exists()) {
                return file;
            } else {
                return null;
            }
        }

        private void writeToManifest(File manifestFile, JSONObject manifest) {
            try {
                // The whole file is replaced with the serialized JSON, encoded as UTF-8 to match
                // the read in createJsonFrom.
                FileUtils.writeByteArrayToFile(manifestFile, manifest.toString().getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a Guide whose summary carries version zero and hands it to an UpdateController so the
     * guide is fetched again.
     */
    private class GuideUpdater {
        private final Context context;
        private final String prodId;

        public GuideUpdater(Context context, String prodId) {
            this.context = context;
            this.prodId = prodId;
        }

        /*
         We need to create the objects used in the update process
         to be able to initiate a forced update.
         */
        private Guide makeGuideObject() {
            // Uses the bundle already on disk for this product identifier, or one created from the
            // app assets when none exists.
            GuideBundle guideBundle = GuideBundleFactory.getExistingOrCreateFromAssets(
                    this.prodId, context);

            GuideSummary guideSummary = makeGuideSummary(guideBundle.getRootPath());
            // Without a readable summary, no Guide is built and forceGuideUpdate does nothing.
            if (guideSummary == null) {
                return null;
            }

            return new Guide(guideBundle, guideSummary,
                    (Application) context.getApplicationContext(),
                    GuideDatabaseErrorHandler.this.eventAlarmReceiver);
        }

        private GuideSummary makeGuideSummary(String rootPath) {
            File summaryFile = new File(rootPath + File.separator + "summary.xml");
            // Parse and I/O failures are printed and give null. try-with-resources closes the
            // stream in every case.
            try (InputStream summaryStream = FileUtils.openInputStream(summaryFile)) {
                XmlPullParser xmlPullParser = XmlPullParserFactory
                        .newInstance()
                        .newPullParser();

                xmlPullParser.setInput(summaryStream, "utf-8");
                GuideSummary guideSummary = new GuideSummary(xmlPullParser);
                modifyGuideSummary(guideSummary);

                return guideSummary;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private void modifyGuideSummary(GuideSummary guideSummary) {
            if (guideSummary != null) {
                // Zeroed like the manifest versions, so the Guide built from this summary also
                // carries version zero.
                guideSummary.guideVersion = 0;
                guideSummary.bundleVersion = 0;
            }
        }

        private void requestGuideUpdate(final Guide guide) {
            // The controller is created and started on the main looper, whichever thread reported
            // the corruption.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This static flag is raised before the controller is built, so it is already
                    // set when startUpdate runs.
                    UpdateController.setNeedUpdateCorrupted(true);
                    // All callbacks are empty; this class reacts to the end of the update in
                    // onEvent instead.
                    UpdateController.UpdateControllerListener listener = new UpdateController.UpdateControllerListener() {
                        @Override
                        public void onProgress(int current, int total) {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onError() {

                        }
                    };
                    // The current space's uid is read when the posted runnable runs, not when the
                    // corruption was reported.
                    UpdateController updateController = new
                            UpdateController(guide, SpacesManager.get().getCurrentSpace().getUid(),
                            context,
                            GuideDatabaseErrorHandler.this.eventAlarmReceiver, listener);

                    updateController.startUpdate(GuideDatabaseErrorHandler.this.updateApi);
                }
            });
        }

        public void forceGuideUpdate() {
            Guide guide = makeGuideObject();
            if (guide != null) {
                requestGuideUpdate(guide);
            }
        }
    }

    /**
     * Combines the handling above with Android's DatabaseErrorHandler, so an instance can be given
     * to SQLiteDatabase when opening a database. Its onCorruption override only forwards to the
     * inherited one.
     */
    @SuppressLint("NewApi")
    private class ModernDatabaseErrorHandler extends GuideDatabaseErrorHandler implements
            DatabaseErrorHandler {

        private ModernDatabaseErrorHandler(Context context,
                                           Class<? extends BroadcastReceiver> eventAlarmReceiver) {
            super(context, eventAlarmReceiver);
        }

        @Override
        public void onCorruption(SQLiteDatabase database) {
            super.onCorruption(database);
        }
    }
}
