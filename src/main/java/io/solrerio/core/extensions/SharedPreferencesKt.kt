/*
 * Stores a Double as its raw 64-bit pattern in a Long, so reads return the exact value.
 */
package io.solrerio.core.extensions

import android.content.SharedPreferences

fun SharedPreferences.getDouble(key: String, d: Double) =
    java.lang.Double.longBitsToDouble(getLong(key, java.lang.Double.doubleToRawLongBits(d)))

fun SharedPreferences.Editor.putDouble(key: String, d: Double) =
    putLong(key, java.lang.Double.doubleToRawLongBits(d))
