package io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.utils.getAmenityList
import io.solrerio.domain.model.preferences.SharedPreferencesStore

import app.amenity.AmenityAdapter
import io.solrerio.conferencingbooking.databinding.ComponentBottomSheetSpaceDeskBinding

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

/**
 * Bottom sheet for one desk: size, monitors, amenities and whether it can be booked now or at the
 * preferred time. The book button hands the result to reserveCallback.
 */
class SpaceDeskBottomSheet : SpaceDeskBottomSheetBase() {

    @Inject
    lateinit var sessions: SharedPreferencesStore

    private lateinit var vBinding: ComponentBottomSheetSpaceDeskBinding

    private lateinit var mAdapter: AmenityAdapter

    var reserveCallback: ((dialog: SpaceDeskBottomSheet, desk: Desk, reserveAction: ReserveAction, advanceBook: Boolean) -> Unit)? = null

    var dismissCallback: ((dialog: SpaceDeskBottomSheet) -> Unit)? = null

    private var desk: Desk? = null

    private var advanceBook = false

    private var reserveAction = ReserveAction.UNAVAILABLE

    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            advanceBook = getBoolean("ext_advance_book")
            title = getString("ext_title") ?: ""
            // From API 33 the typed getParcelable is used, and the untyped one before that. If
            // "ext_desk" is missing, desk stays null and onViewCreated leaves the layout unfilled.
            desk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelable("ext_desk", Desk::class.java) else getParcelable("ext_desk")
        }

        mAdapter = AmenityAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the window background so only the inflated layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        vBinding = ComponentBottomSheetSpaceDeskBinding.inflate(inflater, container, false)
        return vBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework dismiss, so the callback sees a sheet that is already closing.
        dismissCallback?.invoke(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vBinding.amenities.apply {
            layoutManager = GridLayoutManager(requireActivity(), 4)
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = mAdapter
        }
        desk?.let { desk ->
            vBinding.apply {
                name.text = desk.name
                dimension.text = "H: - W: -"
                monitor.text = getString(io.solrerio.conferencingbooking.R.string.monitor)

                desk.profile?.let { profile ->
                    // Dimensions are stored in centimeters and shown in meters
                    val h = with(profile) {
                        // Height 0 shows "-". A null height is not 0, so it formats as "0m ". For
                        // example, 185 becomes "1.85m " and 150 becomes "1.5m ", because the
                        // pattern drops trailing zeros.
                        if (height == 0) "-"
                        else DecimalFormat("###.###").format(((height ?: 0) / 100f).toDouble()) + "m "
                    }

                    val w = with(profile) {
                        if (width == 0) "-"
                        else DecimalFormat("###.###").format(((width ?: 0) / 100f).toDouble()) + "m"
                    }
                    dimension.text = "H: ${h} W: ${w}"
                    // Zero monitors shows "-". Otherwise the count is appended to the label.
                    val monitors = if (profile.numOfMonitors == 0) "-" else profile.numOfMonitors
                    monitor.text = getString(io.solrerio.conferencingbooking.R.string.monitor) + " " + monitors
                    mAdapter.apply {
                        val list = getAmenityList(requireActivity(), profile)
                        amenities.run {
                            clear()
                            // The list is cleared before refilling so a second bind does not
                            // duplicate entries. A null or empty amenity list leaves the grid
                            // empty.
                            if (!list.isNullOrEmpty()) addAll(list)
                        }
                        notifyDataSetChanged()
                    }
                }

                // Only the exact string "AVAILABLE" counts, so null or any other status is
                // unavailable. Advance booking checks the preferred time slot, and quick booking
                // checks the present.
                var isAvailable =
                    if (advanceBook) {
                        desk.preferredTimeAvailability == "AVAILABLE"
                    } else {
                        desk.currentAvailability == "AVAILABLE"
                    }

                val timezoneId = sessions.timeZone
                val timeZone = TimeZone.getTimeZone(timezoneId)
                val locale = sessions.locale
                // Korean puts the AM/PM marker before the time. Every other session locale falls
                // back to English formatting.
                val hourFormat = when (locale) {
                    "ko" -> "aa HH:mm"
                    else -> "HH:mm aa"
                }
                val localeDateFormat = when (locale) {
                    "ko" -> locale
                    else -> "en"
                }
                val sdf = SimpleDateFormat(hourFormat, Locale(localeDateFormat)).apply {
                    this.timeZone = timeZone
                }

                // Availability ends maxAvailableBook seconds from now in the session zone. For
                // example, 7200 at 09:00 shows 11:00, and null shows the current time.
                val addAvailableTime = {
                    val c = Calendar.getInstance(timeZone)
                    c.add(Calendar.SECOND, desk.maxAvailableBook?.toInt() ?: 0)
                    available.text = when (locale) {
                        "ko" -> sdf.format(Date(c.timeInMillis)) + " " + getString(io.solrerio.conferencingbooking.R.string.until_uncap) + " " + getString(
                            io.solrerio.conferencingbooking.R.string.available)
                        else -> getString(io.solrerio.conferencingbooking.R.string.available) + " " + getString(
                            io.solrerio.conferencingbooking.R.string.until_uncap) + " " + sdf.format(Date(c.timeInMillis))
                    }
                    bookButton.text = title.ifEmpty { getString(io.solrerio.conferencingbooking.R.string.quick_book) }
                    description.visibility = View.GONE
                }

                when (advanceBook) {
                    true -> {
                        when {
                            isAvailable -> {
                                reserveAction = ReserveAction.AVAILABLE
                                addAvailableTime()
                            }
                            !isAvailable -> {
                                reserveAction = ReserveAction.UNAVAILABLE
                                // If the desk is unavailable at the preferred time with no
                                // reservation behind it, the admin-contact message is shown
                                // instead of an end time.
                                description.text = desk.preferredTimeReservation.let {
                                    if (it == null) {
                                        getString(io.solrerio.conferencingbooking.R.string.desk_not_available_info_system_admin)
                                    } else {
                                        val sdfUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("en")).apply {
                                            applyPattern("yyyy-MM-dd'T'HH:mm:ss")
                                            this.timeZone = TimeZone.getTimeZone("UTC")
                                        }
                                        // The current reservation's end time takes priority over
                                        // the preferred-time reservation's. Both strings have no
                                        // offset and are read as UTC, then shown in the session
                                        // zone through sdf.
                                        val endTime = sdfUTC.parse(if (desk.currentReservation != null) desk.currentReservation?.endTime ?: "" else it.endTime ?: "")?.time ?: 0L
                                        val timeString = sdf.format(Date(endTime))
                                        SpannableStringBuilder().apply {
                                            // A null hideCreator still shows the creator. Only an
                                            // explicit true hides the name.
                                            if (it.hideCreator != true) {
                                                when (sessions.locale) {
                                                    "ko" -> {
                                                        // The Korean text has no lead-in line. The sentence
                                                        // is completed by the suffix appended after the
                                                        // time.
                                                        append("\n")
                                                            .bold { append(it.creator?.name?:"") }
                                                    }
                                                    else -> {
                                                        append(getString(io.solrerio.conferencingbooking.R.string.desk_not_available_info)).append("\n")
                                                            .bold { append(it.creator?.name?:"") }
                                                    }
                                                }
                                            } else {
                                                append(getString(io.solrerio.conferencingbooking.R.string.desk_not_available_info_hide)).append("\n")
                                            }
                                            append(" ").append(getString(io.solrerio.conferencingbooking.R.string.until_uncap)).append(" ")
                                                .bold { append(timeString) }
                                            when (locale) {
                                                "ko" -> append(" ").append("까지 예약 되었습니다.")
                                                else -> {}
                                            }
                                        }
                                    }
                                }
                                available.text = getString(io.solrerio.conferencingbooking.R.string.occupied)
                                // The button turns into Close, but it still fires reserveCallback
                                // with UNAVAILABLE, leaving the caller to decide what to do.
                                bookButton.text = getString(io.solrerio.conferencingbooking.R.string.close)
                                description.visibility = View.VISIBLE
                            }
                        }
                    }
                    false -> {
                        when {
                            isAvailable -> {
                                reserveAction = ReserveAction.AVAILABLE
                                addAvailableTime()
                            }
                            !isAvailable -> {
                                reserveAction = ReserveAction.UNAVAILABLE
                                available.text = getString(io.solrerio.conferencingbooking.R.string.occupied)
                                bookButton.text = getString(io.solrerio.conferencingbooking.R.string.close)
                                // If the desk is unavailable now with no current reservation, it
                                // is treated as inactive.
                                description.text = desk.currentReservation.let {
                                    if (it == null) {
                                        getString(io.solrerio.conferencingbooking.R.string.desk_inactive_info)
                                    } else {
                                        val sdfUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("en")).apply {
                                            applyPattern("yyyy-MM-dd'T'HH:mm:ss")
                                            this.timeZone = TimeZone.getTimeZone("UTC")
                                        }
                                        val endTime = it.endTime?.let { end -> sdfUTC.parse(end) }?.time ?: 0L
                                        val timeString = sdf.format(Date(endTime))
                                        SpannableStringBuilder().apply {
                                            if (it.hideCreator != true) {
                                                when (sessions.locale) {
                                                    "ko" -> {
                                                        append("\n")
                                                            .bold { append(it.creator?.name.toString()) }
                                                    }
                                                    else -> {
                                                        append(getString(io.solrerio.conferencingbooking.R.string.desk_not_available_info)).append("\n")
                                                            .bold { append(it.creator?.name.toString()) }
                                                    }
                                                }
                                            } else {
                                                append(getString(io.solrerio.conferencingbooking.R.string.desk_not_available_info_hide)).append("\n")
                                            }
                                            append(" ").append(getString(io.solrerio.conferencingbooking.R.string.until_uncap)).append(" ")
                                                .bold { append(timeString) }
                                            when (locale) {
                                                "ko" -> append(" ").append("까지 예약 되었습니다.")
                                                else -> {}
                                            }
                                        }
                                    }
                                }
                                description.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                // The availability badge colour follows the same isAvailable result that chose the
                // branch.
                val backgroundColor = if (isAvailable) R.color.light_green else R.color.color_red
                vBinding.available.setBackgroundColor(ContextCompat.getColor(requireActivity(), backgroundColor))

                // reserveAction is read when the click happens, so it reflects the branch chosen
                // above.
                bookButton.setOnClickListener { _ ->
                    reserveCallback?.invoke(this@SpaceDeskBottomSheet, desk, reserveAction, advanceBook)
                }
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // When the manager's state is already saved, a plain commit would throw
        // IllegalStateException. Allowing state loss lets the sheet still show, but it is not
        // restored after recreation.
        manager.commit(allowStateLoss = manager.isStateSaved) {
            add(this@SpaceDeskBottomSheet, tag)
        }
    }

    companion object {

    }

    enum class ReserveAction {
        AVAILABLE, UNAVAILABLE
    }
}
