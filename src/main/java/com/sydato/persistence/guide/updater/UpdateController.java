package com.sydato.persistence.guide.updater;

import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.sydato.persistence.GuideBundle;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.GuideDatabase;
import com.sydato.persistence.R;
import com.sydato.persistence.events.GuideCorruptedUpdateFinished;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.rest.ApiUtils;
import com.sydato.rest.Settings;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.util.Util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one guide's update: fetch the manifest, diff it against the stored one, download the
 * changed files into a temporary directory, then copy them into the bundle root with guide.db
 * last. The static guidesUpdating list is shared by every instance, so only one update per product
 * identifier runs at a time.
 */
public class UpdateController implements Callback<GuideManifest> {
    /**
     * Maps a product identifier to (files done, total files) for the progress callback.
     */
    private static Map<String, Pair<Integer, Integer>> progressMap;
    private static List<String> guidesUpdating = Collections.synchronizedList(new ArrayList<>());
    /**
     * Read by each controller when it is created, and cleared by the first of them that finishes
     * having read it set.
     */
    private static boolean needUpdateCorrupted = false;
    private final boolean updateCorrupted = needUpdateCorrupted;

    private File tempDirectory;
    private final GuideBundle guideBundle;
    private final OkHttpClient okHttpClient;
    private final Class<? extends BroadcastReceiver> eventAlarmReceiver;
    private Context appContext;
    private String spaceUid;
    private String productIdentifier;

    // number of downloads that must finish before the update is completed (the manifest is not counted)
    int numFilesAttemptedToUpdate = 0;
    private ArrayList<String> filesToUpdate = new ArrayList<>();
    private ArrayList<String> filesUpdated = new ArrayList<>();
    private HashMap<String, Double> deleteFiles = new HashMap<>();
    private HashMap<String, Double> requestFiles = new HashMap<>();
    private Thread startUpdatesThread = null;
    AtomicInteger finishedThreads = new AtomicInteger(0);
    UpdateControllerListener listener;
    ExecutorService fileThreadPool;
    ExecutorService fileRedownloadThreadPool;

    public UpdateController(Guide guide, String spaceUid, Context appContext, Class<? extends BroadcastReceiver> eventAlarmReceiver, UpdateControllerListener listener) {
        this.guideBundle = GuideBundleFactory.get(guide.getProductIdentifier(), appContext);
        this.okHttpClient = RetrofitProvider.client;
        this.eventAlarmReceiver = eventAlarmReceiver;
        if (progressMap == null) {
            progressMap = Collections.synchronizedMap(new HashMap<>());
        }
        this.productIdentifier = guide.getProductIdentifier();
        this.spaceUid = spaceUid;
        this.appContext = appContext;
        this.listener = listener;
    }

    public static boolean isGuideUpdating(String productIdentifier) {
        return guidesUpdating.contains(productIdentifier);
    }

    public interface UpdateControllerListener extends Serializable {
        void onError();
        void onProgress(int currentFilesDone, int totalFiles);
        void onFinished();
    }

    private boolean needsAppUpdate(GuideManifest manifest) {
        int minimumAppVersion = manifest.getMinAppVersion();
        int appVersionCode = appContext.getResources().getInteger(R.integer.gb_version);

        if (appVersionCode < minimumAppVersion) {
            return true;
        }

        return false;
    }

    private void onError() {
        removeProductIdentifier();
        listener.onError();
    }
    private void onProgress() {
        Pair<Integer, Integer> progress;
        if (progressMap != null) {
            progress = progressMap.get(productIdentifier);
        } else {
            progress = new Pair<>(0, 0);
        }
        listener.onProgress(progress.first, progress.second);
    }

    private void removeProductIdentifier() {
        if (productIdentifier != null) {
            guidesUpdating.remove(productIdentifier);
            progressMap.remove(productIdentifier);
        }
    }

    public static void setNeedUpdateCorrupted(boolean needUpdateCorrupted) {
        UpdateController.needUpdateCorrupted = needUpdateCorrupted;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops base "/a/b" from matching "/a/bc/x". An IOException counts as outside, so callers skip
     * or reject the file.
     */
    private static boolean isWithinDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Downloads every file that needs an update into the temporary directory.
     * The manifest is not downloaded as a separate file.
     */
    private void startUpdates() {

        progressMap.put(productIdentifier, new Pair<>(0, requestFiles.size()));
        // Example: a diff of 4 files including manifest.json means 3 downloads must finish.
        numFilesAttemptedToUpdate = filesToUpdate.size();
        // the manifest is skipped, so it is not counted
        if (filesToUpdate.contains("manifest.json")) {
            numFilesAttemptedToUpdate = numFilesAttemptedToUpdate - 1;
        }

        // limit the number of concurrent downloads
        fileThreadPool = Executors.newFixedThreadPool(5);
        // Retries get their own pool so they do not wait behind first attempts still queued in
        // fileThreadPool.
        fileRedownloadThreadPool = Executors.newFixedThreadPool(5);

        for (String requestFile : filesToUpdate) {

            // the manifest is not downloaded here
            if (requestFile.equalsIgnoreCase("manifest.json")) {
                continue;
            }

            Runnable runnable = new UpdateRunnable(requestFile);
            fileThreadPool.submit(runnable);
        }
    }

    private boolean usesWriteAheadLogging() {
        File root = guideBundle.getRootDirectory();
        // start checking to see if it uses write ahead logging
        File guideDbWal = new File(root, "guide.db-wal");
        File guideDbShm = new File(root, "guide.db-shm");
        return guideDbWal.exists() && guideDbShm.exists();
    }

    // Will be called on guide download when we get the updated manifest from the guide service.
    @Override
    public void onResponse(Call<GuideManifest> call, Response<GuideManifest> response) {

        if (!response.isSuccessful()) {
            onError();
            return;
        }

        if (needsAppUpdate(response.body())) {
            onError();
            return;
        }

        // The runnable's thread is created once per controller.
        final Runnable runnable = new GetUpdateFileListRunnable(response.body());
        if (startUpdatesThread == null) {
            startUpdatesThread = new Thread(runnable);
        }
        
        // Reset before the thread starts so the completion count begins at zero for this manifest.
        finishedThreads = new AtomicInteger(0);

        if (!startUpdatesThread.isAlive()) {
            startUpdatesThread.start();
        }
    }

    @Override
    public void onFailure(Call<GuideManifest> call, Throwable t) {
        onError();
    }

    /**
     * Returns false without fetching when this product is already updating. The mark is cleared by
     * removeProductIdentifier on error, on finish, or when the file list fails. The manifest is
     * fetched asynchronously and answered in onResponse or onFailure.
     */
    public boolean startUpdate(UpdateApi service) {
        synchronized (guidesUpdating) {
            // if the current guide is not updating then start the download
            if (!guidesUpdating.contains(productIdentifier)) {
                guidesUpdating.add(productIdentifier);
                service.getManifest(productIdentifier, spaceUid).enqueue(this);
                return true;
            } else {
                Log.d("Guidebook", "--------The current guide is updating " + productIdentifier + " so we are going to cancel and try to let it finish.");
            }
        }

        return false;
    }

    /**
     * Compares the new manifest with the stored one and starts downloading the changed files
     */
    private class GetUpdateFileListRunnable implements Runnable {


        private GuideManifest newManifest;
        private GuideManifest oldManifest;

        public GetUpdateFileListRunnable(GuideManifest newManifest) {
            this.newManifest = newManifest;
        }

        /**
         * An empty diff is reported through onError, which also clears the updating mark.
         */
        private void getListOfFilesToUpdate() throws JSONException {
            ManifestDiffHelper.Diff diff = ManifestDiffHelper.getFileChanges(oldManifest, newManifest);
            requestFiles.putAll(diff.getFilesToUpdate());
            deleteFiles.putAll(diff.getFilesToDelete());
            filesToUpdate.addAll(diff.getFilesToUpdate().keySet());

            // if there are files to update actually start the updates, otherwise report an error
            if (requestFiles.size() != 0) {
                //Now download all the files (saving them in a temporary location first)
                startUpdates();
            } else {
                onError();
            }
        }
        /**
         *
         * If the manifest was already downloaded it should be in the temp file.  Load it in and compare Guide version and Bundle
         * version. If things match it replaces the new manifest.
         *
         * @param newBundleVersion
         * @param newVersion
         */
        private void loadManifestFromPreviousUpdate(int newBundleVersion, int newVersion) {
            File manifestFile = new File(tempDirectory.toString() + File.separator + "manifest.json");
            try (FileInputStream fileInputStream = new FileInputStream(manifestFile)) {
                BufferedReader manifestBufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));

                Gson gson = RetrofitProvider.getGson();
                GuideManifest tempManifest = gson.fromJson(manifestBufferedReader, GuideManifest.class);

                // check to see if it is the same as the passed manifest
                if (newBundleVersion == tempManifest.getBundleVersion() && newVersion == tempManifest.getGuideVersion()) {
                    newManifest = tempManifest;
                }
            } catch (IOException e) {
                // nothing should be done, this should not stop anything
            }
        }

        private GuideManifest loadOldManifest() {
            File manifestFile = guideBundle.getFile("manifest.json");
            try (FileInputStream manifestStream = new FileInputStream(manifestFile)) {
                BufferedReader manifestBuffer = new BufferedReader(new InputStreamReader(manifestStream));
                Gson gson = RetrofitProvider.getGson();
                return gson.fromJson(manifestBuffer, GuideManifest.class);
            } catch (IOException e) {
                // With no stored manifest, the diff compares against an empty file map and
                // all-zero numbers.
                return new GuideManifest(0, 0, 0, 0, new HashMap<>());
            }
        }

        @Override
        public void run() {
            try {
                oldManifest = loadOldManifest();

                int newVersion = newManifest.getGuideVersion();
                int newBundleVersion = newManifest.getBundleVersion();

                tempDirectory = GuideBundle.getTemporaryGuideBundleDirectory(productIdentifier, appContext);

                // if the tempDirectory already exists then that means that part or all of the update has already been downloaded.
                // DO NOT create the tempDirectory
                // otherwise create the tempDirectory to hold the temporary downloads and the new manifest.
                if (tempDirectory.exists()) {
                    loadManifestFromPreviousUpdate(newBundleVersion, newVersion);
                } else {
                    tempDirectory.mkdir();

                    // save the new manifest in the temporary directory
                    File manifestFile = new File(tempDirectory.toString() + File.separator + "manifest.json");
                    Gson gson = RetrofitProvider.getGson();
                    FileWriter fileWriter = new FileWriter(manifestFile);
                    gson.toJson(newManifest, fileWriter);
                    fileWriter.flush();
                    fileWriter.close();
                }

                getListOfFilesToUpdate();
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                onError();
            }
        }
    }

    private class UpdateRunnable implements Runnable {

        private String requestFile;
        private boolean isRedownload = false;

        UpdateRunnable(String requestFile) {
            this.requestFile = requestFile;
        }

        UpdateRunnable(String requestFile, boolean isRedownload) {
            this.requestFile = requestFile;
            this.isRedownload = isRedownload;
        }

        /**
         * The first failure sleeps 8 seconds on this worker, then queues one retry on the
         * redownload pool. A failed retry stops both pools, interrupting downloads still running,
         * and ends the whole update with onError.
         */
        private void attemptRedownload(final String requestFile) {

            if (!isRedownload) {
                // wait a little while, then try the download once more
                try {
                    // This holds one of the five workers while it sleeps. If shutdownNow
                    // interrupts the sleep, the catch below logs it and no retry is queued.
                    Thread.sleep(8000); // 8 seconds
                    fileRedownloadThreadPool.submit(new UpdateRunnable(requestFile, true));
                } catch (Exception e) {
                    Log.d("Guidebook", "There was an error sleeping...." + e);
                }
            } else {
                fileThreadPool.shutdownNow();
                fileRedownloadThreadPool.shutdownNow();
                UpdateController.this.onError();
                tempDirectory.delete();
            }
        }

        /**
         * guide.db is held back and copied after every other file, so the database is reopened
         * only once the rest of the bundle is in place. directory is joined by plain
         * concatenation, so it must end with a separator. Returns false, keeping the temporary
         * directory, when a file cannot be copied.
         */
        private boolean copyFilesAndDeleteFromTemp(String directory) {
            File[] dirContents = tempDirectory.listFiles();
            File guideDbFile = null;
            // Checked against the existing bundle before any file is replaced.
            boolean usesWriteAheadLogging = UpdateController.this.usesWriteAheadLogging();
            for (File tempFile : dirContents) {
                if (tempFile.getName().equalsIgnoreCase("guide.db")) {
                    guideDbFile = tempFile;
                    continue;    // make sure this is the last file copied
                }

                try {
                    // a folder is merged into the bundle's folder of the same name
                    if (tempFile.isDirectory()) {
                        FileUtils.copyDirectory(tempFile, new File(directory + tempFile.getName()));
                        continue;
                    }
                    // delete it and copy over the old file
                    File oldFile = new File(directory + tempFile.getName());
                    // The copy goes ahead even when the old file is missing or not deleted;
                    // FileOutputStream creates or truncates the target.
                    if (!oldFile.exists() || !oldFile.delete()) {
                        Log.e("Guidebook", "File not deleted: " + oldFile);
                    }
                    try (InputStream in = new FileInputStream(tempFile);
                         OutputStream out = new BufferedOutputStream(new FileOutputStream(directory + tempFile.getName()))) {
                        IOUtils.copyLarge(in, out);
                    }
                } catch (FileNotFoundException e) {
                    Log.e("Guidebook", "file does not exist: " + tempFile);
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    Log.e("Guidebook", "IOException copying file: " + tempFile);
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    Log.e("Guidebook", "Catch all exception : ");
                    e.printStackTrace();
                    return false;
                }
            }

            // if we got the guide database then handle special close operations
            if (guideDbFile != null) {
                try {
                    // check to see if it uses write ahead logging
                    if (usesWriteAheadLogging) {
                        // get the wal and shm files and delete them
                        File guideDbWal = new File(directory + guideDbFile.getName() + "-wal");
                        File guideDbShm = new File(directory + guideDbFile.getName() + "-shm");
                        guideDbWal.delete();
                        guideDbShm.delete();
                    }

                    // final cleanup for db.
                    File oldGuideDb = new File(directory + guideDbFile.getName());
                    oldGuideDb.delete();
                    try (InputStream in = new FileInputStream(guideDbFile);
                         OutputStream out = new BufferedOutputStream(new FileOutputStream(directory + guideDbFile.getName()))) {
                        IOUtils.copy(in, out);
                    }
                    // Reopens at the same path, now holding the new database.
                    GuideDatabase.reopenDatabase(oldGuideDb.getAbsolutePath(), appContext, eventAlarmReceiver);
                } catch (FileNotFoundException e) {
                    Log.e("Guidebook", "file does not exist: " + guideDbFile);
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    Log.e("Guidebook", "IOException copying file: " + guideDbFile);
                    e.printStackTrace();
                    return false;
                }
            }
            // delete the temporary directory and all contents
            Util.deleteDirectory(tempDirectory);
            return true;
        }

        /**
         * Runs after the copy. manifest.json is skipped so the new manifest just copied from the
         * temporary directory stays. Names that resolve outside the bundle root are logged and
         * left alone.
         */
        private void deleteFiles(String directory) {
            // delete the files from the list of deleteFiles in the manifest
            for (String deleteFile : deleteFiles.keySet()) {
                if (deleteFile.equalsIgnoreCase("manifest.json")) {
                    continue;
                }

                File file = new File(directory + deleteFile);
                if (!isWithinDirectory(new File(directory), file)) {
                    Log.e("Guidebook", "File not deleted: " + deleteFile);
                    continue;
                }
                file.delete();
            }
        }


        @Override
        public void run() {
            String encodedFile = null;
            try {
                // URLEncoder turns '/' into %2F and a space into '+', so "images/a b.png" is sent
                // as one path segment, "images%2Fa+b.png".
                encodedFile = URLEncoder.encode(requestFile, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            String url = String.format("%s/service/v5/guides/%s/bundle/%s?space_uid=%s",
                    Settings.getAPIHost(appContext), productIdentifier, encodedFile, spaceUid);

            try {
                // request the file with its version as a query parameter
                HttpUrl versionedUrl = HttpUrl.get(url).newBuilder()
                        .addQueryParameter("version", requestFiles.get(requestFile).toString())
                        .build();

                Request request = ApiUtils.setSecureHeaders(new Request.Builder().url(versionedUrl));
                okhttp3.Response response = okHttpClient.newCall(request).execute();

                if (!response.isSuccessful()) {
                    // Caught below, so a failed response goes to the same retry path as a lost
                    // connection.
                    response.close();
                    throw new IOException(response.message());
                }

                InputStream is = response.body().byteStream();

                if (tempDirectory == null) {
                    tempDirectory = GuideBundle.getTemporaryGuideBundleDirectory(productIdentifier, appContext);
                }

                if (tempDirectory.exists()) {
                    tempDirectory.delete();
                }

                if (!tempDirectory.exists()) {
                    tempDirectory.mkdir();
                }

                File file = new File(tempDirectory.toString() + File.separator + requestFile);
                // requestFile comes from the manifest; a name that escapes the temporary directory
                // is rejected and follows the retry path, so a second rejection ends the update.
                if (!isWithinDirectory(tempDirectory, file)) {
                    throw new IOException("Invalid bundle file name: " + requestFile);
                }
                file.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(file);
                IOUtils.copy(is, os);
                os.close();
                response.close();

                // update the progress for this guide
                synchronized (progressMap) {
                    filesUpdated.add(requestFile);
                    progressMap.put(productIdentifier, new Pair<>(filesUpdated.size(), filesToUpdate.size()));

                    onProgress();
                }
            } catch (MalformedURLException e) {
                Log.e("Guidebook", "Malformed DL URL");
                attemptRedownload(requestFile);
            } catch (IOException e) {
                Log.e("Guidebook", "-- No connection available?!");
                e.printStackTrace();
                attemptRedownload(requestFile);
                return;
            }

            // if there are no more files left to be processed then we are done with the update
            if (UpdateController.this.finishedThreads.addAndGet(1) >= UpdateController.this.numFilesAttemptedToUpdate) {
                fileThreadPool.shutdown();
                fileRedownloadThreadPool.shutdown();

                // Derived again so the finishing steps use this product's temporary directory.
                tempDirectory = GuideBundle.getTemporaryGuideBundleDirectory(productIdentifier, appContext);

                String directory = guideBundle.getRootPath();
                //Copy files and update the db.  Run through contents then place guide in db last
                if (!copyFilesAndDeleteFromTemp(directory)) {
                    UpdateController.this.onError();
                    return;
                }

                deleteFiles(directory);

                Log.d("Guidebook", "Attempting to delete the temporary directory");

                tempDirectory.delete();
                if (updateCorrupted) {
                    setNeedUpdateCorrupted(false);
                    // post an event letting the activities know that it is updated
                    new GuideCorruptedUpdateFinished(productIdentifier).post();
                }

                // Cleared before onFinished so the listener can start a new update for the same
                // guide.
                removeProductIdentifier();
                listener.onFinished();

            }
        }

    }
}
