/*
 * Deletes folders through Commons IO deleteQuietly, which absorbs failures and accepts null or a
 * missing path, so callers never see an exception.
 */
package com.sydato.util;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class Util {

    /**
     * Deletes the folder and all it holds; what cannot be deleted is left.
     */
    public static void deleteDirectory(File directory) {
        FileUtils.deleteQuietly(directory);
    }
}
