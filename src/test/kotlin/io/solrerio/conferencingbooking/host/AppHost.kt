package io.solrerio.conferencingbooking.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * Robolectric's part as the app's host: starts the manifest's launcher activity through the real
 * Application, starts each activity that the app asks for, and lets the main looper and the app's
 * background work run.
 */
class AppHost(private val shotDir: File? = null) {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    val started = mutableListOf<ActivityController<out Activity>>()
    val current: Activity get() = started.last().get()
    private var shots = 0

    init {   // a device has an Android ID; Robolectric's settings have none
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5f1e2d3c4b5a6978")
    }

    fun launch(): Activity {
        startProviders()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    /** Starts the manifest's content providers, as Android does when the app's process starts. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun startProviders() {
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
        info.providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>, it.authority)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        started += controller
        settle()
        shot()
        return controller.get()
    }

    /** Runs the main looper until the app is idle, waiting for background work up to [millis]. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until [condition] holds, running the main looper meanwhile. */
    fun <T> await(millis: Long = 10_000, condition: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            condition()?.let { if (it != false) return it }
            check(System.currentTimeMillis() < end) { "timed out waiting on ${current.javaClass.simpleName}" }
            Thread.sleep(20)
        }
    }

    /** Starts the activity that the app asked for last, if any; returns it. */
    fun follow(): Activity? {
        val next = nextStarted() ?: return null
        return start(next)
    }

    /** The next activity the app asked for; intents without a component (e.g. a permission request) are skipped. */
    private fun nextStarted(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }

    /** The current screen's view with [id], waiting until it is shown. */
    fun <V : android.view.View> view(id: Int): V = await { current.findViewById<V>(id)?.takeIf { it.isShown } }

    /** Types into the view with [id], or into the text field inside it. */
    fun type(id: Int, text: String) {
        val v = view<android.view.View>(id)
        val field = v as? android.widget.EditText ?: allViews(v).filterIsInstance<android.widget.EditText>().first()
        field.setText(text)
        settle(300)
    }

    /** Clicks the view with [id] once it is enabled, then lets the app work. */
    fun click(id: Int, millis: Long = 1500) {
        await { view<android.view.View>(id).takeIf { it.isEnabled } }.performClick()
        settle(millis)
    }

    /** Waits until the app asks for an activity of [cls], starts it and returns it. */
    fun <A : Activity> awaitStarted(cls: Class<A>, millis: Long = 15_000): A {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = nextStarted()
            if (next != null) {
                val started = start(next)
                if (cls.isInstance(started)) return cls.cast(started)!!
            }
            check(System.currentTimeMillis() < end) { "${cls.simpleName} not started; on ${current.javaClass.simpleName}" }
            Thread.sleep(20)
        }
    }

    /**
     * Ends the started screens as the end of the app's process would. Left open, a test's screen stays attached in the next
     * test, and a sheet of it settling there (collapsing) collapses the new test's sheet through the process-wide BottomSheetManager.
     */
    fun close() = started.asReversed().forEach { it.pause().stop().destroy() }

    /** Saves a PNG of the current screen when a folder for screenshots was given. */
    fun shot(name: String = current.javaClass.simpleName) {
        val dir = shotDir ?: return
        val view = current.window.decorView
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        dir.mkdirs()
        File(dir, "%02d-%s.png".format(++shots, name)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
