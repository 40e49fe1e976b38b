/*
 * Reads GPX XML with a namespace-aware pull parser, keeping only track coordinates. While it
 * reads, it remembers the open trk and trkseg: a trkseg attaches to the open trk, a trkpt to the
 * open trkseg, and closing tags clear them. The File overload opens a stream and passes it to the
 * stream overload, which closes it; failures are logged and give null.
 */
package cz.jalmevel.et_kutils.gpx;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks of a GPX file: each trk is a Trek, each trkseg a TrekSegment, each trkpt a TrekPoint.
 * Java, so that parseGpx's platform return type suits callers that expect Gpx as well as Gpx?.
 */
public class Gpx {

    private final List<Trek> treks = new ArrayList<>();

    public List<Trek> getTreks() {
        return treks;
    }

    public static class Trek {
        private final List<TrekSegment> trekSegments = new ArrayList<>();

        public List<TrekSegment> getTrekSegments() {
            return trekSegments;
        }
    }

    public static class TrekSegment {
        private final List<TrekPoint> trekPoints = new ArrayList<>();

        public List<TrekPoint> getTrekPoints() {
            return trekPoints;
        }
    }

    public static class TrekPoint {
        /**
         * Boxed so a trkpt without lat or lon keeps null here rather than failing.
         */
        private final Double latitude;
        private final Double longitude;

        public TrekPoint(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }
    }

    /** Null for a null or unreadable file. */
    public static Gpx parseGpx(File file) {
        if (file == null) return null;
        try {
            // A missing or unreadable file makes FileInputStream throw into the catch below; the
            // path only labels parse errors.
            return parseGpx(new FileInputStream(file), file.getPath());
        } catch (Exception e) {
            Log.e("Gpx", "Cannot read " + file, e);
            return null;
        }
    }

    /** Reads and closes the stream; name only labels errors. Null if the XML is broken. */
    public static Gpx parseGpx(InputStream in, String name) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces processed, getName returns the local name, so prefixed GPX tags
            // still match the cases below.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            // A null encoding lets the parser detect it from the document itself.
            parser.setInput(in, null);
            Gpx gpx = new Gpx();
            Trek trek = null;
            TrekSegment segment = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    // Other tags, such as waypoints, routes or a point's elevation, fall through,
                    // so only track coordinates are read.
                    switch (parser.getName()) {
                        case "trk":
                            trek = new Trek();
                            gpx.treks.add(trek);
                            break;
                        case "trkseg":
                            if (trek != null) {
                                segment = new TrekSegment();
                                trek.trekSegments.add(segment);
                            }
                            break;
                        case "trkpt":
                            if (segment != null) {
                                // A trkpt outside an open trkseg is dropped. A non-numeric lat
                                // makes Double.valueOf throw, so the whole file gives null.
                                segment.trekPoints.add(new TrekPoint(
                                        toDouble(parser.getAttributeValue(null, "lat")),
                                        toDouble(parser.getAttributeValue(null, "lon"))));
                            }
                            break;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // Closing tags clear the open parent: in trk, trkseg, /trkseg, trkpt, /trk the
                    // last trkpt is dropped because segment is null again.
                    if ("trk".equals(parser.getName())) trek = null;
                    if ("trkseg".equals(parser.getName())) segment = null;
                }
            }
            // A document with no trk gives an empty Gpx, not null.
            return gpx;
        } catch (Exception e) {
            Log.e("Gpx", "Cannot parse " + name, e);
            return null;
        } finally {
            // Closing runs on success and on failure; an error from close is ignored so it cannot
            // replace the result.
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static Double toDouble(String value) {
        return value == null ? null : Double.valueOf(value);
    }
}
