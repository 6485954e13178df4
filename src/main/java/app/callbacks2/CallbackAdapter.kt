/*
 * One class serves three callback interfaces. Each override casts the shared target and callback
 * to the type it expects, so the caller must pair them to match the interface being used, or the
 * casts throw ClassCastException. As a task continuation, it passes the task to the config fetch
 * handler's b. As an activity-result callback, it opens EventDetailActivity with the returned
 * ext_data bundle. As a completion listener, it saves a received token in the activity's
 * preferences and reports the token, or null on failure, to an optional function.
 */
package app.callbacks2

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventDetailActivity
import io.solrerio.core.extensions.AppLogger

class CallbackAdapter(
    private val target: Any,
    private val callback: Any?,
) : Continuation<Any, Any>, OnCompleteListener<String>, ActivityResultCallback<ActivityResult> {

    override fun then(task: Task<Any>): Any {
        val loader = (target as ConfigFetchHandler)
        // The callback must be a Map here, and the first argument passed is always zero.
        return loader.b(0L, task, callback as Map<*, *>)
    }

    override fun onActivityResult(result: ActivityResult) {
        val context = target as FragmentActivity
        // A null launcher means the detail screen is started directly, with no result coming back.
        val cb = callback as ActivityResultLauncher<Intent>?
        if (result.resultCode == Activity.RESULT_OK) {
            // Non-OK results and an OK result without a data intent are ignored.
            result.data?.let {
                val extra = it.getBundleExtra("ext_data")

                if (cb == null) {
                    context.startActivity(Intent(context, EventDetailActivity::class.java).apply {
                        // This path puts the extra even when it is null, while the launcher path
                        // below adds it only when it is present.
                        putExtra("ext_data", extra)
                    })
                } else {
                    val intent = Intent(context, EventDetailActivity::class.java).apply {
                        extra?.let {
                            putExtra("ext_data", extra)
                        }
                    }
                    cb.launch(intent)
                }
            }
        }
    }

    override fun onComplete(task: Task<String>) {
        val context = (target as BaseActivity)
        val cb = callback as Function1<String?, Unit>?
        if (task.isSuccessful) {
            val token = task.result
            AppLogger.debug("FCM-TOKEN received")

            val preferences = context.preferences
            preferences.fcmToken = token
            // The token is saved before the callback runs, so the callback can read it back from
            // preferences.
            cb?.invoke(token)
        } else {
            // On failure, the callback still runs with null, so callers get a reply on both
            // outcomes.
            task.exception?.let { AppLogger.error(it.message, it) }
            cb?.invoke(null)
        }
    }
}
