/*
 * Parses a guide bundle's summary.xml from an XmlPullParser in one pass inside the constructor.
 * The identity fields stay final, while the two version numbers stay open to change. The parser
 * must already be set on the document's input and must not yet be past its first element.
 */
package com.sydato.persistence.guideset.guide;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A bundle's summary.xml: one element whose attributes describe the guide, such as
 * {@code <guide id="7" productIdentifier="conf1" timeZone="Europe/Paris" guideVersion="3" bundleVersion="2"/>}.
 */
public class GuideSummary {

    /**
     * Public and mutable, unlike id, productIdentifier and timeZone, which only the constructor
     * sets.
     */
    public int guideVersion;
    public int bundleVersion;

    private final int id;
    private final String productIdentifier;
    private final String timeZone;

    public GuideSummary(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Moves to the first start tag, the guide element, so the attribute reads below apply to
        // it; XmlPullParser throws XmlPullParserException when the next event past whitespace is
        // not a tag.
        parser.nextTag();
        // A missing or non-numeric value reaches parseInt and throws NumberFormatException, and so
        // do the two version reads below; a missing productIdentifier or timeZone is simply kept
        // as null.
        id = Integer.parseInt(parser.getAttributeValue(null, "id"));
        productIdentifier = parser.getAttributeValue(null, "productIdentifier");
        timeZone = parser.getAttributeValue(null, "timeZone");
        guideVersion = Integer.parseInt(parser.getAttributeValue(null, "guideVersion"));
        bundleVersion = Integer.parseInt(parser.getAttributeValue(null, "bundleVersion"));
    }

    public int getId() {
        return id;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    /**
     * The guide's time zone, as a tz database id such as "Europe/Paris".
     */
    public String getTimeZone() {
        return timeZone;
    }
}
