@file:JvmName("ContextUtilsKt")

package cz.jalmevel.et_kutils

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * The application context of the running BaseApp.
 */
val appContext: Context
    get() = BaseApp.instance.applicationContext

@JvmName("appContextOf")
fun getAppContext(): Context = appContext

fun Context.getETColor(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

@JvmName("getETColorOf")
fun getETColor(context: Context, @ColorRes res: Int): Int = context.getETColor(res)

/**
 * Any receiver: the colour is resolved through the application context.
 */
fun Any.etColor(@ColorRes res: Int): Int = appContext.getETColor(res)

fun EtColorRes(@ColorRes res: Int): Int = appContext.getETColor(res)

/**
 * A null tint keeps the drawable's own colours. The drawable is mutated first, so the tint does
 * not leak into other users of the same resource.
 */
fun Context.getETDrawable(@DrawableRes res: Int, @ColorInt tint: Int? = null): Drawable? =
    AppCompatResources.getDrawable(this, res)?.mutate()?.also { d -> tint?.let { d.setTint(it) } }

@JvmName("getETDrawableOf")
fun getETDrawable(context: Context, @DrawableRes res: Int, @ColorInt tint: Int? = null): Drawable? =
    context.getETDrawable(res, tint)

fun etDrawable(view: View, @DrawableRes res: Int, @ColorInt tint: Int? = null): Drawable? =
    view.context.getETDrawable(res, tint)

fun Context.getETBitmap(@DrawableRes res: Int): Bitmap = getETDrawable(res)!!.toBitmap()

fun Any.toast(msg: String) = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()

fun Context.showOkDialog(title: String, msg: String) {
    AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, null).show()
}

@JvmName("showOkDialogOf")
fun showOkDialog(context: Context, title: String, msg: String) = context.showOkDialog(title, msg)

fun showYesNoDialog(
    context: Context, title: String, msg: String,
    onYes: (DialogInterface, Int) -> Unit, onNo: (DialogInterface, Int) -> Unit = { d, _ -> d.dismiss() }
) {
    AlertDialog.Builder(context).setTitle(title).setMessage(msg)
        .setPositiveButton(android.R.string.yes, onYes)
        .setNegativeButton(android.R.string.no, onNo)
        .show()
}
