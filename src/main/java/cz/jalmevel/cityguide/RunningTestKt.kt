/*
 * JvmName fixes the Java class name; only ClassNotFoundException is caught, so any other loading
 * error propagates.
 */
@file:JvmName("RunningTestKt")

package cz.jalmevel.cityguide

/**
 * True inside a test run: JUnit is on the class path only there.
 */
fun isRunningTest(): Boolean = try {
    Class.forName("org.junit.Test")
    true
} catch (e: ClassNotFoundException) {
    false
}
