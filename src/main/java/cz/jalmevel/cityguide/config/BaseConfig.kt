/*
 * Holds configuration values in the fields of subclasses and refreshes them from Firebase Remote
 * Config. updateSync first registers every field's current value as the default under the field's
 * name. It then fetches and activates, and reassignVars writes the fetched values back into the
 * same fields by reflection. The correct setter is chosen from the field's JVM type name, and
 * JSON-valued fields are parsed with Moshi plus the Kotlin reflection adapter factory. Because
 * this::class.java is the runtime class, only fields declared directly on that class take part.
 */
package cz.jalmevel.cityguide.config

import android.graphics.Color
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.et_kutils.DevPrefs
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class BaseConfig {

    /**
     * Suspends until the fetch listener runs and resumes with true only when the fetch succeeded.
     * On failure the fields keep their current values.
     */
    suspend fun updateSync() : Boolean = suspendCoroutine { cont ->
        // current field values serve as the remote config defaults
        val hm = HashMap<String,Any?>()

        for (field in this::class.java.declaredFields) {
            // Names starting with $ and serialVersionUID are not config keys, so they are left out
            // of both the defaults and the reassignment.
            if ( ! field.name.startsWith("\$") && field.name != "serialVersionUID" ) {
                field.isAccessible = true
                hm[field.name] = field.get(this)
            }
        }

        with(FirebaseRemoteConfig.getInstance()) {
            setConfigSettings(FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(DevPrefs.isDevOrDebug())
                .build())

            setDefaults(hm)
            // An expiration of 0 seconds asks for fresh values on every call rather than reusing
            // cached ones.
            fetch(0).addOnCompleteListener { task ->
                val ok = if (task.isSuccessful) {
                    // Activation must come first, otherwise the getters in reassignVars would
                    // still return the previously active values or the defaults.
                    activateFetched()
                    reassignVars(this)
                    true
                } else {
                    false
                }
                cont.resume(ok)
            }
        }
    }


    private fun reassignVars(cfg : FirebaseRemoteConfig) {
        for (field in this::class.java.declaredFields) {
            if ( ! field.name.startsWith("\$") && field.name != "serialVersionUID") {
                var obj : Any? = null
                // Primitive fields appear as "long", "double" and "boolean", and a byte array
                // appears as "[B". A field of any other type leaves obj null and keeps its value.
                when (field.type.name) {
                    "java.lang.String" -> {
                        obj = cfg.getString(field.name)
                    }

                    "long" -> {
                        obj = cfg.getLong(field.name)
                    }

                    "[B" -> {
                        obj = cfg.getByteArray(field.name)
                    }

                    "double" -> {
                        obj = cfg.getDouble(field.name)
                    }

                    "boolean" -> {
                        obj = cfg.getBoolean(field.name)
                    }

                    "cz.jalmevel.cityguide.config.EtColor" -> {
                        // Color.parseColor throws IllegalArgumentException for strings it cannot
                        // parse, for example ones not in #RRGGBB or #AARRGGBB form.
                        val androidColor = Color.parseColor(cfg.getString(field.name))
                        obj = EtColor(androidColor)
                    }

                    "cz.jalmevel.cityguide.config.Example" -> {
                        obj = getExample(cfg.getString((field.name)))
                    }

                    "cz.jalmevel.cityguide.config.DefectCategories" -> {
                        obj = getListDefectsCategories(cfg.getString((field.name)))
                    }
                }

                field.isAccessible = true
                // Only non-null results are written, so a null from a parser cannot clear a field.
                obj?.also { o ->  field.set(this, o) }
            }
        }
    }

    /**
     * Expects a JSON array of DefectCategory objects. If it decodes to null, the result wraps an
     * empty list instead.
     */
    private fun getListDefectsCategories(json: String): DefectCategories {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val type = Types.newParameterizedType(MutableList::class.java, DefectCategory::class.java)
        val adapter: JsonAdapter<MutableList<DefectCategory>> = moshi.adapter(type)
        val list = adapter.fromJson(json)
        if (list != null) {
            return DefectCategories(list)
        }

        return DefectCategories(mutableListOf())
    }

    private fun getExample(json: String) : Example {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val adapter: JsonAdapter<Example> = moshi.adapter(Example::class.java)
        // A null decode falls back to Example(1,"x").
        return adapter.fromJson(json) ?: Example(1,"x")
    }
}
