/*
 * Dispatches a Runnable to one of several unrelated deferred tasks, chosen by the integer a and
 * applied to the object b, which each branch casts to the type it expects. The caller must pair a
 * with an object of the matching type, or the cast throws ClassCastException when run() executes.
 * Several branches read and write the target's fields under that object's own lock. The emoji
 * branch is split out into the private helper a(). Values of a with no branch of their own,
 * including 10, fall to the else branch, which expects a Balloon.
 */
package androidx.activity

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.util.Log
import androidx.appcompat.widget.c1_2
import androidx.appcompat.widget.h1_2
import androidx.emoji2.text.o_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.i0_2
import com.microsoft.identity.common.java.cache.SharedPreferencesAccountCredentialCacheWithMemoryCache
import com.skydoves.balloon.Balloon
import g8.j0_2
import app.ui.callbacks.g_2
import y1.b0_2

/**
 * Runs one of several deferred tasks on [b]; [a] selects which one.
 */
class k_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {

    // Loads the emoji font and hands the metadata, or the failure, to the pending callback.
    private fun a() {
        val loader = b as androidx.emoji2.text.m_2.b_2

        // Checking h under lock d first means nothing is fetched when no callback is waiting, and
        // the early return also skips the later b() call.
        synchronized(loader.d) {
            if (loader.h == null) return
        }

        try {
            val fontInfo = loader.d()
            // The result code in e decides the path: 0 continues, and any other value throws here
            // and is reported through the catch block below.
            val resultCode = fontInfo.e

            if (resultCode == 2) {
                synchronized(loader.d) {}
            }

            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }

            // The nested try/finally pairs close each Trace.beginSection with its own endSection
            // even when typeface or buffer creation throws, so trace sections stay balanced.
            val metadataRepo = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")

                val typeface = b0.e.a.b(loader.a, arrayOf(fontInfo), 0)
                val buffer = b0.l_2.e(loader.a, fontInfo.a)

                // A null from either step becomes an exception, so the failure reaches the
                // callback through the catch block instead of building metadata from missing data.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }

                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    // As the last expression of the try, this constructed value becomes
                    // metadataRepo.
                    androidx.emoji2.text.p_2(typeface, o_2.a(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            // The callback is read again under the lock because it may have changed since the
            // first check; the safe call skips delivery if it is now null.
            synchronized(loader.d) {
                loader.h?.b(metadataRepo)
            }
            // b() runs after delivery on both the success and the failure path.
            loader.b()
        } catch (th: Throwable) {
            // Any Throwable, including the RuntimeExceptions thrown above for a nonzero code or a
            // missing file, goes to the callback's a() instead of escaping run().
            synchronized(loader.d) {
                loader.h?.a(th)
            }
            loader.b()
        }
    }

    override fun run() {
        when (a)
        {
            // Kind 0
            0 ->
            {
                // Runs the stored runnable at most once: b is set to null after a successful run,
                // so a later run finds null and does nothing, while a run that throws leaves b
                // set.
                val obj = b as ComponentActivity.e

                val runnable = obj.b

                if (runnable != null)
                {
                    runnable.run()
                    obj.b = null
                }
            }
            // Kind 1
            1 ->
            {
                val obj = b as t_2

                // The read of d and f and the call to b all happen while lock c is held, so they
                // form one step against other code that takes the same lock; e is cleared on every
                // run.
                synchronized(obj.c) {
                    obj.e = false

                    // Example: d = 0 and f = false invoke b and then a(); d = 1 or f = true only
                    // clear e.
                    if (obj.d == 0 && !obj.f)
                    {
                        obj.b.invoke()
                        obj.a()
                    }
                }
            }
            // Kind 2
            2 ->
            {
                val obj = b as h1_2

                obj.a()
                throw NullPointerException()
            }
            // Kind 3
            3 ->
            {
                val obj = b as Activity

                // A finishing activity is left alone, so none of the branches below runs.
                if (!obj.isFinishing)
                {
                    val currentApiVersion = Build.VERSION.SDK_INT

                    var recreationAttempted = false

                    // From API 28 (P) on, the platform recreate() is used directly.
                    if (currentApiVersion >= Build.VERSION_CODES.P)
                    {
                        obj.recreate()

                        recreationAttempted = true
                    } else {
                        // Relaunch through the activity thread by reflection; any failure falls back to recreate().
                        val needsStateHack = (currentApiVersion == Build.VERSION_CODES.O ||
                            currentApiVersion == Build.VERSION_CODES.O_MR1)
                        val relaunchMethod = g_2.f

                        // On API 26 or 27 (O, O_MR1) without g_2.f, or on any level without both g_2.e and
                        // g_2.d, the reflective path is skipped and recreate() runs below.
                        if ((needsStateHack && relaunchMethod == null) ||
                            (g_2.e == null && g_2.d == null)
                        )
                        {
                            recreationAttempted = false
                        }
                        else
                        {
                            try
                            {
                                // If the first lookup gives null, the second is skipped, the block
                                // below is not entered, and recreationAttempted stays false, so
                                // the plain recreate() at the end runs.
                                val mToken = g_2.c[obj]

                                val activityThread = if (mToken != null) g_2.b[obj] else null

                                if (mToken != null && activityThread != null)
                                {
                                    val application = obj.application

                                    val callbacks = g_2.a_2(obj)

                                    // The callbacks object is registered before the relaunch, and
                                    // the task posted in finally is queued whether or not the
                                    // relaunch throws.
                                    application.registerActivityLifecycleCallbacks(callbacks)

                                    val handler = g_2.g

                                    handler.post(
                                        x.d_2(callbacks, mToken)
                                    )

                                    try
                                    {
                                        if (needsStateHack)
                                        {
                                            // Reaching this call with needsStateHack true implies
                                            // relaunchMethod is non-null, because the guard above
                                            // sent that case away; it is invoked on the thread
                                            // object with the token followed by eight fixed
                                            // values.
                                            relaunchMethod.invoke(
                                                activityThread,
                                                mToken,
                                                null,
                                                null,
                                                0,
                                                false,
                                                null,
                                                null,
                                                false,
                                                false
                                            )
                                        }
                                        else
                                        {
                                            obj.recreate()
                                        }
                                    }
                                    finally
                                    {
                                        handler.post(
                                            x.e(application, callbacks)
                                        )
                                    }

                                    recreationAttempted = true
                                }
                            }
                            catch (th: Throwable)
                            {
                                // Any exception from the lookups, the registration or the invoke
                                // leaves the flag false, so the final recreate() still runs.
                                recreationAttempted = false
                            }
                        }
                    }

                    // Single fallback: every path that did not set the flag, such as a null token
                    // or thread, ends in a plain recreate().
                    if (!recreationAttempted) obj.recreate()
                }
            }
            // Kind 4
            4 ->
            {
                a()
            }
            // Kind 5
            5 ->
            {
                val fragment = b as Fragment

                Fragment.m(fragment)
            }
            // Kind 6
            6 ->
            {
                val obj = b as i0_2

                // Two guarded steps run in order. When b is 0, c is set and ON_PAUSE is sent to f;
                // then, when a is 0 and c is set (now or earlier), ON_STOP is sent and d is set.
                // Example: b = 0 and a = 0 send ON_PAUSE and then ON_STOP in one run, while b = 1
                // with c false sends nothing.
                if (obj.b == 0)
                {
                    obj.c = true
                    obj.f.f(Lifecycle.Event.ON_PAUSE)

                }

                if (obj.a == 0 && obj.c)
                {
                    obj.f.f(Lifecycle.Event.ON_STOP)
                    obj.d = true
                }
            }
            // Kind 7
            7 ->
            {
                b as androidx.room.t_2

                emptyList<Any?>()

                throw NullPointerException()
            }
            // Kind 8
            8 ->
            {
                b as androidx.room.v_2
                throw NullPointerException()
            }

           // Kind 9
            9 ->
            {
                val obj = b as androidx.work.impl.background.systemalarm.c_2

                // g acts as a state: only 0 moves forward and is set to 1 at once, so a repeated
                // run only logs "Already started work".
                if (obj.g == 0)
                {
                    obj.g = 1

                    androidx.work.m_2.d()
                        .a(androidx.work.impl.background.systemalarm.c_2.s, "onAllConstraintsMet for " + obj.c)


                    // A true result from this call on obj.d.d with obj.r starts a timer for the
                    // id; false calls obj.c() instead.
                    val check = obj.d.d.g(obj.r, null)

                    if (check)
                    {
                        val trackerLock = obj.d.c


                        val workSpecId = obj.c
                        synchronized(trackerLock.d) {
                            androidx.work.m_2.d().a(b0_2.e, "Starting timer for $workSpecId")
                            trackerLock.a(workSpecId)
                            val timeoutRunnable = b0_2.b_2(trackerLock, workSpecId)
                            // Inside lock d, the runnable and obj are stored in maps b and c under
                            // the same id, and the runnable is posted on the handler with a delay
                            // of 600000 ms (ten minutes).
                            trackerLock.b.put(workSpecId, timeoutRunnable)
                            trackerLock.c.put(workSpecId, obj)
                            (trackerLock.a.a_5 as Handler).postDelayed(timeoutRunnable, 600000L)
                        }
                    }
                    else
                    {
                        obj.c()
                    }
                }
                else
                {
                    androidx.work.m_2.d()
                        .a(androidx.work.impl.background.systemalarm.c_2.s, "Already started work for " + obj.c)
                }
            }
            // Kind 11
            11 ->
            {
                val request = b as j0_2.a_2

                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + request.a.action + " Releasing WakeLock."
                )
                // The warning is logged before the result is set, and the task is completed with
                // null.
                request.b.trySetResult(null)
            }
            // Kind 12
            12 ->
            {
                SharedPreferencesAccountCredentialCacheWithMemoryCache.a(
                    b as SharedPreferencesAccountCredentialCacheWithMemoryCache
                )
            }
            else ->
            {
                val balloon = b as Balloon

                // A new Handler on the main looper posts c1_2, built with the balloon and tag 5,
                // with zero delay, so that work runs on the main thread on a later pass of its
                // loop, not inside this run().
                val handler = Handler(Looper.getMainLooper())
                val dismissRunnable = c1_2(balloon, 5)

                handler.postDelayed(dismissRunnable, 0L)
            }
        }
    }
}
