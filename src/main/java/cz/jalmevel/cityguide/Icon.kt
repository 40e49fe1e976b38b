/*
 * Wraps an icon URL together with the tint, state and set list that IconManager reads when it
 * draws the icon. The drawable is looked up again on every read and is never stored.
 */
package cz.jalmevel.cityguide

import android.graphics.drawable.Drawable
import cz.jalmevel.cityguide.utils.IconManager
import cz.jalmevel.cityguide.utils.IconStateType

/**
 * An icon given by a URL such as "assets://name?tint=RRGGBB&set=2". tint is used when the URL
 * has no tint parameter; setList replaces the configured icon sets when not null.
 */
class Icon(
    val url: String?,
    defaultTint: Int? = null,
    iconState: IconStateType = IconStateType.DEFAULT
) {
    var tint: Int? = defaultTint
    var state: IconStateType = iconState
    var setList: List<String>? = null

    /**
     * Resolved on every read, so changes of tint or state apply. Without a URL the default icon
     * is used. Callers read it both as a property and as getDrawable().
     */
    val drawable: Drawable
        @JvmName("drawable") get() = if (url == null) IconManager.defaultIcon else IconManager.icon16(this)

    fun getDrawable(): Drawable = drawable
}
