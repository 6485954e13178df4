/*
 * Turns a finished room-selection activity result into a callback with start time, end time and
 * room.
 */
package io.solrerio.conferencingbooking.utils

import android.app.Activity
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import io.solrerio.conferencingbooking.legacy.domain.model.Room

class RoomResultListener(private val callback: (Long, Long, Room?) -> Unit) : ActivityResultCallback<ActivityResult> {

    /**
     * Runs the callback only for RESULT_OK with an ext_data bundle present; missing times arrive
     * as 0 and a missing room as null.
     */
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val extras = result.data?.getBundleExtra("ext_data")
            if (extras != null) {
                val startTimeMillis = extras.getLong("ext_time_from", 0L)
                val endTimeMillis = extras.getLong("ext_time_to", 0L)
                // API 33 and later use the class-typed getParcelable; older versions use the
                // untyped form.
                val room = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelable("ext_room", Room::class.java)
                } else {
                    extras.getParcelable<Room>("ext_room")
                }

                callback.invoke(startTimeMillis, endTimeMillis, room)
            }
        }
    }
}
