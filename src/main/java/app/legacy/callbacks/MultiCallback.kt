/*
 * Groups several Firebase transport and Play Services task callbacks in one class, with `target`
 * and `payload` cast per method and `kind` choosing the behaviour only in `onComplete`. `apply`
 * loads a batch of pending transport events, filling from the requested priority first and then
 * from other priorities, and attaches their stored metadata. `execute` records dropped-event
 * counts, `then` clears a pending request key under the tracker's lock, and `onComplete` handles
 * remote-config app-version lookups and FCM token retrieval. Each result is handed to a
 * ResultCallback, or null on failure.
 */
package app.legacy.callbacks

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.core.view.r0_2
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import tracking.TaskTracker
import transport.EventPriorityGroup
import io.solrerio.conferencingbooking.legacy.domain.model.AppVersion
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.core.extensions.AppLogger
import eventstore.EventStore
import eventstore.PendingEvent
import eventstore.StoredEvent
import synchronization.DatabaseHelper
import functions.ResultCallback
import app.callbacks2.CallbackAdapter
import app.callbacks2.RemoteConfigCache
import configvalue.ConfigValue
import remoteconfig.RemoteConfigClient
import org.json.JSONException
import java.util.HashMap

/** Shared callback whose behaviour is chosen by [kind]. */
class MultiCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : DatabaseHelper.RowMapper<Any>, EventStore.ResultMapper, Continuation<Any, Any>, OnCompleteListener<Any> {

    /**
     * `payload` maps event names to counts. Each entry is recorded as dropped with reason
     * INVALID_PAYLOD, e.g. "a" to 3 becomes a count of 3L for name "a". It always returns null.
     */
    override fun execute(): Any? {
        val store = target as EventUploader
        val updates = payload as Map<*, *>

        for ((key, value) in updates.entries) {
            store.metricsStore.recordDroppedEvent(
                (value as Int).toLong(),
                LogEventDropped.Reason.INVALID_PAYLOD,
                key as String
            )
        }
        return null
    }

    /**
     * The list is filled up to loadBatchSize: for example, a batch size of 100 with 60 events at
     * the requested priority leaves 40 for the other priorities, taken in Priority enum order.
     */
    override fun apply(input: Any): Any {
        val store = target as EventStore
        val priorityGroup = payload as EventPriorityGroup
        val database = input as SQLiteDatabase

        val policy = store.config
        var pendingEvents: MutableList<PendingEvent> =
            store.loadEvents(database, priorityGroup, policy.loadBatchSize())

        // The requested priority is skipped because it was already loaded above, and the loop
        // stops as soon as no room is left.
        for (priority in Priority.values()) {
            if (priority != priorityGroup.priority()) {
                val remainingSize = policy.loadBatchSize() - pendingEvents.size
                if (remainingSize <= 0) {
                    break
                }
                val results = store.loadEvents(
                    database,
                    priorityGroup.withPriority(priority),
                    remainingSize
                )
                pendingEvents.addAll(results)
            }
        }

        val metadataMap = HashMap<Long, MutableSet<EventStore.Pair>>()
        // Builds a comma-separated id list, so events 3 and 7 give "event_id IN (3,7)", with no
        // trailing comma after the last id.
        val selection = StringBuilder("event_id IN (")
        for (index in pendingEvents.indices) {
            selection.append(pendingEvents[index].eventId())
            if (index < pendingEvents.size - 1) {
                selection.append(',')
            }
        }
        selection.append(')')

        val cursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            selection.toString(),
            null,
            null,
            null,
            null
        )
        EventStore.readCursor(cursor, r0_2(metadataMap, 2))

        // Events with metadata are replaced in place, so order and positions match the loaded
        // list. Events without a map entry are left as loaded.
        val iterator = pendingEvents.listIterator()
        while (iterator.hasNext()) {
            val pendingEvent = iterator.next()
            if (!metadataMap.containsKey(pendingEvent.eventId())) {
                continue
            }
            val builder = pendingEvent.event().toBuilder()
            // Every name/value pair stored for this event id is added to a copy of the event, and
            // the id and priority group are kept.
            for (pair in metadataMap[pendingEvent.eventId()]!!) {
                builder.addMetadata(pair.key, pair.value)
            }
            val storedEvent = StoredEvent(
                pendingEvent.eventId(),
                pendingEvent.priorityGroup(),
                builder.build()
            )
            iterator.set(storedEvent)
        }

        return pendingEvents
    }


    /**
     * The tracker's lock guards `pendingRequests`. The incoming task is returned unchanged, so the
     * chained result is the same task.
     */
    override fun then(task: Task<Any>): Any? {
        val watcher = target as TaskTracker
        val key = payload as String
        synchronized(watcher) { watcher.pendingRequests.remove(key) }
        return task
    }

    override fun onComplete(task: Task<Any>) {
        when (kind) {
            3 -> {
                val locator = target as RemoteConfigClient
                val operation = payload as ResultCallback<AppVersion?, Unit>
                if (task.isSuccessful()) {
                    // Lookup order: the activated config first, then the default config, then an
                    // empty value. In this code that gives sources 2, 1 and 0.
                    val cache = locator.valueCache
                    val activatedValue = RemoteConfigCache.readConfig(cache.activatedConfigs)
                    val valueText: String? = if (activatedValue != null) {
                        try {
                            activatedValue.configs.getString("latest_app_version")
                        } catch (_: JSONException) {
                            null
                        }
                    } else {
                        null
                    }
                    val remoteValue: ConfigValue
                    if (valueText != null) {
                        val parsed = RemoteConfigCache.readConfig(cache.activatedConfigs)
                        if (parsed != null) {
                            // Notify the registered listeners about the activated value
                            synchronized(cache.listeners) {
                                for (listener in cache.listeners) {
                                    cache.executor.execute(Runnable { listener.accept("latest_app_version", parsed) })
                                }
                            }
                        }
                        remoteValue = ConfigValue(valueText, 2)
                    } else {
                        val atomicValue = RemoteConfigCache.readConfig(cache.defaultConfigs)
                        val staticValue: String? = try {
                            atomicValue?.configs?.getString("latest_app_version")
                        } catch (_: JSONException) {
                            null
                        }
                        if (staticValue != null) {
                            remoteValue = ConfigValue(staticValue, 1)
                        } else {
                            // Reached only when neither the activated nor the default config has
                            // the key.
                            Log.w(
                                "FirebaseRemoteConfig", String.format(
                                    "No value of type '%s' exists for parameter key '%s'.",
                                    "FirebaseRemoteConfigValue", "latest_app_version"
                                )
                            )
                            remoteValue = ConfigValue("", 0)
                        }
                    }
                    val source = remoteValue.source
                    val rawValue = remoteValue.value as String?
                    val configValue =
                        if (source == 0) "" else rawValue ?: throw IllegalArgumentException(
                            "Value is null, and cannot be converted to the desired type."
                        )
                    val json = configValue
                    val gson = Gson()
                    // Gson parses the JSON text into AppVersion. For the empty string from source
                    // 0, Gson returns null, so the callback receives null.
                    operation.invoke(gson.fromJson(json, AppVersion::class.java))
                } else {
                    (payload as ResultCallback<AppVersion?, Unit>).invoke(null)
                }
            }

            4 -> {
                val activity = target as BaseActivity
                val callback = payload as ResultCallback<String?, Unit>?
                if (task.isSuccessful()) {
                    // After the earlier task succeeds, the FCM token is requested, and its
                    // completion is handled by CallbackAdapter with the same activity and
                    // callback.
                    synchronized(FirebaseMessaging::class.java) {
                        FirebaseMessaging.getInstance()
                    }.token.addOnCompleteListener(CallbackAdapter(activity, callback))
                } else {
                    val exception = task.getException()
                    if (exception != null) {
                        AppLogger.error(exception.message, exception)
                    }
                    // On failure the callback, if present, always receives null; the exception is
                    // only logged.
                    callback?.invoke(null)
                }
            }

            else -> {
                val activity = target as MainActivity
                val callback = payload as ResultCallback<String?, Unit>?
                if (task.isSuccessful()) {
                    // The token is saved in the activity's sessions before it is passed to the
                    // callback.
                    val token = task.getResult() as String?
                    activity.getSessions().setFcmToken(token!!)
                    callback?.invoke(token)
                } else {
                    val exception = task.getException()
                    if (exception != null) {
                        AppLogger.error(exception.message, exception)
                    }
                    callback?.invoke(null)
                }
            }
        }
    }
}
