/*
 * Shows the result of scanning a desk: an occupied view when the desk reports OCCUPIED or the
 * current time falls outside the daily reservation window, otherwise an available view with a
 * bookable time range and a 45-second countdown that returns to the previous screen. onViewCreated
 * runs setupInitData before setupView, because the hours check and the booked-time text read the
 * desk and reservationSetting fields it fills. Booking posts a QR reservation from one minute from
 * now until today's daily end time, then reacts to each emitted Resource with a loading dialog, a
 * success dialog or an error alert. The countdown animator is shared state: paused in onStop,
 * resumed in onStart, and cancelled on a successful booking or when it reaches zero.
 */
package io.solrerio.conferencingbooking.presentation.scan

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import io.solrerio.conferencingbooking.databinding.FragmentDeskAvailabilityBinding as DeskAvailabilityBinding
import app.resources.DateUtils
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateBackToSchedule
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.extensions.AppUtils.orMidnight
import io.solrerio.core.extensions.AppUtils.orZero
import io.solrerio.core.extensions.AppUtils.removeSeconds
import io.solrerio.core.extensions.setFlagToRefreshSchedule
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.DeskAvailabilityStatus
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.Desk
import io.solrerio.domain.model.DeskReservationSetting
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt injects sessions and dateFormatter when the fragment attaches, and both ViewModels are
 * scoped to this fragment through viewModels().
 */
@AndroidEntryPoint
class DeskAvailabilityFragment :
    Hilt_DeskAvailabilityFragment(R.layout.fragment_desk_availability) {

    private val args: DeskAvailabilityFragmentArgs by navArgs()
    private val binding by viewBinding(DeskAvailabilityBinding::bind)
    private val buildingViewModel by viewModels<BuildingViewModel>()
    private val reservationViewModel by viewModels<ReservationViewModel>()
    @Inject
    lateinit var sessions: SharedPreferencesStore

    /**
     * Stays null unless the available view is set up, so on the occupied view the safe calls in
     * onStart, onStop and bookDesk do nothing.
     */
    private var objectAnimator: ObjectAnimator? = null
    private var preferredBuilding: Building? = null
    private var desk: Desk? = null
    private var reservationSetting: DeskReservationSetting? = null
    /**
     * Built on first show and reused, so the Success or Failure branch dismisses the same dialog
     * that the Empty branch showed; it needs an attached context.
     */
    private val loadingDialog by lazy {
        CancelableDialog(requireContext())
    }
    /**
     * Locale and time zone are read once, on first access; other code reads sessions.locale and
     * sessions.timeZone directly on each call.
     */
    private val userLocale by lazy {
        sessions.locale
    }
    private val userTimezone by lazy {
        sessions.timeZone
    }
    @Inject
    lateinit var dateFormatter: DateTimeHelper

    /**
     * desk and reservationSetting come from the navigation arguments, and this must run before
     * setupView, which reads them through other methods.
     */
    private fun setupInitData() {
        reservationSetting = args.deskSetting
        desk = args.desk

        sessions.user?.let {
            preferredBuilding = it.preferredBuilding
        }
    }

    private fun setupListener() {
        binding.btnOk.setOnClickListener {
            navigateBack()
        }
        binding.btnBack.setOnClickListener {
            navigateBack()
        }
        binding.btnBookNow.setOnClickListener {
            // Booking needs the setting's daily end time, so with no setting the tap does nothing.
            reservationSetting?.let {
                bookDesk(it)
            }
        }
    }

    private fun setupView() {
        val deskData = args.desk
        // Outside hours takes priority: a free desk scanned after the daily end time still gets
        // the occupied layout, with operating-hours text.
        if (outsideOperationalHours() || deskData.currentAvailability == DeskAvailabilityStatus.OCCUPIED) {
            setupOccupiedDesk(args.desk)
        } else {
            setupAvailableDesk(args.desk)
        }
    }

    private fun setupOccupiedDesk(deskData: Desk) = with(binding) {
        val currentReservation = deskData.currentOrNextReservation
        val username = currentReservation?.name
        val startTime =
            orMidnight(reservationSetting?.dailyStartTime).removeSeconds()
        val endTime = orMidnight(reservationSetting?.dailyEndTime).removeSeconds()
        val outsideOperationalHours = outsideOperationalHours()

        tvDeskCheckingName.text = deskData.name

        tvFindDeskOccupied.text = getString(
            if (outsideOperationalHours)
                R.string.outside_operational_hours
            else R.string.occupied
        )

        tvDeskCheckingLocation.text = deskData.displayDeskLocation()

        // For "en" the text reads booked_by, name, until; for any other locale the name comes
        // first and the third slot is empty, and the time itself comes from getBookedTime.
        tvBookedBy.text = if (outsideOperationalHours) {
            getString(R.string.desk_operational_hours)
        } else {
            "%s %s %s".format(
                if (userLocale == "en") getString(R.string.booked_by) else username,
                if (userLocale == "en") username else getString(R.string.booked_by),
                if (userLocale == "en") getString(R.string.until_uncap) else ""
            )
        }

        // Outside hours this shows the daily window built above; otherwise it shows the current
        // reservation's end time.
        tvFindDeskBookedTime.text = getBookedTime(startTime, endTime, outsideOperationalHours)

        tvFindDeskBookedTime.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (outsideOperationalHours)
                    R.color.black_36
                else R.color.color_red
            )
        )

        vGroupOccupied.visible()
        vGroupAvailable.gone()
    }

    /*
      Display available desk details (name, location, reservation time, duration).
   */
    private fun setupAvailableDesk(deskData: Desk) = with(binding) {
        // One minute ahead, matching the start time bookDesk sends, so the shown start and
        // duration agree with what gets booked.
        val now = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone)).apply {
            add(Calendar.MINUTE, 1)
        }

        // Today's date in the user's zone; only hour and minute are set, so seconds and
        // milliseconds stay those of the current instant and the difference below is close to
        // whole minutes.
        val availableTimeTo = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
        // Destructuring takes the first two parts; fewer than two parts throws
        // IndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        val (hourTo, minuteTo) = dateFormatter.getFormattedTime(orZero(deskData.maxAvailableBook))
            .split(":")
        availableTimeTo.set(Calendar.HOUR_OF_DAY, hourTo.toInt())
        availableTimeTo.set(Calendar.MINUTE, minuteTo.toInt())

        tvDeskCheckingName.text = deskData.name
        tvDeskCheckingLocation.text = deskData.displayDeskLocation()
        // Day and month names follow the device default locale while the date follows the user's
        // zone; any exception leaves the label empty.
        tvDeskCheckingDate.text = try {
            SimpleDateFormat("EEEE, dd MMM yyyy").apply {
                timeZone = TimeZone.getTimeZone(sessions.timeZone)
            }.format(Calendar.getInstance().time)
        } catch (ignored: Exception) {
            ""
        }
        tvDeskCheckingStartTime.text = DateUtils.formatDate("HH:mm", now.timeInMillis, sessions.locale, sessions.timeZone)
        tvDeskCheckingEndTime.text = dateFormatter.getFormattedTime(orZero(deskData.maxAvailableBook))

        val diff = availableTimeTo.timeInMillis - now.timeInMillis
        // Integer division: with now 10:16 after the extra minute and availability until 12:30,
        // diff is 8,040,000 ms and hours is 2.
        val hours = diff / (1000 * 60 * 60)
        val minutes = DateUtils.toMinute(diff)

        // Plural only above 1, so both 0 and 1 take the singular word.
        val hour = getString(if (hours > 1) R.string.hours_uncap else R.string.hour_uncap)
        val min = getString(if (minutes > 1) R.string.mins_uncap else R.string.min_uncap)
        tvDuration.text = "%s $hour %s $min".format(hours, minutes)

        // Count the progress down to zero and leave the screen once it runs out.
        val countDown = 45000L
        // Animates the bar's progress property from its current value down to 0 over 45,000 ms;
        // the linear interpolator spreads the values evenly over that time.
        objectAnimator = ObjectAnimator.ofInt(
            progressFindDeskTimeLeft,
            "progress",
            *intArrayOf(progressFindDeskTimeLeft.progress, 0)
        ).setDuration(countDown)
        objectAnimator?.interpolator = LinearInterpolator()
        objectAnimator?.addUpdateListener { updateCountdown(binding, countDown, this@DeskAvailabilityFragment, it) }
        objectAnimator?.start()

        vGroupAvailable.visible()
        vGroupOccupied.gone()
    }

    /**
     * Reads the desk field rather than a parameter, so setupInitData must already have run; a
     * missing end time is passed to the parser as an empty string.
     */
    private fun getBookedTime(startTime: String, endTime: String, outsideOP: Boolean): String {
        return if (outsideOP) {
            startTime + " - " + endTime
        } else {
            val endBookedTime = desk?.currentOrNextReservation?.endTime.orEmpty()
            // For "ko" the until word follows the time; for "en" tvBookedBy already carries it.
            DateUtils.parseDateWithFormat(endBookedTime, DateUtils.HH_MM, sessions.locale, sessions.timeZone).plus(
                if (userLocale == "ko") getString(R.string.until_uncap) else ""
            )
        }
    }

    private fun showSuccessDialog(message: String) {
        val dialog = SuccessConfirmationDialog.newInstance(
            message = message,
            buttonType = SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY
        )
        // Backing out of the dialog flags the schedule for a refresh and returns to the schedule
        // screen instead of taking a single step back.
        dialog.onBackPressedAction = {
            setFlagToRefreshSchedule()
            navigateBackToSchedule()
        }
        dialog.show(childFragmentManager, dialog.tag)
    }

    // Daily times are "HH:mm:ss"; a missing value falls back to the end of the day.
    private fun outsideOperationalHours(): Boolean {
        // Holds the current time. With a window of 08:00:00 to 18:00:00, 19:30 is after dailyEnd
        // and returns true, while 12:00 returns false; with no setting both bounds are 23:59, so
        // any earlier time counts as outside.
        val timeZone = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
        val dailyStart = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
        val reservationStartTime = reservationSetting?.dailyStartTime ?: "23:59:59"
        reservationStartTime.apply {
            // Characters 0..1 are the hour and 3..4 the minute; a string shorter than five
            // characters throws StringIndexOutOfBoundsException, and seconds are kept from the
            // current instant.
            dailyStart.set(Calendar.HOUR_OF_DAY, substring(0..1).toInt())
            dailyStart.set(Calendar.MINUTE, substring(3..4).toInt())
        }
        val dailyEnd = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
        val reservationEndTime = reservationSetting?.dailyEndTime ?: "23:59:59"
        reservationEndTime.apply {
            dailyEnd.set(Calendar.HOUR_OF_DAY, substring(0..1).toInt())
            dailyEnd.set(Calendar.MINUTE, substring(3..4).toInt())
        }

        return (timeZone > dailyEnd || timeZone < dailyStart)
    }

    /**
     * Runs in lifecycleScope, so collecting stops when the fragment is destroyed.
     */
    private fun bookDesk(reservationSetting: DeskReservationSetting) = lifecycleScope.launch {
        val calendar =
            Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone)).apply {
                add(Calendar.MINUTE, 1)
            }
        // A fixed ".000" milliseconds suffix is appended to the utcSdf output.
        val startTime =
            DateUtils.utcSdf(userLocale).format(calendar.time).plus(".000")

        // Today's date at the daily end time in the user's zone; if the helper returns null, the
        // request goes out with a null endTime.
        val endTime =
            DateUtils.getCurrentDateFromTimeString(reservationSetting.dailyEndTime.orEmpty(), TimeZone.getTimeZone(userTimezone))
                ?.let {
                    DateUtils.utcSdf(userLocale).format(it).plus(".000")
                }

        // deskId falls back to 0 when there is no desk.
        val request = ReservationDeskRequest(
            deskId = desk?.id ?: 0,
            startTime = startTime,
            endTime = endTime,
            reservationMethod = "QR"
        )
        reservationViewModel.postDeskReservation(request).collect { result ->
            when (result) {
                is Resource.Empty -> {
                    // Empty is treated as the loading state.
                    loadingDialog.show()
                }
                is Resource.Success -> {
                    loadingDialog.dismiss()
                    // Cancelling stops the countdown from navigating back while the success dialog is
                    // showing.
                    objectAnimator?.cancel()
                    showSuccessDialog(getString(R.string.desk_successfully_reserved))
                }
                is Resource.Failure -> {
                    loadingDialog.dismiss()
                    val error = result.error
                    // Codes 9 and 21 get local messages, any other code uses the server message,
                    // and a null message falls back to try_again.
                    val errorMessage = when (error?.errorNumber) {
                        9 -> getString(R.string.error_code_9_desk_reserve)
                        21 -> getString(R.string.error_code_21_consecutive_booking)
                        else -> error?.message
                    } ?: getString(R.string.try_again)
                    // Once the alert closes, the screen closes too.
                    showSolrerioAlertDialog(errorMessage) { navigateBack() }
                }
                else -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInitData()
        setupListener()
        setupView()
    }

    override fun onStart() {
        super.onStart()
        // Resume only acts on a paused animator, so the first onStart leaves the freshly started
        // countdown as it is.
        objectAnimator?.resume()
    }

    override fun onStop() {
        super.onStop()
        // Pausing keeps the countdown from reaching zero and navigating while the fragment is
        // stopped; time spent stopped does not count.
        objectAnimator?.pause()
    }

    companion object {
        /** One countdown tick: sets the bar and the seconds label, and leaves the screen at zero. */
        fun updateCountdown(binding: DeskAvailabilityBinding, countDown: Long, fragment: DeskAvailabilityFragment, valueAnimator: ValueAnimator) = with(binding) {
            progressFindDeskTimeLeft.progress = valueAnimator.animatedValue as Int
            // Long arithmetic on the animated value: 1000 gives 1000 * 45000 / 1000 = 45000, which
            // both modulo steps leave as is, and 45000 / 1000 prints "45s".
            tvFindDeskTime.text = String.format("%ss", (valueAnimator.animatedValue as Int * countDown / 1000 % (1000 * 60 * 60) % (1000 * 60)) / 1000)
            // Leaves the screen once when the countdown reaches zero; pausing or cancelling the
            // animator stops this.
            if (valueAnimator.animatedValue as Int == 0) {
                valueAnimator.cancel()
                fragment.navigateBack()
            }
        }
    }
}
