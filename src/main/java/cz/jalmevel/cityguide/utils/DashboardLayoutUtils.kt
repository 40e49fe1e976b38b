/*
 * Computes the dashboard grid (column count, tile width and tile height) from the screen's metrics
 * and fixed phone or tablet preferences, and builds the clickable tile widget for a section.
 * isTablet picks which preference set numberOfComlumns and tileHeight read, and tileWidth drives
 * the column search. The constructor's spacing feeds tileWidth and the column math, and half of it
 * becomes every widget's padding. numberOfComlumns can lower preferredMinColumns, so the instance
 * keeps state between calls.
 */
package cz.jalmevel.cityguide.utils

import android.content.res.Resources

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.NavigationController
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.widget.BasicDashboardWidget
import cz.jalmevel.cityguide.widget.DashboardWidgetV3
import cz.jalmevel.cityguide.widget.DashboardWidgetV4
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlin.math.floor

class DashboardLayoutUtils(private var spacingPx: Int = Defaults.paddingLeft) {

    /**
     * Subtracts one gap per column plus an outer gap from the screen width, then splits the rest
     * evenly; e.g. 1080 px wide, 16 px spacing, 3 columns gives (1080 - 64) / 3 ≈ 338.7 px.
     */
    fun tileWidth(columns: Int): Float {
        return (Resources.getSystem().displayMetrics.widthPixels - (columns + 1) * spacingPx).toFloat() / columns
    }

    /**
     * Uses the physical diagonal in inches; e.g. 1080×2340 px at 400 dpi gives about 2.7 × 5.85
     * in, a diagonal of about 6.44, so it is not a tablet.
     */
    fun isTablet(): Boolean {
        val dm = Resources.getSystem().displayMetrics
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        return Math.sqrt((xInches * xInches + yInches * yInches).toDouble()) >= 6.5
    }

    // počet sloupců zobrazovaných na 1 řádku >>
    //ZOBRAZUJEME KACHLIČKY S HLAVNÍ NABÍDKOU
    fun numberOfComlumns(): Int {

        // Runs only when both values are non-null and keeps the minimum from exceeding the maximum
        // by lowering it to the maximum.
        lets(preferredMaxColumns, preferredMinColumns) { a, b ->
            if (a < b) preferredMinColumns = a
        }

        val isTablet = isTablet()

        print("\n\n\n\n\n\n\n--------------------")

        var result: Int

        // With a minimum set, the result starts from that minimum; otherwise the code further down
        // falls back to the maximum.
        val preferredColumns = if (isTablet) preferrediPadMinColumns else preferredMinColumns
        if (preferredColumns != null) {

            result = preferredColumns

            val pw = if (isTablet) preferrediPadTileWidth else preferredTileWidth

            if (pw != null) {
                val spacingRelativeToPreferredWidth = spacingPx.toFloat() / pw.toFloat()
                // Adds a column only once spacing reaches the preferred width; e.g. 16 px spacing
                // and a 100 px width floors 0.16 to 0.
                val additionSize = floor(spacingRelativeToPreferredWidth).toInt()
                result += additionSize

                val maxCols = if (isTablet) preferrediPadMaxColumns else preferredMaxColumns
                // Replaces the result with the smaller of the minimum and maximum column counts.
                maxCols?.let { result = Math.min(preferredColumns, it) }
            }

            val maxCols = if (isTablet) preferrediPadMaxColumns else preferredMaxColumns
            // Tile width falls as columns grow, so this keeps the largest count up to the maximum
            // whose tiles are still wider than minimalTileWidth in pixels. If none is, result
            // stays at the minimum.
            maxCols?.let { _maxCols ->(preferredColumns.._maxCols).forEach { col ->

                val w = tileWidth(col)
                if (w > minimalTileWidth.getDp()) result = col
            }
            }

            return result
        }

        // With no minimum, the maximum is used, and with neither the result is defaultMinColumns
        // (2).
        result = (if (isTablet) preferrediPadMaxColumns else preferredMaxColumns) ?: return defaultMinColumns

        val pw = if (isTablet) preferrediPadTileWidth else preferredTileWidth
        if (pw != null) {

            val spacingRelativeToPreferredWidth = spacingPx.toFloat() / pw.toFloat()
            val additionSize = floor(spacingRelativeToPreferredWidth).toInt()

            // This lowers the maximum only when the floored ratio is negative.
            if (additionSize < 0) {
                print("    CHYBA: maximální počet sloupců s preferovanou šířkou dlaždice převyšuje šířku obrazovky. Preferuji šířku dlaždice a snižuji počet sloupců.")
                result += additionSize
            }
        }

        return result
    }

    fun tileHeight(tileWidthPx: Int?): Int {
        // Fallback chain: the device's preferred height, then the passed tile width, then the
        // configured default; on tablets the preferred height starts at 150 dp, so it wins.
        return if (isTablet()) preferrediPadTileHeight ?: tileWidthPx ?: defaultTileHeight
        else preferredTileHeight ?: tileWidthPx ?: defaultTileHeight
    }

    /**
     * A null navigator makes the tile ignore clicks. The icon is untinted only for tile type 1.
     */
    fun getWidget(section: SectionBrief, navigator: NavigationController?, columns: Int, bubbleCount: Int? = null) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder> {
        val widget = getWidgetByType()
        widget.icon = Icon(section.iconUrl, if (c.dashboard.dashboardTileType == 1) null else appContext.getETColor(R.color.tileImageColor))
        widget.paddingLeftPx = padding
        widget.paddingRightPx = padding
        widget.paddingTopPx = padding
        widget.paddingBottomPx = padding
        widget.section = section
        widget.bubbleCount = bubbleCount
        widget.columns = columns

        widget.setOnClickListener { navigator?.navigate(section) }
        return widget
    }

    /**
     * Type 2 selects V4, and every other value, including 1, selects V3.
     */
    fun getWidgetByType(): BasicDashboardWidget {
        return when (c.dashboard.dashboardTileType) {
            1 -> DashboardWidgetV3()
            2 -> DashboardWidgetV4()
            else -> DashboardWidgetV3()
        }
    }

    // >> počet sloupců zobrazovaných na 1 řádku

    val padding: Int = spacingPx / 2

    private var preferredTileHeight: Int? = null
    /**
     * Converted from dp to pixels once, when the instance is created.
     */
    private var preferrediPadTileHeight: Int? = 150.getDp()

    private var preferredTileSpacing: Int? = null
    private var preferrediPadTileSpacing: Int? = null

    private var preferredTileWidth: Int? = null //šířka která nám přijde nejlepší
    private var preferrediPadTileWidth: Int? = null

    private var preferredMinColumns: Int? = 2 //minimální počet sloupců >> pohled mobil
    private var preferrediPadMinColumns: Int? = 4

    private var preferredMaxColumns: Int? = 3 //maximální počet sloupců >> pohled mobil
    private var preferrediPadMaxColumns: Int? = 4

    private var preferredTileMargin: Int? = null
    private var preferrediPadTileMargin: Int? = null

    private val defaultMinColumns = 2
    /**
     * Read from configuration when the instance is built, so later config changes don't reach
     * existing instances.
     */
    private val minimalTileWidth = c.dashboard.dashboardTileMinWidthDp // minimální povolená šířka dlaždice
    private val defaultTileHeight = c.dashboard.dashboardTileMinHeightDp
}
