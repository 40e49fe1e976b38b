/*
 * Builds a Retrofit implementation of the interface K from the Retrofit instance held by the given
 * client config, DefaultClientConfig by default.
 */
package cz.jalmevel.et_importer.experimental

import cz.jalmevel.et_importer.data.BasePreparatorClientConfig
import cz.jalmevel.et_importer.data.DefaultClientConfig
import retrofit2.Retrofit

@Suppress("NOTHING_TO_INLINE")
class ClientCreator {
    companion object {
        inline fun <reified K> create(cfg: BasePreparatorClientConfig = DefaultClientConfig()): K {
            val retrofit: Retrofit = cfg.retrofit
            return retrofit.create(K::class.java)
        }
    }
}
