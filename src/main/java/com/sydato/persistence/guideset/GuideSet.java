/*
 * Keeps one static set of the downloaded guides, rebuilt by reInitialize from the guide folders on
 * disk and read through get. The lookups walk the list and return the first match, or null.
 * reInitialize replaces the whole set at once, so a set obtained earlier keeps its old guides.
 */
package com.sydato.persistence.guideset;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Xml;

import com.sydato.crashlogger.CrashLogger;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.GuideBundle;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.guideset.guide.GuideSummary;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The guides downloaded on this device, one set for the app.
 */
public class GuideSet {

    private static GuideSet instance;

    private final List<Guide> guides;

    private GuideSet(List<Guide> guides) {
        this.guides = guides;
    }

    /**
     * The set, or null until reInitialize has built it.
     */
    public static GuideSet get() {
        return instance;
    }

    /**
     * Builds the set anew from the bundles on disk that hold a readable summary.xml.
     */
    public static void reInitialize(Context context, BaseSessionState sessionState,
                                    Class<? extends BroadcastReceiver> eventAlarmReceiver) {
        List<Guide> guides = new ArrayList<>();
        // listFiles gives null when the guides folder is missing or cannot be read, which is
        // treated as an empty folder; its order is not fixed, so with two guides of the same id
        // the one found may vary.
        File[] bundleDirectories = GuideBundleFactory.getGuidesDirectory(context).listFiles();
        for (File bundleDirectory : bundleDirectories != null ? bundleDirectories : new File[0]) {
            File summaryFile = new File(bundleDirectory, "summary.xml");
            if (!summaryFile.exists()) {
                continue;
            }
            try (InputStream in = new FileInputStream(summaryFile)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "utf-8");
                // Each guide gets its own bundle, its summary parsed from the file as UTF-8, the
                // application context and the alarm receiver class; try-with-resources closes the
                // stream.
                guides.add(new Guide(new GuideBundle(bundleDirectory), new GuideSummary(parser),
                        (Application) context.getApplicationContext(), eventAlarmReceiver));
            } catch (IOException | XmlPullParserException e) {
                // A summary that cannot be read or parsed only leaves that guide out; the others
                // are still added.
                CrashLogger.logException(e);
            }
        }
        // The new set is published only after every folder has been read.
        instance = new GuideSet(guides);
    }

    /**
     * The downloaded guide of that id, or null.
     */
    public Guide getDownloadedWithId(int guideId) {
        for (Guide guide : guides) {
            if (guide.getId() == guideId) {
                return guide;
            }
        }
        return null;
    }

    /**
     * The guide of that product identifier, or null.
     */
    public Guide get(String productIdentifier) {
        for (Guide guide : guides) {
            if (guide.getProductIdentifier().equals(productIdentifier)) {
                return guide;
            }
        }
        return null;
    }
}
