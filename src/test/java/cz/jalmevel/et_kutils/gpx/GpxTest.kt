/*
 * Parses GPX from a file or a stream and checks the tracks, segments and points. It also checks
 * that broken or missing input gives null.
 */
package cz.jalmevel.et_kutils.gpx

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GpxTest {
    /**
     * Holds two tracks: the first has a two-point segment and a one-point segment, the second has
     * one empty segment. The waypoint lies outside any track.
     */
    private val gpx = """<?xml version="1.0" encoding="UTF-8"?>
        <gpx version="1.1" creator="test" xmlns="http://www.topografix.com/GPX/1/1">
          <wpt lat="1.0" lon="2.0"/>
          <trk><name>A</name>
            <trkseg>
              <trkpt lat="49.3" lon="14.1"><ele>380</ele></trkpt>
              <trkpt lat="49.31" lon="14.15"/>
            </trkseg>
            <trkseg><trkpt lat="50.0" lon="15.0"/></trkseg>
          </trk>
          <trk><trkseg/></trk>
        </gpx>"""

    @Test
    fun parsesTracksSegmentsAndPoints() {
        // Written to a temp file because this form of parseGpx takes a File.
        val file = File.createTempFile("track", ".gpx").apply { writeText(gpx) }
        val treks = Gpx.parseGpx(file).treks
        assertEquals(2, treks.size)
        assertEquals(listOf(2, 1), treks[0].trekSegments.map { it.trekPoints.size })
        assertEquals(listOf(49.3 to 14.1, 49.31 to 14.15), treks[0].trekSegments[0].trekPoints.map { it.latitude to it.longitude })
        assertEquals(0, treks[1].trekSegments[0].trekPoints.size)
    }

    @Test
    fun brokenXmlGivesNull() {
        // Mismatched tags and a null file both give null rather than throwing.
        assertNull(Gpx.parseGpx("<gpx></trk>".byteInputStream(), "broken"))
        assertNull(Gpx.parseGpx(null))
    }
}
