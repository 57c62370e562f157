/*
 * Works out which bundle files an update must fetch and which it must remove by comparing the file
 * maps of an old and a new manifest; the result is a Diff whose two maps are filled only here.
 */
package com.sydato.persistence.guide.updater;

import java.util.HashMap;
import java.util.Map;

/**
 * Compares two manifests' file lists.
 */
public class ManifestDiffHelper {

    public static class Diff {
        private final HashMap<String, Double> filesToUpdate = new HashMap<>();
        private final HashMap<String, Double> filesToDelete = new HashMap<>();

        /**
         * The files that are new or have another version, at their new version.
         */
        public HashMap<String, Double> getFilesToUpdate() {
            return filesToUpdate;
        }

        /**
         * The files that the new manifest no longer lists, at their old version.
         */
        public HashMap<String, Double> getFilesToDelete() {
            return filesToDelete;
        }
    }

    public static Diff getFileChanges(GuideManifest oldManifest, GuideManifest newManifest) {
        Diff diff = new Diff();
        // A manifest without a files map counts as having no files, so a new one without it marks
        // every old file for deletion.
        Map<String, Double> oldFiles = oldManifest.getFiles() != null ? oldManifest.getFiles() : new HashMap<>();
        Map<String, Double> newFiles = newManifest.getFiles() != null ? newManifest.getFiles() : new HashMap<>();
        for (Map.Entry<String, Double> file : newFiles.entrySet()) {
            // Double.equals treats a missing old entry and any other version alike: for old {a:
            // 1.0, b: 2.0} and new {a: 1.0, b: 3.0, c: 1.0} the updates are b at 3.0 and c at 1.0.
            if (!file.getValue().equals(oldFiles.get(file.getKey()))) {
                diff.filesToUpdate.put(file.getKey(), file.getValue());
            }
        }
        for (Map.Entry<String, Double> file : oldFiles.entrySet()) {
            // For old {a: 1.0, d: 1.0} and new {a: 1.0}, d is deleted at version 1.0.
            if (!newFiles.containsKey(file.getKey())) {
                diff.filesToDelete.put(file.getKey(), file.getValue());
            }
        }
        return diff;
    }
}
