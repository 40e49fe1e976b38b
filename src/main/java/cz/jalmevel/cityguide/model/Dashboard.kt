package cz.jalmevel.cityguide.model

/** Dashboard layout of a city: tile variant (1 or 2) and minimal tile sizes in dp. */
data class Dashboard(
    val columnCount: Int = 2,
    val dashboardTileType: Int = 1,
    val dashboardTileMinWidthDp: Int = 100,
    val dashboardTileMinHeightDp: Int = 100
)
