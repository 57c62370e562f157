/*
 * Wraps a guide bundle's root folder and builds paths inside it; nothing here checks that a file
 * exists or creates a folder. The temporary update folder lives under the app's cache folder
 * instead.
 */
package com.sydato.persistence;

import android.content.Context;

import java.io.File;

/**
 * A downloaded guide's folder: its guide.db, summary.xml, manifest.json and the other bundle files.
 */
public class GuideBundle {

    private final File rootDirectory;

    public GuideBundle(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    /**
     * The folder where an update of the guide gathers its files before they are copied into the
     * bundle. It is not created here.
     */
    public static File getTemporaryGuideBundleDirectory(String productIdentifier, Context context) {
        return new File(context.getCacheDir(), productIdentifier);
    }

    public File getRootDirectory() {
        return rootDirectory;
    }

    /**
     * The root folder's path with a separator at its end, so a file name can be joined to it.
     */
    public String getRootPath() {
        // For a root folder named x the path ends in x followed by File.separator.
        return rootDirectory.getAbsolutePath() + File.separator;
    }

    public File getFile(String name) {
        return new File(rootDirectory, name);
    }
}
