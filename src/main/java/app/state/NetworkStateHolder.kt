/*
 * Holds four trackers typed as Any, filled in one of two ways. The no-argument constructor puts
 * empty collections in each slot, while the context constructor builds monitor objects from the
 * application context and settings.
 */
package app.state

import android.content.Context
import android.util.SparseArray
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import settings.Settings
import trackers.ConnectionMonitor
import trackers.LocationMonitor
import trackers.NetworkStateTrackers
import trackers.ServiceMonitor

class NetworkStateHolder {

    /**
     * Callers must cast each field to whatever the chosen constructor stored.
     */
    val connectionTracker: Any
    val serviceTracker: Any
    val stateTracker: Any
    val locationTracker: Any

    constructor() {
        connectionTracker = ArrayMap<Any, Any>()
        stateTracker = SparseArray<Any>()
        locationTracker = LongSparseArray<Any>()
        serviceTracker = ArrayMap<Any, Any>()
    }

    constructor(context: Context, settings: Settings) : super() {
        // Each monitor gets the application context, not the context passed in, along with the
        // same settings object.
        connectionTracker = ConnectionMonitor(context.applicationContext, settings)
        serviceTracker = ServiceMonitor(context.applicationContext, settings)
        stateTracker = NetworkStateTrackers.NetworkStateTracker(context.applicationContext, settings)
        locationTracker = LocationMonitor(context.applicationContext, settings)
    }

}
