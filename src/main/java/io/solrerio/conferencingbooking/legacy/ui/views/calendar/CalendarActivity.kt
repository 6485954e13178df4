/*
 * Hosts a calendar for one room, which is read from the "ext_data" bundle of the launching intent,
 * and opens event creation when a time range is picked. onCreate sets the content view and stores
 * the room, and setupViews passes that room to a CalendarFragment, so setupViews sees the room
 * only if it runs after onCreate has parsed the intent. The fragment gets "use_bottom_sheet" as
 * false, so a range chosen on the timeline comes back through onTimeRangeSelected. That method
 * adds the stored room and calls onRoomTimeSelected, which sends both times as epoch milliseconds
 * to EventCreateActivity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.calendar

import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.content.Intent
import android.view.View
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import com.google.android.material.button.MaterialButton
import binding.ActivityCalendarBinding
import io.solrerio.conferencingbooking.databinding.ToolbarBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventCreateActivity
import java.util.Calendar

class CalendarActivity : BaseActivity(), CalendarListener {

    companion object {
        const val DEFAULT_CODE = Activity.RESULT_CANCELED
    }

    // Inflates the layout and checks that every required view is present
    private val binding: ActivityCalendarBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_calendar, null, false)
        // missingId always holds the id about to be checked, so whichever lookup fails first is
        // the view the exception names; for example, a layout with the app bar but no back button
        // reports btn_calendar_back.
        var missingId = R.id.appbar_default
        val appbar = ViewBindings.findChildViewById<View>(view, R.id.appbar_default)
        if (appbar != null) {
            // The returned toolbar binding is not kept; the call only checks the toolbar's own
            // child views.
            ToolbarBinding.bind(appbar)
            missingId = R.id.btn_calendar_back
            val btnBack = ViewBindings.findChildViewById(view, R.id.btn_calendar_back) as MaterialButton?
            if (btnBack != null) {
                missingId = R.id.btn_calendar_select_time
                val btnSelectTime = ViewBindings.findChildViewById(view, R.id.btn_calendar_select_time) as MaterialButton?
                if (btnSelectTime != null) {
                    missingId = R.id.container_calendar
                    // The two containers are only checked for presence, because the binding stores
                    // just the root and the two buttons.
                    if (ViewBindings.findChildViewById(view, R.id.container_calendar) as FrameLayout? != null) {
                        missingId = R.id.container_calendar_buttons
                        if (ViewBindings.findChildViewById(view, R.id.container_calendar_buttons) as LinearLayoutCompat? != null) {
                            // The layout root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            return@lazy ActivityCalendarBinding(view as ConstraintLayout, btnBack, btnSelectTime)
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/name" form of the id for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Stays null when the intent carries no "ext_data" bundle or that bundle has no "ext_room".
     */
    private var room: Room? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val extraData = intent.getBundleExtra("ext_data")
        if (extraData != null) {
            // API 33 added the class-typed getParcelable, and the untyped overload is deprecated
            // there, so older devices take the second branch.
            room = if (Build.VERSION.SDK_INT >= 33) {
                extraData.getParcelable("ext_room", Room::class.java)
            } else {
                @Suppress("DEPRECATION")
                extraData.getParcelable("ext_room")
            }
        }
    }

    override fun setupViews() {
        val fm = supportFragmentManager
        // room may be null here, in which case the fragment receives a null "ext_room".
        val bundle = bundleOf(
            "use_bottom_sheet" to false,
            "ext_room" to room
        )
        val fragment = fm.findFragmentById(R.id.container_calendar)
        // A CalendarFragment already in the container, such as one the fragment manager restored
        // after recreation, is kept, so no second copy is stacked and its earlier arguments stay
        // in place.
        if (fragment == null || fragment !is CalendarFragment) {
            val calendarFragment = CalendarFragment()
            // Arguments are attached before the commit so the fragment can read them when it is
            // created.
            calendarFragment.arguments = bundle
            fm.commit {
                add(R.id.container_calendar, calendarFragment)
            }
        }

        binding.btnCalendarBack.setOnClickListener { finish() }

        binding.btnCalendarSelectTime.setOnClickListener {
        }
    }

    /**
     * Both times go out as epoch milliseconds, and room may be null, so EventCreateActivity gets a
     * bundle with "ext_time_from", "ext_time_to" and "ext_room".
     */
    override fun onRoomTimeSelected(from: Calendar, to: Calendar, room: Room?) {
        startActivity(Intent(this, EventCreateActivity::class.java).putExtra("ext_data", bundleOf(
            "ext_time_from" to from.timeInMillis, "ext_time_to" to to.timeInMillis, "ext_room" to room)))
    }

    // Without the bottom sheet, the range selected on the timeline goes straight to event creation.
    override fun onTimeRangeSelected(from: Calendar, to: Calendar) {
        onRoomTimeSelected(from, to, room)
    }

    override fun onReservationSelected(id: Long) {
    }
}
