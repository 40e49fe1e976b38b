/*
 * Lets an OkHttp builder chain add the Flipper network interceptor inline.
 */
@file:JvmName("FlipperExtKt")

package cz.jalmevel.et_kutils

import okhttp3.OkHttpClient

fun OkHttpClient.Builder.addFlipperInterceptor() = FlipperManager.addFlipperInterceptor(this)
