/*
 * Helpers for the booking screens, each working only from its arguments and the app's resources.
 * They turn extend-dialog choices into seconds, pick confirmation message resources, localise
 * quick-book titles, show the update dialog and error toasts, and build Amenity lists for desks
 * and spaces. A time picker checks a custom desk reservation start or end time against the
 * profile's daily window. A pair of checks decide whether an extension length still fits the
 * allowed remainder and, in hours mode, today's cut-off time.
 */
package io.solrerio.conferencingbooking.utils

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Amenity
import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ExtendEventDialog
import io.solrerio.conferencingbooking.legacy.ui.components.misc.BookTimeView
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.ActionType
import io.solrerio.conferencingbooking.legacy.ui.views.home.adapter.EventType
import io.solrerio.core.Const.ShiftType
import io.solrerio.core.extensions.AppLogger
import java.util.Calendar
import java.util.TimeZone

/**
 * Returns the chosen length in seconds, or 0 when no duration was picked. For example, 2 with an
 * hour label gives 2 * 3600 = 7200, and 15 with a minute label gives 900.
 */
fun getExtendDuration(context: Context, duration: ExtendEventDialog.Duration?): Long {
    if (duration != null) {
        val type = context.getString(R.string.minutes)
        val minuteType = context.getString(R.string.minute_uncap)
        val minutesType = context.getString(R.string.minutes_uncap)

        val type2 = context.getString(R.string.hours)
        val hourType = context.getString(R.string.hour_uncap)
        val hoursType = context.getString(R.string.hours_uncap)

        // The unit is matched against localised resource strings, so duration.type must come from
        // the same resources and locale. A label that matches neither group falls back to the
        // minute multiplier.
        val isMinutes = (duration.type == type) || (duration.type == minuteType) || (duration.type == minutesType)
        val isHours = (duration.type == type2) || (duration.type == hourType) || (duration.type == hoursType)

        val multiplier = if (isMinutes) {
            60
        } else if (isHours) {
            60 * 60
        } else 60
        return duration.duration * multiplier
    }
    return 0L
}

/**
 * Returns a string resource id for the confirmation dialog. It returns 0 when the pair has no
 * message, such as DESK with STOP or EXTEND, so callers must treat 0 as "no message".
 */
fun confirmMessage(eventType: EventType, actionType: ActionType): Int {
    var message = 0
    when (eventType) {
        EventType.DESK -> {
            when (actionType) {
                ActionType.CANCEL -> message = R.string.delete_alert
                ActionType.CHECK_OUT -> message = R.string.dialog_check_out
                else -> {
                }
            }
        }
        EventType.ROOM -> {
            when (actionType) {
                ActionType.STOP -> message = R.string.dialog_end_meeting
                ActionType.CANCEL -> message = R.string.cancel_event_alert
                ActionType.DELETE -> message = R.string.delete_alert
                ActionType.EXTEND -> message = R.string.home_item_extendmeeting
                ActionType.CHECK_OUT -> message = R.string.dialog_check_out
                else -> {
                }
            }
        }
    }
    return message
}

/**
 * A null text gives an empty string. Only the English prefix, matched without regard to case, is
 * swapped for the localised title; the rest is kept as is, leading space included. For example,
 * "quick book room at 10:00" becomes the title followed by " 10:00".
 */
fun handleQuickBookText(context: Context, text: String?): String {
    val roomName = text ?: ""
    return StringBuilder().also {
        if (roomName.startsWith("Quick Book Room at", true)) {
            it.append(context.getString(R.string.quick_book_room_title))
            // The case-insensitive match has the same length as the literal, so cutting by the
            // literal's length removes exactly the matched prefix.
            it.append(roomName.substring("Quick Book Room at".length))
        } else {
            it.append(roomName)
        }
    }.toString()
}

fun getFirebaseConfigDefaultFile(): Int {
    return R.xml.remote_config_default
}

/**
 * The positive button hands off to onUpdateDialogConfirmed. Cancelling with back or a tap outside
 * finishes the activity, so the user cannot go on without updating.
 */
fun showUpdateDialog(activity: AppCompatActivity) {
    AlertDialog.Builder(activity).apply {
        setTitle(R.string.update_require)
        setMessage(R.string.update_require_msg)
        setPositiveButton(R.string.download_update) { dialog, which -> onUpdateDialogConfirmed(activity, dialog, which) }
        setCancelable(true)
        setOnCancelListener { activity.finish() }
    }.create().show()
}

fun isStaging(): Boolean {
    return false
}

fun isRelease(): Boolean {
    return true
}

/**
 * With no message given, the toast shows the generic server-problem text.
 */
fun showToastError(context: Context, message: String = context.getString(R.string.toast_problem_request_to_server)) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/**
 * Entries come in a fixed order. The desk-type entry is always first, with an empty name for any
 * type other than NORMAL or STANDING and an empty id when the type is null. Then come one
 * equipment entry, one entry per default amenity, and last the custom amenity.
 */
fun getAmenityList(context: Context, profile: DeskProfile): List<Amenity> {
    val amenityList = mutableListOf<Amenity>()
    //Desk type icon
    val typeView = when (profile.type) {
        "NORMAL" -> {
            R.string.normal_desk
        }
        "STANDING" -> {
            R.string.standing_desk
        }
        else -> {
            0
        }
    }
    amenityList.add(Amenity(imageResId = R.drawable.ic_desk_2, id = profile.type
        ?: "", name = if (typeView != 0) context.getString(typeView) else ""))

    //Equipment
    if (!profile.equipments.isNullOrEmpty()) {
        var equipmentView = 0
        var icon = 0
        var type = ""
        // A single item maps to keyboard only when it is exactly "KEYBOARD"; any other single
        // value becomes mouse. Two or more items give one combined keyboard-and-mouse entry
        // whatever they contain.
        if (profile.equipments?.size == 1) {
            when (profile.equipments?.get(0)) {
                "KEYBOARD" -> {
                    icon = R.drawable.ic_keyboard
                    equipmentView = R.string.keyboard
                    type = "KEYBOARD"
                }
                else -> {
                    icon = R.drawable.ic_mouse
                    equipmentView = R.string.mouse
                    type = "MOUSE"
                }
            }
        } else {
            icon = R.drawable.ic_keyboard_mouse
            equipmentView = R.string.keyboard_mouse
            type = "KEYBOARD_MOUSE"
        }
        amenityList.add(Amenity(imageResId = icon, id = type, name = context.getString(equipmentView)))
    }
    //Default amenities
    if (!profile.defaultAmenities.isNullOrEmpty()) {
        // Unknown codes still get an entry, with icon 0 and an empty name, but keep their code as
        // the id.
        profile.defaultAmenities?.forEach { amenity ->
            val icon: Int
            val description: Int
            when (amenity) {
                "HEADPHONE" -> {
                    icon = R.drawable.ic_headphone
                    description = R.string.headphone
                }
                "WEBCAM" -> {
                    icon = R.drawable.ic_webcam
                    description = R.string.webcam
                }
                "ETHERNET" -> {
                    icon = R.drawable.ic_ethernet
                    description = R.string.ethernet_cable
                }
                "ELECTRIC_SOCKET" -> {
                    icon = R.drawable.ic_electric
                    description = R.string.electric_socket
                }
                "PHONE" -> {
                    icon = R.drawable.ic_phone
                    description = R.string.phone
                }
                else -> {
                    icon = 0
                    description = 0
                }
            }
            amenityList.add(Amenity(imageResId = icon, id = amenity, name = if (description != 0) context.getString(description) else ""))

        }
    }
    // The custom text is used as both id and name and shown with the generic "other" icon.
    if (profile.customAmenity?.isNotEmpty() == true) {
        amenityList.add(Amenity(imageResId = R.drawable.ic_other, id = profile.customAmenity
            ?: "", name = profile.customAmenity
            ?: ""))
    }
    return amenityList.toList()
}

/**
 * Same mapping and order as the overload above, but it reads the domain-model DeskProfile and logs
 * the desk-type resource and each amenity. A change to one overload needs the same change in the
 * other.
 */
fun getAmenityList(context: Context, profile: io.solrerio.domain.model.DeskProfile): List<Amenity> {
    val amenityList = mutableListOf<Amenity>()
    //Desk type icon
    val typeView = when (profile.type) {
        "NORMAL" -> {
            R.string.normal_desk
        }
        "STANDING" -> {
            R.string.standing_desk
        }
        else -> {
            0
        }
    }
    AppLogger.d("filterdesk: getAmenityList $typeView")
    amenityList.add(Amenity(imageResId = R.drawable.ic_desk_2, id = profile.type
        ?: "", name = if (typeView != 0) context.getString(typeView) else ""))

    //Equipment
    if (!profile.equipments.isNullOrEmpty()) {
        var equipmentView = 0
        var icon = 0
        var type = ""
        if (profile.equipments?.size == 1) {
            when (profile.equipments?.get(0)) {
                "KEYBOARD" -> {
                    icon = R.drawable.ic_keyboard
                    equipmentView = R.string.keyboard
                    type = "KEYBOARD"
                }
                else -> {
                    icon = R.drawable.ic_mouse
                    equipmentView = R.string.mouse
                    type = "MOUSE"
                }
            }
        } else {
            icon = R.drawable.ic_keyboard_mouse
            equipmentView = R.string.keyboard_mouse
            type = "KEYBOARD_MOUSE"
        }
        amenityList.add(Amenity(imageResId = icon, id = type, name = context.getString(equipmentView)))
    }
    //Default amenities
    if (!profile.defaultAmenities.isNullOrEmpty()) {
        profile.defaultAmenities?.forEach { amenity ->
            val icon: Int
            val description: Int
            when (amenity) {
                "HEADPHONE" -> {
                    icon = R.drawable.ic_headphone
                    description = R.string.headphone
                }
                "WEBCAM" -> {
                    icon = R.drawable.ic_webcam
                    description = R.string.webcam
                }
                "ETHERNET" -> {
                    icon = R.drawable.ic_ethernet
                    description = R.string.ethernet_cable
                }
                "ELECTRIC_SOCKET" -> {
                    icon = R.drawable.ic_electric
                    description = R.string.electric_socket
                }
                "PHONE" -> {
                    icon = R.drawable.ic_phone
                    description = R.string.phone
                }
                else -> {
                    icon = 0
                    description = 0
                }
            }
            AppLogger.d("filterdesk: getAmenityList2 $description // $amenity")
            amenityList.add(Amenity(imageResId = icon, id = amenity, name = if (description != 0) context.getString(description) else ""))

        }
    }
    if (profile.customAmenity?.isNotEmpty() == true) {
        amenityList.add(Amenity(imageResId = R.drawable.ic_other, id = profile.customAmenity
            ?: "", name = profile.customAmenity
            ?: ""))
    }
    return amenityList.toList()
}

/**
 * Codes are matched in lowercase, but each entry keeps the code's original casing as its id, so
 * "Webcam" gives id "Webcam" with the webcam icon. Unknown codes give icon 0 and an empty name,
 * and the input order is kept.
 */
fun generateSpaceAmenityList(context: Context, list: List<String>): List<Amenity> {
    val amenities = arrayListOf<Amenity>()

    list.forEach { amenity ->
        val icon: Int
        val description: Int
        when (amenity.lowercase()) {
            "webcam" -> {
                icon = R.drawable.icon_amenities_webcam
                description = R.string.webcam
            }
            "tv" -> {
                icon = R.drawable.icon_amenities_lcd
                description = R.string.tv
            }
            "video_conference" -> {
                icon = R.drawable.ic_video_conference
                description = R.string.video_conference
            }
            "monitor" -> {
                icon = R.drawable.icon_amenities_lcd
                description = R.string.monitor
            }
            "telepresence" -> {
                icon = R.drawable.icon_amenities_telepresence
                description = R.string.telepresence
            }
            "projector" -> {
                icon = R.drawable.icon_amenities_projector
                description = R.string.projector
            }
            "speakerphone" -> {
                icon = R.drawable.icon_amenities_speaker
                description = R.string.speakerphone
            }
            "whiteboard" -> {
                icon = R.drawable.icon_amenities_whiteboard
                description = R.string.whiteboard
            }
            "camera" -> {
                icon = R.drawable.ic_camera_black
                description = R.string.camera
            }
            "logitech_scribe" -> {
                icon = R.drawable.ic_logitech_scribe
                description = R.string.logitech_scribe
            }
            else -> {
                icon = 0
                description = 0
            }
        }
        val stringDescription: String
        // A resource id of 0 marks an unknown code, so only positive ids are looked up.
        stringDescription = if (description > 0)
            context.getString(description)
        else
            ""

        amenities.add(Amenity(id = amenity, imageResId = icon, name = stringDescription))
    }
    return amenities.toList()
}

/**
 * Opens a 24-hour picker that starts at startTime in the given timezone. The picked time is placed
 * on the date of endTime, or of the current moment when endTime is 0. The callback gets a changed
 * copy and false when the time is accepted, or the original profile and true when it is rejected.
 * With a null profile the callback is never invoked.
 */
fun showTimePickerDialog(context: Context, timeType: BookTimeView.TimeType, startTime: Long, profile: DeskReservationProfile?, timezone: String, timeFrom: String, endTime: Long = 0L, callback: (DeskReservationProfile, Boolean) -> Unit) {
    val initialCalendar = Calendar.getInstance()
    initialCalendar.timeZone = TimeZone.getTimeZone(timezone)
    initialCalendar.timeInMillis = startTime
    val endCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezone))
    if (endTime > 0) {
        endCalendar.timeInMillis = endTime
    }
    // Earliest time that may be picked as start time
    val minimumTime = endCalendar.timeInMillis
    TimePickerDialog(
        context,
        { _, hour, minute ->
            profile?.let { bookingProfile ->
                val dailyStartTime = bookingProfile.dailyStartTime ?: "00:00:00"
                //Daily start time
                val startTimeHour = dailyStartTime.substring(0, 2).toInt()
                // The daily times are read by fixed position, so they need two-digit hour and
                // minute as "HH:mm…"; for example, "08:30:00" gives 8 and 30.
                val startTimeMinute = dailyStartTime.substring(3, 5).toInt()
                // Each boundary is a separate clone on the same date, and only hour and minute are
                // set. Seconds and milliseconds come from endCalendar and are equal across all
                // three, so comparisons depend on hour and minute alone.
                val startReservation = endCalendar.clone() as Calendar
                startReservation.set(Calendar.HOUR_OF_DAY, startTimeHour)
                startReservation.set(Calendar.MINUTE, startTimeMinute)

                //Daily end time
                val dailyEndTime = bookingProfile.dailyEndTime ?: "23:59:59"
                val endTimeHour = dailyEndTime.substring(0, 2).toInt()
                val endTimeMinute = dailyEndTime.substring(3, 5).toInt()
                val endReservation = endCalendar.clone() as Calendar
                endReservation.set(Calendar.HOUR_OF_DAY, endTimeHour)
                endReservation.set(Calendar.MINUTE, endTimeMinute)

                val startCalendar = endCalendar.clone() as Calendar
                startCalendar.set(Calendar.HOUR_OF_DAY, hour)
                startCalendar.set(Calendar.MINUTE, minute)
                if (timeType == BookTimeView.TimeType.TIME_FROM) {
                    // A start is accepted only when it is not in the past, is at or after the
                    // daily start, and is strictly before the daily end. With an 08:00–18:00
                    // window, 18:00 is rejected.
                    if (startCalendar.timeInMillis >= minimumTime && startCalendar.timeInMillis >= startReservation.timeInMillis && startCalendar.timeInMillis < endReservation.timeInMillis) {
                        // The changed copy goes to the callback.
                        callback(bookingProfile.copy(shiftType = ShiftType.CUSTOM.value, customStartTime = DateUtils.timeAsString(startCalendar),
                            customEndTime = bookingProfile.customEndTime ?: dailyEndTime), false)
                    } else {
                        // The true flag signals rejection, and the profile is passed back
                        // unchanged.
                        callback(bookingProfile, true)
                    }
                } else if (timeType == BookTimeView.TimeType.TIME_TO) {
                    //Check if time to valid
                    val timeFromHour = timeFrom.substring(0, 2).toInt()
                    // endCalendar is reused here as the chosen start time. minimumTime was
                    // captured earlier and is not affected. timeFrom must also be in "HH:mm" form.
                    endCalendar.set(Calendar.HOUR_OF_DAY, timeFromHour)
                    val timeFromMinute = timeFrom.substring(3, 5).toInt()
                    endCalendar.set(Calendar.MINUTE, timeFromMinute)

                    // An end is accepted only when it is strictly after timeFrom, no later than
                    // the daily end, and strictly after the daily start. With timeFrom "09:00",
                    // picking 09:00 is rejected, while picking exactly the daily end is accepted.
                    if (startCalendar.timeInMillis > endCalendar.timeInMillis && startCalendar.timeInMillis <= endReservation.timeInMillis && startCalendar.timeInMillis > startReservation.timeInMillis) {
                        // The start string is passed on exactly as given, not reformatted.
                        callback(bookingProfile.copy(shiftType = ShiftType.CUSTOM.value, customStartTime = timeFrom,
                            customEndTime = DateUtils.timeAsString(startCalendar)), false)
                    } else {
                        callback(bookingProfile, true)
                    }
                }
            }
        },
        initialCalendar.get(Calendar.HOUR_OF_DAY),
        initialCalendar.get(Calendar.MINUTE),
        true
    ).show()
}

/**
 * Checks whether an extension of `hour` units is still allowed. With the default type 1 the
 * remainder is maxExtend / 60; with type 60 it is maxExtend / 3600, and the extended end must also
 * fall before today's daily end time set for the building.
 */
fun getDurationEnable(hour: Long, reservation: Reservation, timezone: String, type: Int = 1): Boolean {
    val deskReservationSetting = reservation.space?.floor?.building?.buildingConfiguration?.deskReservationSetting
    // Integer division truncates, so maxExtend 5400 with type 60 gives 1, and a missing maxExtend
    // gives 0, which disables every positive length.
    val remainTime = (reservation.maxExtend ?: 0) / (type * 60)
    if (type == 60) {
        val endTime = (deskReservationSetting?.dailyEndTime ?: "23:59:59").substring(0, 5)
        val endTimeHour = endTime.substring(0, 2).toInt()
        val endTimeMinute = endTime.substring(3, 5).toInt()

        val endTimeHourAndMinute = listOf(endTimeHour, endTimeMinute)
        val current = Calendar.getInstance(TimeZone.getTimeZone(timezone))
        val endDay = current.clone() as Calendar
        endDay.set(Calendar.HOUR_OF_DAY, endTimeHourAndMinute[0])
        endDay.set(Calendar.MINUTE, endTimeHourAndMinute[1])

        // The end time is compared on the same calendar day. An extension that crosses midnight
        // therefore lands after endDay and is disabled. For example, at 17:30 with a daily end of
        // 18:00, one hour is refused.
        current.add(Calendar.HOUR_OF_DAY, hour.toInt())
        return remainTime >= hour && current.timeInMillis < endDay.timeInMillis
    } else {
        return remainTime >= hour
    }
}

/**
 * Same rule as the overload above, but it takes the remainder from quantity. The cut-off is the
 * time passed as reservationStartTime, falling back to 23:59.
 */
fun getDurationEnable(hour: Long, quantity: Int, reservationStartTime: String? = null, timezone: String, type: Int = 1): Boolean {
    val remainTime = quantity / (type * 60)
    if (type == 60) {
        val endTime = (reservationStartTime ?: "23:59:59").substring(0, 5)
        val endTimeHour = endTime.substring(0, 2).toInt()
        val endTimeMinute = endTime.substring(3, 5).toInt()

        val endTimeHourAndMinute = listOf(endTimeHour, endTimeMinute)
        val current = Calendar.getInstance(TimeZone.getTimeZone(timezone))
        val endDay = current.clone() as Calendar
        endDay.set(Calendar.HOUR_OF_DAY, endTimeHourAndMinute[0])
        endDay.set(Calendar.MINUTE, endTimeHourAndMinute[1])

        current.add(Calendar.HOUR_OF_DAY, hour.toInt())
        return remainTime >= hour && current.timeInMillis < endDay.timeInMillis
    } else {
        return remainTime >= hour
    }
}
