/*
 * Creates fragments by reflection through a public no-argument constructor, from a class name
 * given directly or read from a string resource. Any failure, or a class that is not the expected
 * type, yields null instead of throwing.
 */
package cz.jalmevel.cityguide

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

internal fun Context.getFragmentX(@StringRes fragmentClassNameRes: Int, argsBundle: Bundle? = null): Fragment? {
    val fragmentClassName = getString(fragmentClassNameRes)

    return try {
        val fragment =
            Class.forName(fragmentClassName).getConstructor().newInstance() as? Fragment
        fragment?.apply {
            argsBundle?.let { arguments = it }
        }
    } catch (e: Exception) {
        // Reached for a missing class, a missing or non-public no-argument constructor, or an
        // exception thrown by that constructor.
        null
    }
}

private inline fun <reified T: Fragment> Context.getFragment(@StringRes fragmentClassNameRes: Int, argsBundle: Bundle? = null): T? {
    val fragmentClassName = getString(fragmentClassNameRes)

    return try {
        val fragment =
            Class.forName(fragmentClassName).getConstructor().newInstance() as? T
        fragment?.apply {
            argsBundle?.let { arguments = it }
        }
    } catch (e: Exception) {
        null
    }
}

private inline fun <reified T: Fragment> Context.getFragment(fragmentClassName: String, argsBundle: Bundle? = null): T? {

    return try {
        val fragment =
            Class.forName(fragmentClassName).getConstructor().newInstance() as? T
        fragment?.apply {
            argsBundle?.let { arguments = it }
        }
    } catch (e: Exception) {
        null
    }
}
