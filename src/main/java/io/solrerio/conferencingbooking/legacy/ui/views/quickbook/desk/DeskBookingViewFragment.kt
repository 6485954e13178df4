/*
 * Shows a summary of a desk booking request (place, dates and time window) and asks the host
 * activity to load matching desks. onCreate reads the arguments and builds the start and end
 * Calendars from the profile's custom times in the session time zone, and onCreateView binds the
 * layout's views by hand. onViewReady then fills the labels, sets up a tab-linked pager over the
 * same argument bundle, and calls loadMultiDayDesks or loadDesks depending on the multi-day flag.
 * The end Calendar is only created when a profile is present, and its only later use sits inside a
 * profile check.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager2.widget.ViewPager2
import adapter.DeskPagerAdapter2
import databinding.DeskBookingViewBinding
import app.legacy.callbacks.ActivityResultHandler
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router.Path
import io.solrerio.conferencingbooking.utils.clipLongText
import io.solrerio.core.extensions.AppUtils.orZero
import presenter.BuildingPresenter
import app.resources.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DeskBookingViewFragment : BaseFragment() {
    companion object {
        const val ZERO = 0
    }

    /**
     * Same Bundle object as the fragment's arguments; onCreate flags it for advance booking and it
     * is then handed to the pager adapter.
     */
    private var argumentBundle: Bundle? = null
    private var origin = Path.NONE.value
    private lateinit var vBinding: DeskBookingViewBinding
    /**
     * Set only when the host activity implements BuildingPresenter; while null, onViewReady skips
     * the desk load calls.
     */
    private var listener: BuildingPresenter? = null
    private var multiDays = false
    /**
     * Epoch millis of the chosen day, 0 when absent; its hour and minute are replaced by the
     * profile's start time.
     */
    private var selectedTime = ZERO.toLong()
    private var profile: DeskReservationProfile? = null
    private val calendarFrom: Calendar = Calendar.getInstance()
    /**
     * End of the window; a copy of calendarFrom with only hour and minute changed, so it always
     * falls on the same date.
     */
    private lateinit var mCalTo: Calendar
    private var dates: MutableList<Long> = mutableListOf()
    private lateinit var vpAdapter: DeskPagerAdapter2

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BuildingPresenter) listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            argumentBundle = it
            origin = it.getString("ext_origin", Path.NONE.value)
            selectedTime = it.getLong("ext_time", 0L)
            dates = it.getLongArray("ext_dates")?.toMutableList() ?: mutableListOf()
            multiDays = it.getBoolean("ext_multi_days", false)
            // Uses the typed getParcelable overload on API 33 and above, the older generic one
            // below.
            profile = if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("ext_dr_profile", DeskReservationProfile::class.java)
            } else {
                it.getParcelable<DeskReservationProfile>("ext_dr_profile")
            }
        }
        argumentBundle?.putBoolean("ext_advance_book", true)

        profile?.let {
            val timeZone = sessions.timeZone
            val tzNew = TimeZone.getTimeZone(timeZone)

            // The zone is set before the fields so hour and minute are read as wall-clock time in
            // the session zone.
            calendarFrom.timeZone = tzNew
            calendarFrom.timeInMillis = selectedTime
            // customStartTime must be non-null and shaped like HH:mm: for "09:30", characters 0-1
            // give hour 9 and characters 3-4 give minute 30; seconds and milliseconds are kept
            // from selectedTime.
            calendarFrom.set(Calendar.HOUR_OF_DAY, it.customStartTime!!.substring(0, 2).toInt())
            calendarFrom.set(Calendar.MINUTE, it.customStartTime!!.substring(3, 5).toInt())

            // Cloning keeps the date and zone, so an "08:00" end after a "09:30" start gives an
            // end before the start, not the next day.
            mCalTo = calendarFrom.clone() as Calendar
            mCalTo.set(Calendar.HOUR_OF_DAY, it.customEndTime!!.substring(0, 2).toInt())
            mCalTo.set(Calendar.MINUTE, it.customEndTime!!.substring(3, 5).toInt())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Looks up each child view by ID in a fixed order; the first one missing falls through to
        // the exception below.
        val view = inflater.inflate(R.layout.fragment_desk_booking_view, container, false)
        // id of the child view being looked up, reported if it is missing
        var id = R.id.btn_desk_booking_view_change
        val btnChange = ViewBindings.findChildViewById(view, id) as MaterialButton?
        if (btnChange != null) {
            id = R.id.tab_desk_booking_view
            val tabLayout = ViewBindings.findChildViewById(view, id) as TabLayout?
            if (tabLayout != null) {
                id = R.id.tv_desk_booking_view_date
                val tvDate = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
                if (tvDate != null) {
                    id = R.id.tv_desk_booking_view_subtitle
                    val tvSubtitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
                    if (tvSubtitle != null) {
                        id = R.id.tv_desk_booking_view_time
                        val tvTime = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
                        if (tvTime != null) {
                            id = R.id.tv_desk_booking_view_title
                            val tvTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView?
                            if (tvTitle != null) {
                                id = R.id.vp_desk_booking_view
                                val vpPager = ViewBindings.findChildViewById(view, id) as ViewPager2?
                                if (vpPager != null) {
                                    // The layout root must be a LinearLayoutCompat, otherwise this
                                    // cast throws.
                                    vBinding = DeskBookingViewBinding(
                                        view as LinearLayoutCompat,
                                        btnChange,
                                        tabLayout,
                                        tvDate,
                                        tvSubtitle,
                                        tvTime,
                                        tvTitle,
                                        vpPager)
                                    return vBinding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried, which is the one that was not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        with(vBinding) {
            btnChange.setOnClickListener {
                requireActivity().onBackPressed()
            }
            // Runs before the profile check, so the pager is set up even when no profile was
            // passed.
            setupViewPager()

            profile?.let {
                var str = StringBuilder()
                // Building and floor are joined with ", " only when the floor name is non-empty,
                // e.g. "HQ" and "L2" give "HQ, L2"; each part goes through clipLongText(7) and
                // null names count as empty.
                str.append("${it.buildingName ?: ""}".clipLongText(7))
                if ((it.floorName ?: "").length > 0) {
                    str.append(", ")
                }
                str.append("${it.floorName ?: ""}".clipLongText(7))
                tvTitle.text = str.toString()
                tvSubtitle.text = "${it.deskGroupName ?: ""}".clipLongText(7)

                str = StringBuilder()
                val locale = sessions.locale
                val timeZone = sessions.timeZone

                // Each date becomes dd/MM in the session locale and zone followed by ", "; the
                // trailing separator is dropped below, so two dates give "03/06, 04/06" and an
                // empty list gives an empty label.
                dates.forEach { d ->
                    str.append(SimpleDateFormat("dd/MM", Locale(locale)).apply {
                        this.timeZone = TimeZone.getTimeZone(timeZone)
                    }.format(Date(d))).append(", ")
                }
                tvDate.text = str.dropLast(2).toString()

                str = StringBuilder()
                str.append("${DateUtils.formatTime24(calendarFrom.timeInMillis, locale, timeZone)} - ")
                    .append(DateUtils.formatTime24(mCalTo.timeInMillis, locale, timeZone))
                tvTime.text = str.toString()

                // Multi-day requests send every date as yyyy-MM-dd plus the daily time window and
                // zone name; single-day requests send full start and end timestamps.
                if (multiDays) {
                    var dateList = dates.map {
                        DateUtils.defaultSdf("yyyy-MM-dd", locale, timeZone).format(Date(it))
                    }
                    var timeFrom: String = DateUtils.formatTime24(calendarFrom.timeInMillis, locale, timeZone)
                    var timeTo: String = DateUtils.formatTime24(mCalTo.timeInMillis, locale, timeZone)

                    listener?.loadMultiDayDesks(
                        ArrayList(dateList),
                        it.buildingId.orZero(),
                        it.floorId.orZero(),
                        it.deskGroupId.orZero(),
                        timeFrom,
                        timeTo,
                        timeZone)
                } else {
                    // Formatted in UTC, so a 09:30 start in a UTC+2 session zone is sent as 07:30
                    // on that date.
                    var timeFrom: String = DateUtils.formatDate(
                        "yyyy-MM-dd'T'HH:mm:ss", calendarFrom.timeInMillis, locale, "UTC")
                    var timeTo: String = DateUtils.formatDate(
                        "yyyy-MM-dd'T'HH:mm:ss", mCalTo.timeInMillis, locale, "UTC")

                    listener?.loadDesks(
                        it.buildingId.orZero(),
                        it.floorId.orZero(),
                        it.deskGroupId.orZero(),
                        timeFrom,
                        timeTo)
                }

            }
        }
    }

    // private methods
    fun setupViewPager() {
        with(vBinding) {
            // The adapter gets the argument bundle, including the advance-booking flag added in
            // onCreate.
            vpAdapter = DeskPagerAdapter2(requireActivity(), argumentBundle)
            vpPager.apply {
                // Swiping is disabled, so pages change only through the tabs or code.
                this.isUserInputEnabled = false
                this.adapter = vpAdapter
            }
            // attach links the tab strip to the pager so the tabs follow the adapter's pages.
            TabLayoutMediator(tabLayout, vpPager, ActivityResultHandler(this@DeskBookingViewFragment, 5)).attach()
        }
    }
}
