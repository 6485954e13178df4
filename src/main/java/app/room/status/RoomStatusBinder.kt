/*
 * Decides a room's booking state and paints a status label and an optional countdown label from
 * it. updateStatus is the entry point and picks one of three sources in a fixed priority: a
 * caller-given remaining time, then the room's current or next meetings, then the room's
 * currentAvailability string. The first source that applies decides the result and the call
 * returns. Each path records its result in bookState and draws through setStatus and
 * showCountdown. setStatus does nothing without a status view, and a countdown is drawn only when
 * a time view was given.
 */
package app.room.status

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.textview.MaterialTextView
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.utils.Const
import java.util.Date

/**
 * Holds the views and inputs for one room. When remainingMillis is not null it overrides meeting
 * and availability data in updateStatus. Either view may be null, which skips painting for that
 * view.
 */
class RoomStatusBinder(
    val context: Context,
    val room: Room,
    val statusView: MaterialTextView?,
    val timeView: MaterialTextView?,
    val timezone: String,
    val remainingMillis: Long? = null
) {

    /**
     * Starts at NONE and is not reset when updateStatus begins. A call that sets nothing keeps the
     * previous value, for example with all meetings ended, or with no meetings and a null
     * currentAvailability.
     */
    var bookState: Const.BookState = Const.BookState.NONE

    // Status view only, without a countdown view.
    constructor(
        context: Context,
        room: Room,
        statusView: MaterialTextView,
        timezone: String
    ) : this(context, room, statusView, null, timezone)

    /**
     * Only formats and shows parts that were already split. It does no arithmetic or range checks,
     * so a minutes value of 75 would print as 75.
     */
    fun showCountdown(
        view: MaterialTextView,
        totalHours: Long,
        minutes: Long,
        seconds: Long,
        showHours: Boolean
    ) {
        // Example: 2, 30 and 5 give "02:30:05". The padding sets only a minimum width, so 120
        // hours prints as 120.
        view.text = "%02d".format(totalHours) +
            ":" +
            "%02d".format(minutes) +
            ":" +
            "%02d".format(seconds)
        // The flag hides the whole view, not only the hour digits, so false takes the countdown
        // out of the layout with GONE.
        view.visibility = if (showHours) View.VISIBLE else View.GONE
    }

    fun setStatus(
        @DrawableRes backgroundResId: Int,
        @StringRes textResId: Int
    ) {
        // With no status view this does nothing; when a view exists, background, text and
        // visibility are applied together.
        statusView?.let { view ->
            view.setBackgroundResource(backgroundResId)
            // updateStatus passes 0 for an unknown availability string; this check clears the text
            // instead of looking up that id.
            view.text = if (textResId > 0) context.getString(textResId) else ""
            view.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateStatus() {

        // An inactive room stops here: bookState becomes UNBOOKABLE but neither view is touched,
        // so the labels keep whatever they showed before.
        if (!room.active) {
            bookState = Const.BookState.UNBOOKABLE
            return
        }

        // Remaining time given by the caller.
        if (remainingMillis != null) {
            bookState = Const.BookState.AVAILABLE

            setStatus(
                R.drawable.shape_available_status_10,
                R.string.available
            )

            if (timeView != null) {
                val remaining = remainingMillis
                // Integer division splits the time. For example, 9,045,000 ms gives 2 hours and a
                // remainder of 1,845,000, which gives 30 minutes. Since 2 is under 3, the
                // countdown is shown.
                val totalHours = remaining / (60 * 60 * 1000)
                val modHours = remaining % (60 * 60 * 1000)
                val modMinutes = modHours / (60 * 1000)
                // Seconds come from what is left after whole minutes: 1,845,000 % 60,000 is
                // 45,000, and / 1000 gives 45. The repeated modulo leaves that value unchanged.
                val modSeconds = modHours % (60 * 1000) % (60 * 1000) / 1000

                showCountdown(
                    timeView,
                    totalHours,
                    modMinutes,
                    modSeconds,
                    totalHours < 3
                )
            }
            return
        }

        // Only a non-null, non-empty meeting list is used, and an empty list falls through to the
        // currentAvailability check. Once this block runs, the availability data is not consulted,
        // because the call returns at the end of the block.
        room.currentOrNextMeeting?.let { meetings ->
            if (meetings.isNotEmpty()) {
                val now = Date()

                // Meetings are checked in list order, and the first one that is ongoing or still
                // in the future decides the result. A meeting whose end has passed is skipped.
                meetings.forEach { meeting ->
                    val startTime = DateUtils.parseResponseDate(meeting.startTime ?: "")?.time ?: 0L
                    val endTime = DateUtils.parseResponseDate(meeting.endTime ?: "")?.time ?: 0L
                    // Before the meeting the countdown runs to its start, otherwise to its end.
                    // Example: a meeting starting in 10 minutes gives 600,000 ms and totalHours 0.
                    val diffMillis = if (now.time < startTime) {
                        startTime - now.time
                    } else {
                        endTime - now.time
                    }

                    val totalHours = diffMillis / 3600000L
                    val minutes = DateUtils.toMinute(diffMillis)
                    val seconds = DateUtils.toSecond(diffMillis)

                    // The range is inclusive, so at exactly the start or end millisecond the
                    // meeting counts as ongoing.
                    if (now.time in startTime..endTime) {
                        // It counts as ending soon when totalHours is 0 and the value from
                        // DateUtils.toMinute is at most 15. Otherwise the room shows as in use.
                        if (totalHours == 0L && minutes <= 15) {
                            setStatus(
                                R.drawable.shape_startendsoon_status_10,
                                R.string.end_soon
                            )
                            bookState = Const.BookState.END_SOON
                        } else {
                            setStatus(
                                R.drawable.shape_inuse_status_10,
                                R.string.in_use
                            )
                            bookState = Const.BookState.IN_USE
                        }

                        if (timeView != null) {
                            showCountdown(
                                timeView,
                                totalHours,
                                minutes,
                                seconds,
                                totalHours < 3
                            )
                        }
                        return
                    }

                    // Reached only for a future meeting. A meeting that has already ended fails
                    // both checks, and the loop moves on to the next one.
                    if (now.time < startTime) {
                        // Same 15-minute rule as the ongoing case, but here the countdown is
                        // always shown.
                        if (totalHours == 0L && minutes <= 15) {
                            setStatus(
                                R.drawable.shape_startendsoon_status_10,
                                R.string.starting_soon
                            )
                            bookState = Const.BookState.START_SOON

                            if (timeView != null) {
                                showCountdown(
                                    timeView,
                                    totalHours,
                                    minutes,
                                    seconds,
                                    true
                                )
                            }
                        } else {
                            // A meeting further off leaves the room available, with the countdown
                            // measured to its start.
                            setStatus(
                                R.drawable.shape_available_status_10,
                                R.string.available
                            )
                            bookState = Const.BookState.AVAILABLE

                            if (timeView != null) {
                                showCountdown(
                                    timeView,
                                    totalHours,
                                    minutes,
                                    seconds,
                                    diffMillis >= 3
                                )
                            }
                        }
                        return
                    }
                }
                // Reached when every meeting has already ended: nothing is painted and bookState
                // keeps its earlier value.
                return
            }
        }

        // A null currentAvailability ends the call with nothing painted.
        room.currentAvailability?.let { availability ->
            val range = DateUtils.getDateRange(timezone)
            // The countdown here is the gap from the range's now to its end, as given by
            // DateUtils.getDateRange for the timezone. It does not depend on the availability
            // string.
            val diffMillis = range.end.timeInMillis - range.now.timeInMillis

            val totalHours = diffMillis / 3600000L
            val minutes = DateUtils.toMinute(diffMillis)
            val seconds = DateUtils.toSecond(diffMillis)

            // Three parallel when blocks map the same string to a state, a background and a text,
            // so a new availability value needs an entry in each. Matching is exact and
            // case-sensitive, and an unknown string gives NONE.
            bookState = when (availability) {
                "AVAILABLE" -> Const.BookState.AVAILABLE
                "STARTING_SOON" -> Const.BookState.STARTING_SOON
                "START_SOON" -> Const.BookState.START_SOON
                "ENDING_SOON" -> Const.BookState.ENDING_SOON
                "END_SOON" -> Const.BookState.END_SOON
                "OCCUPIED" -> Const.BookState.OCUPPIED
                else -> Const.BookState.NONE
            }

            // Anything not listed, including OCCUPIED and unknown strings, gets the occupied
            // background.
            val backgroundResId = when (availability) {
                "AVAILABLE" -> R.drawable.shape_available_status_10
                "STARTING_SOON" -> R.drawable.shape_startendsoon_status_10
                "START_SOON" -> R.drawable.shape_startendsoon_status_10
                "ENDING_SOON" -> R.drawable.shape_startendsoon_status_10
                "END_SOON" -> R.drawable.shape_startendsoon_status_10
                else -> R.drawable.shape_occupied_status_10
            }

            // Unknown strings map to 0, which setStatus turns into an empty label.
            val textResId = when (availability) {
                "STARTING_SOON" -> R.string.starting_soon
                "START_SOON" -> R.string.start_soon
                "ENDING_SOON" -> R.string.ending_soon
                "END_SOON" -> R.string.end_soon
                "AVAILABLE" -> R.string.available
                "OCCUPIED" -> R.string.occupied
                else -> 0
            }

            setStatus(
                backgroundResId = backgroundResId,
                textResId = textResId
            )

            // As on the remaining-time path, a countdown of three hours or more is hidden.
            if (timeView != null) {
                showCountdown(
                    timeView,
                    totalHours,
                    minutes,
                    seconds,
                    showHours = totalHours < 3
                )
            }
        }
    }

}
