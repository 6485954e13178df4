/*
 * Wraps android.util.Log so every message goes out under one shared tag. Each level has a
 * message-only overload that forwards with a null throwable, and debug and error are aliases for d
 * and e.
 */
package io.solrerio.core.extensions

import android.util.Log

object AppLogger {
    private const val TAG = "app_we"

    fun v(s: String?) {
        v(s, null)
    }

    fun d(s: String?) {
        d(s, null)
    }

    fun i(s: String?) {
        i(s, null)
    }

    fun w(s: String?) {
        w(s, null)
    }

    fun e(s: String?) {
        e(s, null)
    }

    fun wtf(msg: String) {
        wtf(msg, null)
    }

    // Callers across the app log through debug/error as well as d/e.
    fun debug(s: String?) = d(s)

    /**
     * The throwable defaults to null, so both error(msg) and error(msg, t) end up in e(s, t).
     */
    fun error(s: String?, t: Throwable? = null) = e(s, t)

    fun v(s: String?, e: Throwable?) {
        Log.v(TAG, s, e)
    }

    fun d(s: String?, e: Throwable?) {
        Log.d(TAG, s, e)
    }

    fun i(s: String?, e: Throwable?) {
        Log.i(TAG, s, e)
    }

    fun w(s: String?, e: Throwable?) {
        Log.w(TAG, s, e)
    }

    fun e(s: String?, e: Throwable?) {
        Log.e(TAG, s, e)
    }

    fun wtf(msg: String, e: Throwable?) {
        Log.wtf(TAG, msg, e)
    }
}
