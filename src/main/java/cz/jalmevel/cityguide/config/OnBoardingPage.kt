package cz.jalmevel.cityguide.config

/**
 * One page of the onboarding tutorial. imageUrl is an icon URL such as "assets://name"; a page
 * with notification set shows the notification switches.
 */
data class OnBoardingPage(
    val title: String? = null,
    val text: String? = null,
    val imageUrl: String? = null,
    val notification: Boolean = false
)
