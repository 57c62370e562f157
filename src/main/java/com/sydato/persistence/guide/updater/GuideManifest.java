/*
 * Data holder for a parsed manifest.json, whose values are given to the constructor and never
 * changed by this class; ManifestDiffHelper compares the files maps of two manifests.
 */
package com.sydato.persistence.guide.updater;

import java.util.HashMap;

/**
 * A guide bundle's manifest.json: the guide's and bundle's versions, the lowest app version that
 * can read the bundle, the manifest format's version, and each file's version by name.
 */
public class GuideManifest {

    private int guideVersion;
    private int bundleVersion;
    private int minAppVersion;
    private int formatVersion;
    /**
     * File names map to version numbers as doubles; getFiles returns this same map, so a caller
     * that changes it changes the manifest.
     */
    private HashMap<String, Double> files;

    public GuideManifest(int guideVersion, int bundleVersion, int minAppVersion, int formatVersion,
                         HashMap<String, Double> files) {
        this.guideVersion = guideVersion;
        this.bundleVersion = bundleVersion;
        this.minAppVersion = minAppVersion;
        this.formatVersion = formatVersion;
        this.files = files;
    }

    public int getGuideVersion() {
        return guideVersion;
    }

    public int getBundleVersion() {
        return bundleVersion;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public HashMap<String, Double> getFiles() {
        return files;
    }
}
