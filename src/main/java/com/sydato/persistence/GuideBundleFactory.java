/*
 * Maps a product identifier to its bundle folder under the files folder. get always makes that
 * folder, while getExistingOrCreateFromAssets fills a missing one with the files of the assets
 * folder named after the product identifier.
 */
package com.sydato.persistence;

import android.content.Context;
import android.content.res.AssetManager;

import com.sydato.crashlogger.CrashLogger;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the bundle of a guide by its product identifier. Bundles live in the app's files folder,
 * under guides/&lt;productIdentifier&gt;.
 */
public class GuideBundleFactory {

    public static File getGuidesDirectory(Context context) {
        return new File(context.getFilesDir(), "guides");
    }

    /**
     * The guide's bundle, its folder made if it is missing.
     */
    public static GuideBundle get(String productIdentifier, Context context) {
        File rootDirectory = new File(getGuidesDirectory(context), productIdentifier);
        // This also makes the guides folder when needed and does nothing when the folder is
        // already there.
        rootDirectory.mkdirs();
        return new GuideBundle(rootDirectory);
    }

    /**
     * The existing bundle; else a new one filled with the files of the app's assets folder of the
     * same name.
     */
    public static GuideBundle getExistingOrCreateFromAssets(String productIdentifier, Context context) {
        File rootDirectory = new File(getGuidesDirectory(context), productIdentifier);
        // This check must come before get, which would make the folder and so turn it true.
        if (rootDirectory.exists()) {
            return new GuideBundle(rootDirectory);
        }

        GuideBundle guideBundle = get(productIdentifier, context);
        AssetManager assets = context.getAssets();
        try {
            // Only the top-level names of that assets folder are copied, each to the bundle file
            // of the same name. On an IOException the error is logged and the bundle is returned
            // with the files copied so far; as its folder now exists, a later call does not copy
            // again.
            for (String name : assets.list(productIdentifier)) {
                try (InputStream in = assets.open(productIdentifier + "/" + name)) {
                    FileUtils.copyInputStreamToFile(in, guideBundle.getFile(name));
                }
            }
        } catch (IOException e) {
            CrashLogger.logException(e);
        }
        return guideBundle;
    }
}
