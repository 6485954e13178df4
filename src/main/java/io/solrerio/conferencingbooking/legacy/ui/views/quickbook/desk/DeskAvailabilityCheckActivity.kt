/*
 * Shows whether a desk passed in through the intent can be booked now, and lets the user book it.
 * onCreate fills the occupied group when the desk is occupied or today's end time has passed.
 * Otherwise it fills the available group with a range from one minute ahead to the daily end time
 * and a 45-second progress countdown. Book Now posts a QR reservation whose result reaches
 * showBookingResult, and the info screen's result code, returned through resultLauncher, then
 * closes or restarts this screen.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.ActivityFindDeskBinding
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationSetting
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.info.InfoActivity
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import kotlinx.coroutines.launch
import app.navigation.InfoScreenLauncher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class DeskAvailabilityCheckActivity : BaseActivity() {

    /**
     * Inflated on first use, which is the setContentView call in onCreate, after super.onCreate.
     */
    private val binding by lazy {
        ActivityFindDeskBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Both stay null when the intent lacks the ext_data bundle or its entries; a null desk leaves
     * the views unfilled, and a null setting makes bookDesk do nothing.
     */
    private var desk: Desk? = null
    private var reservationSetting: DeskReservationSetting? = null
    /**
     * Set only in the available path, so for an occupied or closed desk onStart and onStop do
     * nothing.
     */
    private var animator: ObjectAnimator? = null
    private val buildingViewModel: BuildingViewModel by viewModels()
    private val reservationViewModel: ReservationViewModel by viewModels()

    /**
     * Registered as a field initializer because registration must happen before the activity is
     * started. RESULT_OK from the info screen closes this screen, and DEFAULT_CODE (0, the value
     * of RESULT_CANCELED) restarts it; other codes are ignored.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                    finish()
                }
                DEFAULT_CODE -> { reloadActivity() }

            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // API 33 and above use the typed getParcelable; older versions use the untyped call with a
        // safe cast, so a value of the wrong type becomes null instead of throwing.
        desk = intent.getBundleExtra("ext_data")?.let { bundle ->
            if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("ext_desk", Desk::class.java)
            } else {
                bundle.getParcelable<Parcelable>("ext_desk") as? Desk
            }
        }
        reservationSetting =
            intent.getBundleExtra("ext_data")?.let { bundle ->
                if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable("ext_desk_reservation", DeskReservationSetting::class.java)
                } else {
                    bundle.getParcelable<Parcelable>("ext_desk_reservation") as? DeskReservationSetting
                }
            }
        // The desk counts as unavailable when its availability equals OCCUPIED in any case, or
        // when the daily end time has passed.
        desk?.let { desk ->
            if (isOutsideOperatingHours() || desk.currentAvailability.equals(
                    "OCCUPIED",
                    true
                )
            ) {
                val dailyStartTime = reservationSetting?.dailyStartTime ?: "23:59:59"
                val dailyEndTime = reservationSetting?.dailyEndTime ?: "23:59:59"
                val isOutsideOperatingHours = isOutsideOperatingHours()
                binding.tvDeskCheckingName.text = desk.name
                binding.tvFindDeskOccupied.text =
                    getString(if (isOutsideOperatingHours) R.string.outside_operational_hours else R.string.occupied)
                binding.tvDeskCheckingLocation.text = desk.displayDeskLocation()
                // Argument order depends on locale: for en it is booked_by, name, until_uncap;
                // otherwise it is name, booked_by and an empty string, so the name comes first.
                binding.tvFindDeskBookedBy.text =
                    if (isOutsideOperatingHours) getString(R.string.desk_operational_hours)
                    else String.format(
                        "%s %s %s",
                        if (locale == "en") getString(R.string.booked_by) else desk.currentOrNextReservation?.name,
                        if (locale != "en") getString(R.string.booked_by) else desk.currentOrNextReservation?.name,
                        if (locale == "en") getString(R.string.until_uncap) else ""
                    )
                binding.tvFindDeskBookedTime.text =
                    if (isOutsideOperatingHours)
                        // dropLast(3) strips the seconds, so 08:00:00 and 18:00:00 give 08:00 -
                        // 18:00.
                        dailyStartTime
                            .dropLast(3)
                            .plus(" - " + dailyEndTime.dropLast(3))
                    else
                        desk.currentOrNextReservation?.endTime.orEmpty()
                            .let { DateUtils.parseDateWithFormat(it, DateUtils.HH_MM, sessions.locale, sessions.timeZone) }
                            .plus(if (locale == "ko") getString(R.string.until_uncap) else "")

                val color = if (isOutsideOperatingHours) R.color.black_36 else R.color.color_red
                binding.tvFindDeskBookedTime.setTextColor(ContextCompat.getColor(this, color))

                binding.vGroupOccupied.visible()
                binding.vGroupAvailable.gone()


            } else {
                val deskReservationSetting = reservationSetting
                // Bookable range runs from one minute from now until today's daily end time
                val startTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone))
                startTimeCalendar.add(Calendar.MINUTE, 1)
                val endTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone))
                val endTime = deskReservationSetting?.dailyEndTime ?: "23:59:59"
                // Splitting on colons takes only hour and minute, so 18:00:00 gives 18 and 0.
                // Seconds stay those of the current moment, like the start calendar's.
                endTimeCalendar.set(Calendar.HOUR_OF_DAY, endTime.split(":")[0].toInt())
                endTimeCalendar.set(Calendar.MINUTE, endTime.split(":")[1].toInt())

                binding.tvDeskCheckingName.text = desk.name
                binding.tvDeskCheckingLocation.text = desk.displayDeskLocation()
                var date = ""
                // The date label uses the device default locale for day and month names but the
                // session time zone, and it stays empty if formatting throws.
                try {
                    date =
                        SimpleDateFormat("EEEE, dd MMM yyyy").apply {
                            timeZone = TimeZone.getTimeZone(sessions.timeZone)
                        }.format(Calendar.getInstance().time)
                } catch (ignored: Exception) { }
                binding.tvDeskCheckingDate.text = date

                binding.tvDeskCheckingStartTime.text =
                    DateUtils.formatDate("HH:mm", startTimeCalendar.timeInMillis, locale, timeZone)
                binding.tvDeskCheckingEndTime.text = deskReservationSetting?.displayDailyEndTime()
                // Whole hours come from integer division of the millisecond gap by 3,600,000. A
                // start of 14:31 and an end of 18:00 give 12,540,000 ms, so 3 hours. The full gap
                // goes to DateUtils.toMinute for the minutes part.
                binding.tvDeskCheckingDuration.text = String.format(
                    "%s " + getString(R.string.hours_uncap) + " %s " + getString(R.string.mins_uncap),
                    (endTimeCalendar.timeInMillis - startTimeCalendar.timeInMillis) / (1000 * 60 * 60),
                    DateUtils.toMinute(endTimeCalendar.timeInMillis - startTimeCalendar.timeInMillis)
                )

                // Moves the progress bar linearly from its current value down to 0 over 45
                // seconds, passing each frame to CountdownAnimatorListener.
                animator =
                    ObjectAnimator.ofInt(binding.progressFindDeskTimeLeft, "progress", binding.progressFindDeskTimeLeft.progress, 0)
                        .setDuration(45000)
                animator?.interpolator = LinearInterpolator()
                animator?.addUpdateListener(CountdownAnimatorListener(binding, this, 0))
                animator?.start()
                binding.vGroupAvailable.visible()
                binding.vGroupOccupied.gone()

            }
        }
    }

    override fun setupViews() {
        binding.btnDeskCheckingBack.setOnClickListener { finish() }
        binding.btnDeskCheckingOk.setOnClickListener { finish() }
        binding.btnDeskCheckingBookNow.setOnClickListener {  bookDesk() }
        // Building info is requested only when the session user has a preferred building id. It is
        // collected in lifecycleScope, so it is cancelled with the activity.
        val buildingId = sessions.user?.preferredBuilding?.id
        buildingId?.let {
            lifecycleScope.launch {
                buildingViewModel.buildingUseCases.getBuildingInfo.getBuildingInfo(buildingId).collect(BuildingInfoCollector(this@DeskAvailabilityCheckActivity))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the pause in onStop so the countdown does not advance while the screen is not
        // visible.
        animator?.resume()
    }

    override fun onStop() {
        super.onStop()
        animator?.pause()
    }

    // True once the current time is past today's daily end time
    private fun isOutsideOperatingHours(): Boolean {
        // Hours come from characters 0-1 and minutes from 3-4, so the end time must have at least
        // five characters in HH:mm form. Both calendars keep the current seconds, so with an end
        // of 18:00:00 the result is false at 17:59 and true at 18:01.
        val currentTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
        val endTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
        val endTime = reservationSetting?.dailyEndTime ?: "23:59:59"
        endTimeCalendar.set(Calendar.HOUR_OF_DAY, endTime.substring(0, 2).toInt())
        endTimeCalendar.set(Calendar.MINUTE, endTime.substring(3, 5).toInt())
        return currentTimeCalendar > endTimeCalendar
    }

    /**
     * onCreate runs again with the same extras, recomputing the times and restarting the
     * countdown.
     */
    private fun reloadActivity() {
        finish()
        startActivity(intent)
    }

    private fun bookDesk() {
        reservationSetting?.let {reservationSetting->
            lifecycleScope.launch {
                // The start is one minute ahead in the session time zone, formatted with
                // DateUtils.utcSdf and suffixed with .000 as milliseconds.
                val startTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
                startTimeCalendar.add(Calendar.MINUTE, 1)
                val startTime = DateUtils.utcSdf(locale).format(startTimeCalendar.time).plus(".000")
                val dailyEndTime = reservationSetting.dailyEndTime
                // The end is today's date at the daily end time; if DateUtils returns null, the
                // request carries a null end time.
                val endTime = DateUtils.getCurrentDateFromTimeString(dailyEndTime.orEmpty(), TimeZone.getTimeZone(timeZone))
                val endTimeStr = endTime?.let {
                    DateUtils.utcSdf(locale).format(it).plus(".000")
                }
                reservationViewModel.postDeskReservation(
                    ReservationDeskRequest(
                        desk?.id ?: 0L,
                        startTime,
                        endTimeStr,
                        reservationMethod = "QR")
                ).collect(BookDeskResultCollector(this@DeskAvailabilityCheckActivity))
            }
        }
    }

    companion object {
        private const val DEFAULT_CODE = 0

        /**
         * Passes the success flag both in the options and as the is_success extra. The info
         * screen's result returns to resultLauncher, where the result code picks between finish
         * and reload.
         */
        fun showBookingResult(context: DeskAvailabilityCheckActivity,
                              isSuccess: Boolean,
                              message: String) {
            InfoScreenLauncher.launch(
                    context, InfoActivity.Options(
                    isSuccess = isSuccess,
                    message = message,
                    iconSuccessResId = R.drawable.ic_no_desk,
                    primaryButtonText = context.getString(R.string.back),
                    fullWidthPrimaryButton = false
            ),
                    bundleOf("is_success" to isSuccess), context.resultLauncher
            )
        }
    }
}
