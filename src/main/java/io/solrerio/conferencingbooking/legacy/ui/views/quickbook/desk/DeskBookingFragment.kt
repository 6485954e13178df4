/*
 * Drives a desk booking screen: a calendar picks the day, and the user books either through one of
 * three saved profile buttons or through a custom time range shown in a BookTimeView. onCreate
 * reads the navigation extras, onCreateView builds the view binding by hand, and onViewReady wires
 * the calendar, switch and buttons according to the origin extra. Each onResume reloads the
 * profiles, the reservations and the building settings. The building callback then sets the
 * bookable dates and fills the working drProfile. drProfile is changed in place by
 * applyDefaultSettings and the location dialog, and reservationsByDate is filled through
 * addReservation and read when a day is selected.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import adapters.DeskReservationAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.materialswitch.MaterialSwitch
import databinding.FragmentDeskBookingBinding
import app.resources.DateUtils
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.button.dr.ButtonProfile
import io.solrerio.conferencingbooking.legacy.ui.components.calendar.CalendarView
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.FilterLocationZoneDialog
import io.solrerio.conferencingbooking.legacy.ui.components.misc.BookTimeView
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router.Path
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskGroupViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationProfileViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.utils.Const.ShiftType
import io.solrerio.conferencingbooking.utils.clipLongText
import io.solrerio.conferencingbooking.utils.extension.launchWhenResumed
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.invisible
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.domain.model.Building
import io.solrerio.domain.model.DeskReservationSetting
import kotlinx.coroutines.launch
import presenter.BuildingPresenter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Extends BaseFragment, which supplies sessions, toolbarHost, navTo and the onViewReady hook used
 * below.
 */
class DeskBookingFragment : BaseFragment() {

  companion object {
    const val DEFAULT_INDEX = 0
  }

  /**
   * Assigned only in onCreateView; reading it before that throws, because it is lateinit.
   */
  lateinit var vBinding: FragmentDeskBookingBinding

  /**
   * Set in onAttach only when the hosting context implements BuildingPresenter; otherwise it stays
   * null.
   */
  internal var buildingPresenter: BuildingPresenter? = null

  private lateinit var myDeskReservationAdapter: DeskReservationAdapter

  /**
   * The reservation view model is scoped to this fragment. The three below are activity-scoped, so
   * other fragments of the same activity share their instances.
   */
  val viewModel: ReservationViewModel by viewModels()
  val profileViewModel: ReservationProfileViewModel by activityViewModels()
  val floorViewModel: FloorViewModel by activityViewModels()
  val desViewModel: DeskGroupViewModel by activityViewModels()

  /**
   * Maps a day's millisecond key to that day's reservations. showReservationsForDate looks keys up
   * by exact equality, so a key must equal the millis the calendar reports for that day.
   */
  val reservationsByDate = mutableMapOf<Long, MutableList<Reservation>>()
  /**
   * Updated by the calendar's month-changed listener before the reservations are reloaded.
   */
  var monthPosition: Int = 0

  /**
   * Filled by loadDeskProfiles; resetProfileButtons binds entries to buttons by their name.
   */
  var deskProfiles: List<DeskReservationProfile>? = null

  private var deskReservationSetting: DeskReservationSetting? = null
  /**
   * Taken from the "ext_origin" extra; in onViewReady it selects between the view, custom and
   * profile-button modes.
   */
  private var origin = Path.NONE.value
  internal var argumentsBundle: Bundle? = null

  internal var floor: Floor? = null
  internal var deskGroup: DeskGroup? = null
  /**
   * The working profile that every time calculation reads. The location dialog and
   * applyDefaultSettings change this object in place, and it is passed on when navigating.
   */
  internal var drProfile: DeskReservationProfile? = null
  internal var draftProfile: DeskReservationProfile? = null
  private var bookedDrProfile: DeskReservationProfile? = null
  private var shiftEnabled: Boolean = false

  /**
   * A preselected day from the "ext_time" extra. Zero means none was passed, so the calendar keeps
   * its own selection.
   */
  private var selectedTime = 0L
  internal var bookAgain: Boolean = false
  /**
   * When true, applyDefaultSettings does nothing and the building callback refreshes the book time
   * with notCustom false, so the chosen zone's times are kept.
   */
  private var editZone: Boolean = false
  /**
   * Used when drProfile has no shift type: it is taken from the passed profile in onCreate, or
   * else it is CUSTOM.
   */
  private var defaultShiftType = ShiftType.CUSTOM.value
  var multiDays: Boolean = false
  private var selectedDates = mutableListOf<Long>()

  /**
   * Receives the preferred building. If the building has no desk reservation setting, only the
   * toolbar loading indicator is hidden and nothing else changes.
   */
  internal val buildingInfoCallback: (Building) -> Unit = {
    toolbarHost?.hideLoading()
    it.buildingConfiguration?.deskReservationSetting?.also { drSetting ->
      deskReservationSetting = drSetting
      shiftEnabled = drSetting.shiftEnabled

      val deskDates = mutableListOf<Long>()
      // Midnight today in the session's time zone. This is the first bookable date, and each
      // following date is added one day after it.
      val c = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone)).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
      }
      deskDates.add(c.timeInMillis)
      // The reservation window's advance days take precedence over maxBookLeadDays.
      val maxDays = drSetting.reservationWindow?.deskAdvanceBookingDays
        ?: drSetting.maxBookLeadDays

      // A negative day count shows a dialog instead of bookable dates, and
      // calviewDeskBooking.activeDateList is left unchanged.
      if (maxDays < 0) {
        // The hour is shown on a 12-hour clock. For example, 14 becomes "2 PM", 12 becomes "12
        // PM", 0 becomes "12 AM", and a missing offset becomes "1 AM".
        val currentTime = (drSetting.reservationWindow?.bookingOffsetHours ?: 1).let { if (it % 12 == 0) 12 else it % 12 }
        val amPm = if ((drSetting.reservationWindow?.bookingOffsetHours ?: 1) < 12) "AM" else "PM"
        ConfirmationDialog.createWithCallback(
          msg = "Reservation open at $currentTime $amPm", cancelText = "Close"
        ).apply {
          showConfirmButton = true
          showCancelButton = true
          show(this@DeskBookingFragment.childFragmentManager, tag)
        }
      } else {
        // With maxDays 3 the list holds today plus three days, so four dates in total. With
        // maxDays 0 the range is empty and only today is bookable.
        for (i in 1 .. maxDays) {
          c.add(Calendar.DAY_OF_MONTH, 1)
          deskDates.add(c.timeInMillis)
        }
        // Runs before the book time is drawn, so that the shift and daily times read by
        // updateBookTime are already filled from the building setting.
        applyDefaultSettings()

        vBinding.calviewDeskBooking.activeDateList = deskDates

        // Screens opened with an origin refresh the time panel. The profile-button screen instead
        // lists the preselected day's reservations and then updates the reservation period.
        if (origin != Path.NONE.value) {
          updateBookTime(notCustom = !editZone)
        } else {
          if (selectedTime > 0L) {
            showReservationsForDate(selectedTime)
          }
          updateReservationPeriod()
        }
      }

    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is BuildingPresenter) buildingPresenter = context
  }
  /**
   * Runs on every resume, so the data is reloaded when the user returns from a screen opened with
   * navTo.
   */
  override fun onResume() {
    super.onResume()
    loadDeskProfiles()
    loadDeskReservations()
    loadBuildingInfo()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Missing keys fall back to their defaults: Path.NONE, false, 0 and an empty date list.
    arguments?.let { bundle ->
      argumentsBundle = bundle
      origin = bundle.getString("ext_origin", Path.NONE.value)
      bookAgain = bundle.getBoolean("ext_book_again", false)
      editZone = bundle.getBoolean("ext_edit_zone", false)
      selectedTime = bundle.getLong("ext_time", 0L)

      val extDates = bundle.getLongArray("ext_dates")
      selectedDates = extDates?.toMutableList() ?: mutableListOf()
      
      multiDays = bundle.getBoolean("ext_multi_days", false)

      // On API 33 and later the class-typed getParcelable overload is used; older releases only
      // have the deprecated untyped one.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        drProfile = bundle.getParcelable("ext_dr_profile", DeskReservationProfile::class.java)
        floor = bundle.getParcelable("ext_floor", Floor::class.java)
        deskGroup = bundle.getParcelable("ext_desk_group", DeskGroup::class.java)
      } else {
        @Suppress("DEPRECATION")
        drProfile = bundle.getParcelable("ext_dr_profile")
        floor = bundle.getParcelable("ext_floor")
        deskGroup = bundle.getParcelable("ext_desk_group")
      }
    }

    // A passed profile without a shift type still resolves to CUSTOM.
    drProfile?.let { defaultShiftType = it.shiftType ?: ShiftType.CUSTOM.value }
    // Created here so the adapter exists before onViewReady attaches it to the recycler view.
    myDeskReservationAdapter = DeskReservationAdapter(sessions.timeZone, sessions.locale)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    // Binds the views by hand. missingId is updated before each lookup, and the first lookup that
    // returns null leaves the run block with that ID still recorded.
    val v = inflater.inflate(R.layout.fragment_desk_booking, container, false)
    var missingId = R.id.box_desk_booking_buttons_custom
    run {
      val boxButtonsCustom = ViewBindings.findChildViewById<LinearLayoutCompat>(v, missingId) ?: return@run
      missingId = R.id.box_desk_booking_buttons_profile
      val boxButtonsProfile = ViewBindings.findChildViewById<LinearLayoutCompat>(v, missingId) ?: return@run
      missingId = R.id.box_desk_booking_custom
      val boxCustom = ViewBindings.findChildViewById<LinearLayoutCompat>(v, missingId) ?: return@run
      missingId = R.id.box_desk_booking_profile
      val boxProfile = ViewBindings.findChildViewById<MaterialCardView>(v, missingId) ?: return@run
      missingId = R.id.btn_desk_booking_back
      val btnBack = ViewBindings.findChildViewById<MaterialButton>(v, missingId) ?: return@run
      missingId = R.id.btn_desk_booking_cancel
      val btnCancel = ViewBindings.findChildViewById<MaterialButton>(v, missingId) ?: return@run
      missingId = R.id.btn_desk_booking_confirm
      val btnConfirm = ViewBindings.findChildViewById<MaterialButton>(v, missingId) ?: return@run
      missingId = R.id.btn_desk_booking_custom
      val btnCustom = ViewBindings.findChildViewById<MaterialButton>(v, missingId) ?: return@run
      missingId = R.id.btn_desk_booking_profile_a
      val btnProfileA = ViewBindings.findChildViewById<ButtonProfile>(v, missingId) ?: return@run
      missingId = R.id.btn_desk_booking_profile_b
      val btnProfileB = ViewBindings.findChildViewById<ButtonProfile>(v, missingId) ?: return@run
      missingId = R.id.btn_desk_booking_profile_c
      val btnProfileC = ViewBindings.findChildViewById<ButtonProfile>(v, missingId) ?: return@run
      missingId = R.id.btv_desk_booking
      val bookTimeView = ViewBindings.findChildViewById<BookTimeView>(v, missingId) ?: return@run
      missingId = R.id.calview_desk_booking
      val calendarView = ViewBindings.findChildViewById<CalendarView>(v, missingId) ?: return@run
      missingId = R.id.container_desk_booking_bottom
      // The three containers and the profile label are only checked for presence; they are not
      // passed to the binding.
      ViewBindings.findChildViewById<LinearLayoutCompat>(v, missingId) ?: return@run
      missingId = R.id.container_desk_booking_buttons
      ViewBindings.findChildViewById<LinearLayoutCompat>(v, missingId) ?: return@run
      missingId = R.id.container_desk_booking_top
      ViewBindings.findChildViewById<LinearLayoutCompat>(v, missingId) ?: return@run
      missingId = R.id.iv_desk_book_edit
      val ivEdit = ViewBindings.findChildViewById<AppCompatImageView>(v, missingId) ?: return@run
      missingId = R.id.iv_desk_booking_edit_loc
      val ivEditLoc = ViewBindings.findChildViewById<AppCompatImageView>(v, missingId) ?: return@run
      missingId = R.id.rv_desk_booking_mine
      val rvMine = ViewBindings.findChildViewById<RecyclerView>(v, missingId) ?: return@run
      missingId = R.id.switch_desk_booking_multi_day
      val switchMultiDay = ViewBindings.findChildViewById<MaterialSwitch>(v, missingId) ?: return@run
      missingId = R.id.tv_desk_booking_reservation_period
      val tvReservationPeriod = ViewBindings.findChildViewById<TextView>(v, missingId) ?: return@run
      missingId = R.id.tv_desk_booking_subtitle
      val tvSubtitle = ViewBindings.findChildViewById<AppCompatTextView>(v, missingId) ?: return@run
      missingId = R.id.tv_desk_booking_title
      val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(v, missingId) ?: return@run
      missingId = R.id.tv_dr_profile_label
      ViewBindings.findChildViewById<AppCompatTextView>(v, missingId) ?: return@run

      // The arguments must follow the order of FragmentDeskBookingBinding's constructor
      // parameters.
      vBinding = FragmentDeskBookingBinding(
        v as ConstraintLayout,
        boxButtonsCustom,
        boxButtonsProfile,
        boxCustom,
        boxProfile,
        btnBack,
        btnCancel,
        btnConfirm,
        btnCustom,
        btnProfileA,
        btnProfileB,
        btnProfileC,
        bookTimeView,
        calendarView,
        ivEdit,
        ivEditLoc,
        rvMine,
        switchMultiDay,
        tvReservationPeriod,
        tvSubtitle,
        tvTitle
      )
      return vBinding.root
    }
    // Reached only when some lookup returned null; the message names the resource of the view that
    // was not found.
    throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
  }

  override fun onViewReady(savedInstanceState: Bundle?) {
    // With no profile passed in, a new one is built from the user's preferred floor and building.
    // If there is no user, drProfile stays null and updateBookTime returns early.
    sessions.user?.let { user ->
      val preferredFloor = user.preferredFloor
      val preferredBldg = user.preferredBuilding
      if (drProfile == null) {
        drProfile = DeskReservationProfile().apply {
          floorId = preferredFloor?.id
          floorName = preferredFloor?.name
          buildingId = preferredBldg?.id
          buildingName = preferredBldg?.name
          shiftType = defaultShiftType
        }
      }
    }

    val binding = vBinding

    binding.calviewDeskBooking.apply {
      timeZone = sessions.timeZone
      language = sessions.locale
      // The selection listener runs in this order: list the day's reservations, fill the defaults,
      // redraw the book time, then update the reservation period.
      refresh(null)

      setOnDateSelectedListener { _: CalendarView, millis: Long ->
        showReservationsForDate(millis)
        applyDefaultSettings()
        updateBookTime(notCustom = true)
        updateReservationPeriod()
      }

      // A month change reloads the reservations and rebinds the profile buttons before the time
      // panel is refreshed.
      setOnMonthChangedListener { position: Int, _: Long ->
        monthPosition = position
        loadDeskReservations()
        resetProfileButtons()
        applyDefaultSettings()
        updateBookTime(notCustom = true)
        updateReservationPeriod()
      }

      setMultiDayMode(multiDays)
    }

    // The switch and the calendar's multi-day mode are kept in step, starting from the
    // "ext_multi_days" extra.
    binding.switchDeskBookingMultiDay.apply {
      isChecked = multiDays
      setOnCheckedChangeListener { _, checked ->
        multiDays = checked
        binding.calviewDeskBooking.setMultiDayMode(checked)
      }
    }

    // Zero means no preselected day was passed, so the calendar keeps its own selection.
    if (selectedTime > 0L) {
      binding.calviewDeskBooking.setSelectedTime(selectedTime)
    }

    if (selectedDates.isNotEmpty()) {
      binding.calviewDeskBooking.setSelectedDate(selectedDates)
    }

    // An unknown or NONE origin falls through to the profile-button mode.
    when (origin) {
      Path.DESK_BOOKING_VIEW.value -> binding.apply {
        showProfileMode(false)
        setEditLocationVisible(editZone)
        tvDeskBookingSubtitle.show()
        updateHeader()
        btnDeskBookingBack.setOnClickListener {
          requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Opens booking management as a for-result navigation with no extras.
        btnDeskBookingConfirm.setOnClickListener {
          navTo(
            context = this@DeskBookingFragment.requireActivity(),
            target = Path.BOOKING_MANAGEMENT.value,
            forResult = true,
            extras = bundleOf()
          )
        }
        setupBookTimeCallback()
        updateBookTime(notCustom = true)
      }
      Path.DESK_BOOKING_CUSTOM.value -> binding.apply {
        // The location can be edited only when booking again with a known desk group; otherwise
        // the subtitle is hidden but still takes up its space.
        val locationEditable = bookAgain && deskGroup != null
        showProfileMode(false)
        setEditLocationVisible(locationEditable)
        updateHeader()
        if (locationEditable) tvDeskBookingSubtitle.show() else tvDeskBookingSubtitle.invisible()
        btnDeskBookingBack.setOnClickListener {
          requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        btnDeskBookingConfirm.setOnClickListener {
          // Moves on to quick booking only when the custom end is after the custom start on the
          // selected day.
          if (isWithinCustomShift()) {
            navTo(
              context = this@DeskBookingFragment.requireActivity(),
              target = Path.DESK_BOOKING_QUICK.value,
              forResult = true,
              extras = bundleOf(
                Pair("ext_dr_profile", drProfile),
                Pair("ext_origin", origin)
              )
            )
          } else {
            showInvalidTimeAlert()
          }
        }
        setupBookTimeCallback()
        updateBookTime(notCustom = true)
      }
      else -> {
        showProfileMode(true)
        binding.tvDeskBookingSubtitle.invisible()
        setEditLocationVisible(false)
        binding.tvDeskBookingTitle.text = getString(R.string.desk_booking)
      }
    }

    // The edit icon switches from the profile box to the custom time box.
    binding.ivDeskBookEdit.setOnClickListener { showProfileMode(false) }

    // The index 0, 1 or 2 is only used when the button has no profile; it is then passed as
    // "ext_index" to the profile setup.
    binding.btnDeskBookingProfileA.onProfileSelected = { view, profile ->
      handleProfileClick(view, 0, profile)
    }
    binding.btnDeskBookingProfileB.onProfileSelected = { view, profile ->
      handleProfileClick(view, 1, profile)
    }
    binding.btnDeskBookingProfileC.onProfileSelected = { view, profile ->
      handleProfileClick(view, 2, profile)
    }
    binding.btnDeskBookingCancel.setOnClickListener { showProfileMode(true) }
    // Opens the custom booking screen with the calendar's current selection and the working
    // profile; that screen then runs through the DESK_BOOKING_CUSTOM branch above.
    binding.btnDeskBookingCustom.setOnClickListener {
      navTo(
        context = requireActivity(),
        target = Path.DESK_BOOKING_CUSTOM.value,
        forResult = true,
        extras = bundleOf(
          Pair("ext_time", binding.calviewDeskBooking.currentSelectedTime),
          Pair("ext_dr_profile", drProfile)
        )
      )
    }
    updateReservationPeriod()

    // Fixed size is set, so item changes are assumed not to resize the recycler view itself.
    vBinding.rvDeskBookingMine.apply {
      layoutManager = LinearLayoutManager(requireActivity())
      setHasFixedSize(true)
      itemAnimator = DefaultItemAnimator()
      adapter = myDeskReservationAdapter
    }

    subscribeToDeskProfiles()
    subscribeToDeskReservation()
  }

  /**
   * Always tracks the desk booking page, whatever name is passed in.
   */
  override fun trackScreen(name: AnalyticScreenName?) {
    super.trackScreen(AnalyticScreenName.BOOK_DESK_PAGE)
  }

  /**
   * The three IDs are read before the dialog opens. A selection is applied only if its building id
   * equals the one read here; a selection in another building changes nothing.
   */
  private fun showChangeLocationDialog() {
    val buildingId: Long? = drProfile?.buildingId
    val floorId: Long? = drProfile?.floorId
    val deskGroupId: Long? = drProfile?.deskGroupId

    // This is the same object as drProfile, so the dialog's initial profile reflects any later
    // changes made to drProfile.
    val newDrProfile = drProfile
    FilterLocationZoneDialog().apply {
      arguments = bundleOf(
        "initial_selected_building" to buildingId,
        "initial_selected_floor" to floorId,
        "initial_selected_zone" to deskGroupId,
        "initial_dr_profile" to newDrProfile
      )
      selectionListener =
          { building: Building, drsFloor: Floor, drsGroup: DeskGroup ->
              if (buildingId == building.id) {
                drProfile?.apply {
                  this.floorId = drsFloor.id
                  this.floorName = drsFloor.name
                  this.deskGroupId = drsGroup.id
                  this.deskGroupName = drsGroup.name
                }
                // After the floor and group are replaced, the defaults and the time panel are
                // refreshed, then the title shows the new names.
                applyDefaultSettings()
                updateBookTime()
                updateHeader()
              }
          }
      show(this@DeskBookingFragment.requireActivity().supportFragmentManager, this.tag)
    }
  }

  /**
   * Fills the BookTimeView for the selected day and returns it, or returns null when there is no
   * drProfile. d is the selected day, which on today is advanced to the current hour and minute.
   * The booking start is whichever is later, d or the shift start.
   */
  internal fun updateBookTime(notCustom: Boolean = true): BookTimeView? {
    val bookTime = vBinding.btvDeskBooking
    val c = Calendar.getInstance().apply {
      timeZone = TimeZone.getTimeZone(sessions.timeZone)
    }
    val d = c.clone() as Calendar

    if (vBinding.calviewDeskBooking.currentSelectedTime > 0L) {
      d.timeInMillis = vBinding.calviewDeskBooking.currentSelectedTime
    }

    // For today, d is moved to the current hour and minute, so that a start earlier than the
    // current time is replaced by the current time.
    if (vBinding.calviewDeskBooking.isTodaySelected()) {
      d.apply {
        set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY))
        set(Calendar.MINUTE, c.get(Calendar.MINUTE))
      }
    }

    val profile = drProfile ?: return null
    profile.apply {
      // The start time comes from the shift type. AM uses the first shift, PM the second, CUSTOM
      // the custom start, and any other type the full day start.
      val shiftTp = shiftType ?: ShiftType.CUSTOM.value
      val startTime = if (shiftTp == ShiftType.AM.value) {
        firstShiftStartTime ?: "00:00:00"
      } else if (shiftTp == ShiftType.PM.value) {
        secondShiftStartTime ?: "13:00:00"
      } else if (shiftTp == ShiftType.CUSTOM.value) {
        customStartTime ?: "00:00:00"
      } else {
        fullDayStartTime ?: "00:00:00"
      }

      val e = d.clone() as Calendar
      // Times are "HH:mm:ss" strings. "08:30:00" gives hour 8 and minute 30, and the seconds keep
      // d's value.
      e.set(Calendar.HOUR_OF_DAY, startTime.substring(0, 2).toInt())
      e.set(Calendar.MINUTE, startTime.substring(3,5).toInt())

      // Example: a start of 08:00 on today at 10:12 gives e before d, so timeFrom is 10:12, or
      // 10:17 when notCustom adds five minutes. On a later day whose selected millis fall before
      // 08:00, timeFrom is 08:00.
      val timeFrom = if (e.timeInMillis > d.timeInMillis) {
        val toTime = e.clone() as Calendar
        // Five minutes are added only when notCustom is set and the calendar's selected time
        // equals its currentTime.
        if (notCustom && vBinding.calviewDeskBooking.currentSelectedTime == vBinding.calviewDeskBooking.currentTime) {
          toTime.add(Calendar.MINUTE, 5)
        }
        DateUtils.timeAsString(toTime)
      } else {
        val toTime = d.clone() as Calendar
        if (notCustom && vBinding.calviewDeskBooking.isTodaySelected()) {
          toTime.add(Calendar.MINUTE, 5)
        }
        DateUtils.timeAsString(toTime)
      }

      // For the custom shift type a non-empty customEndTime wins. The per-shift end and its
      // fallback apply for other shift types, or when it is null or empty.
      var endTime = if (shiftTp == ShiftType.CUSTOM.value) customEndTime ?: "" else ""
      if (endTime.isEmpty()) {
        endTime = if (shiftTp == ShiftType.AM.value) {
          firstShiftEndTime ?: "12:30:00"
        } else if (shiftTp == ShiftType.PM.value) {
          secondShiftEndTime ?: "23:59:59"
        } else if (shiftTp == ShiftType.CUSTOM.value) {
          customEndTime ?: "23:59:59"
        } else {
          fullDayEndTime ?: "23:59:59"
        }
      }

      // These calendars sit on d's day. When a shift time is null, the calendar keeps d's own
      // time.
      val amCal = d.clone() as Calendar
      firstShiftEndTime?.let {
        amCal.set(Calendar.HOUR_OF_DAY, it.substring(0, 2).toInt())
        amCal.set(Calendar.MINUTE, it.substring(3,5).toInt())
      }

      val pmCal = d.clone() as Calendar
      secondShiftStartTime?.let {
        pmCal.set(Calendar.HOUR_OF_DAY, it.substring(0, 2).toInt())
        pmCal.set(Calendar.MINUTE, it.substring(3,5).toInt())
      }

      val pmEndCal = d.clone() as Calendar
      secondShiftEndTime?.let {
        pmEndCal.set(Calendar.HOUR_OF_DAY, it.substring(0, 2).toInt())
        pmEndCal.set(Calendar.MINUTE, it.substring(3,5).toInt())
      }

      // Example with the AM shift ending 12:30, the PM shift starting 13:00 and ending 23:59: at
      // 11:00 both checkboxes are enabled, and at 12:45 only PM is. If the PM start is null, pmCal
      // equals d and AM is disabled.
      val isBeforeAm = amCal.timeInMillis >= d.timeInMillis && d.timeInMillis < pmCal.timeInMillis
      val isBeforePm = d.timeInMillis <= pmEndCal.timeInMillis

      // Both daily times must be non-empty; each is cut to "HH:mm", giving for example "08:00 -
      // 18:00".
      val reservationPeriod = if (dailyStartTime?.isNotEmpty() == true && dailyEndTime?.isNotEmpty() == true) {
        "${dailyStartTime!!.substring(0,5)} - ${dailyEndTime!!.substring(0,5)}"
      } else {
        ""
      }

      bookTime.apply {
        date = d.time
        timezone = sessions.timeZone
        locale = sessions.locale
        this.timeFrom = timeFrom
        this.timeTo = endTime
        dailyBookTime =
          if (reservationPeriod.isNotEmpty()) "${getString(R.string.daily_reservation_period)}: $reservationPeriod" else ""
        checkFullday.checkedState = if (profile.shiftType == ShiftType.FULLDAY.value) MaterialCheckBox.STATE_CHECKED else MaterialCheckBox.STATE_UNCHECKED
      }

      // The AM and PM checkboxes are shown only when the building setting has shifts enabled;
      // otherwise they are hidden but keep their space.
      if (shiftEnabled) {
        bookTime.checkAm.show()
        bookTime.checkPm.show()
        bookTime.checkAm.isEnabled = isBeforeAm
        bookTime.checkPm.isEnabled = isBeforePm
        bookTime.checkAm.checkedState = if (profile.shiftType == ShiftType.AM.value) MaterialCheckBox.STATE_CHECKED else MaterialCheckBox.STATE_UNCHECKED
        bookTime.checkPm.checkedState = if (profile.shiftType == ShiftType.PM.value) MaterialCheckBox.STATE_CHECKED else MaterialCheckBox.STATE_UNCHECKED
      } else {
        bookTime.checkAm.invisible()
        bookTime.checkPm.invisible()
      }
    }

    return bookTime
  }

  /**
   * The building, floor and desk group names are clipped to 7 before display, and a missing name
   * becomes an empty string.
   */
  internal fun updateHeader() {
    val binding = vBinding
    drProfile?.also {
      binding.tvDeskBookingTitle.text =
        String.format("%s, %s",
          (it.buildingName ?: "").clipLongText(7),
          (it.floorName ?: "").clipLongText(7))

      binding.tvDeskBookingSubtitle.text = (it.deskGroupName ?: "").clipLongText(7)
    }
  }

  /**
   * Binds the profile and session locale to the button and leaves it disabled;
   * showReservationsForDate later decides the button's state for the selected day.
   */
  private fun bindProfileButton(btnProfile: ButtonProfile, profile: DeskReservationProfile?) {
    isProfilePast(profile)
    btnProfile.apply {
      deskReservationProfile = profile
      isEnabled = false

      timeZoneId = sessions.timeZone
      language = sessions.locale
      updateTimeText()
      postInvalidate()
    }
  }

  /**
   * Returns true only when the selected day is at or before today's midnight and the profile's end
   * time, placed on today's date, has already passed. Example: at 18:00 with dailyEndTime
   * "17:30:00" it returns true; for any day after today it returns false.
   */
  private fun isProfilePast(profile: DeskReservationProfile?): Boolean {
    val now = vBinding.calviewDeskBooking.currentSelectedTime
    val c = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
    val d = c.clone() as Calendar
    d.set(Calendar.HOUR_OF_DAY, 0)
    d.set(Calendar.MINUTE, 0)
    d.set(Calendar.SECOND, 0)
    d.set(Calendar.MILLISECOND, 0)

    var profilePast = false
    // only a selected day up to today can have an already finished profile
    if (now <= d.timeInMillis && profile != null) {
      // customEndTime is used first, then dailyEndTime, then the end of the day.
      val endTime = profile.customEndTime
        ?: profile.dailyEndTime
        ?: "23:59:59"

      val e = c.clone() as Calendar
      e.set(Calendar.HOUR_OF_DAY, endTime.substring(0,2).toInt())
      e.set(Calendar.MINUTE, endTime.substring(3,5).toInt())

      profilePast = e.timeInMillis < c.timeInMillis
    }

    return profilePast
  }

  /**
   * True shows the profile box and its buttons; false shows the custom time box and its buttons.
   * The two groups are never visible together.
   */
  private fun showProfileMode(profile: Boolean) {
    val binding = vBinding
    if (profile) {
      binding.boxDeskBookingCustom.hide()
      binding.boxDeskBookingButtonsCustom.hide()
      binding.boxDeskBookingProfile.show()
      binding.boxDeskBookingButtonsProfile.show()
    } else {
      binding.boxDeskBookingProfile.hide()
      binding.boxDeskBookingButtonsProfile.hide()
      binding.boxDeskBookingCustom.show()
      binding.boxDeskBookingButtonsCustom.show()
    }
  }

  /**
   * Opens the profile setup when [profile] is null, otherwise books with the button's profile.
   */
  internal fun handleProfileClick(v: View?, index: Int, profile: DeskReservationProfile?) {
    if (profile == null) { // add
      // Replaces the container_desk_booking view with the profile setup, passing the button index
      // and the whole profile list. The transaction is not added to the back stack.
      requireActivity().supportFragmentManager.beginTransaction().replace(
        R.id.container_desk_booking, QuickBookPrefFragment().apply {
          arguments = bundleOf(
            Pair("ext_index", index), Pair("ext_dr_profile", deskProfiles)
          )
        }, null
      ).commit()

    } else if (v is ButtonProfile && v.isEnabled) { // booking
      v.deskReservationProfile?.let {
        getFloorInfo(it)
      }
    }
  }

  /**
   * Only navigates: it opens quick booking with the profile and the current origin from inside
   * lifecycleScope.
   */
  private fun getFloorInfo(profile: DeskReservationProfile) {
    lifecycleScope.launch {
      navTo(
        context = requireActivity(),
        target = Path.DESK_BOOKING_QUICK.value,
        forResult = true,
        extras = bundleOf(
          Pair("ext_dr_profile", profile),
          Pair("ext_origin", origin)
        )
      )
    }
  }

  /**
   * Showing the icon also sets its click listener to open the location dialog; hiding it leaves
   * the old listener in place.
   */
  private fun setEditLocationVisible(visible: Boolean) {
    val binding = vBinding
    if (visible) {
      binding.ivDeskBookingEditLoc.show()

      val listener = View.OnClickListener { showChangeLocationDialog() }
      binding.ivDeskBookingEditLoc.setOnClickListener(listener)
    } else {
      binding.ivDeskBookingEditLoc.hide()
    }
  }

  /**
   * Clears and enables all three buttons, then binds each profile whose name is "A", "B" or "C".
   * Other names are ignored, and if two profiles share a name the later one wins.
   */
  fun resetProfileButtons() {
    vBinding.btnDeskBookingProfileA.apply {
      deskReservationProfile = null
      isEnabled = true
    }
    vBinding.btnDeskBookingProfileB.apply {
      deskReservationProfile = null
      isEnabled = true
    }
    vBinding.btnDeskBookingProfileC.apply {
      deskReservationProfile = null
      isEnabled = true
    }


    if (deskProfiles != null && deskProfiles?.isNotEmpty() == true) {
      deskProfiles?.forEach { item ->
        item.name?.also {
          when (it) {
            "A" -> bindProfileButton(vBinding.btnDeskBookingProfileA, item)
            "B" -> bindProfileButton(vBinding.btnDeskBookingProfileB, item)
            "C" -> bindProfileButton(vBinding.btnDeskBookingProfileC, item)
          }
        }
      }
    }
  }

  /**
   * Handles the case where the calendar's selection equals today's midnight exactly. The custom
   * button is enabled only while the current time is before the profile's daily end. After that
   * end, the daily period is shown and the profile buttons are disabled.
   */
  private fun updateReservationPeriod() {
    val binding = vBinding
    val c = Calendar.getInstance(TimeZone.getTimeZone(sessions.timeZone))
    val todayStartMillis = c.clone().let {
      val it = it as Calendar
      it.set(Calendar.HOUR_OF_DAY, 0)
      it.set(Calendar.MINUTE, 0)
      it.set(Calendar.SECOND, 0)
      it.set(Calendar.MILLISECOND, 0)
      it.timeInMillis
    }

    if (binding.calviewDeskBooking.currentSelectedTime == todayStartMillis) {
      val d = c.clone() as Calendar
      if (binding.calviewDeskBooking.currentSelectedTime > 0L) {
        d.timeInMillis = binding.calviewDeskBooking.currentSelectedTime

        drProfile?.apply {
          val brEndTime = dailyEndTime ?: "23:59:59"
          d.set(Calendar.HOUR_OF_DAY, brEndTime.substring(0, 2).toInt())
          d.set(Calendar.MINUTE, brEndTime.substring(3,5).toInt())
        }

        binding.btnDeskBookingCustom.isEnabled = c.timeInMillis < d.timeInMillis

        if (c.timeInMillis > d.timeInMillis) { // if current time is after end time for today
          // The displayed period comes from the user's preferred building setting, not from
          // drProfile. If either time is missing, the label shows only its caption.
          val drs = sessions.user?.preferredBuilding?.buildingConfiguration?.deskReservationSetting
          val startTime = drs?.dailyStartTime
            ?: ""
          val endTime = drs?.dailyEndTime
            ?: ""
          val reservationPeriod = if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
            "${startTime.substring(0,5)} - ${endTime.substring(0,5)}"
          } else {
            ""
          }

          vBinding.tvDeskBookingReservationPeriod.text = String.format(
            "%s: %s",
            getString(R.string.daily_reservation_period),
            reservationPeriod
          )
          vBinding.tvDeskBookingReservationPeriod.visibility = View.VISIBLE

          binding.btnDeskBookingProfileA.isEnabled = false
          binding.btnDeskBookingProfileB.isEnabled = false
          binding.btnDeskBookingProfileC.isEnabled = false
        }

      } else {
        vBinding.tvDeskBookingReservationPeriod.visibility = View.GONE
        binding.btnDeskBookingCustom.isEnabled = false
      }
    } else { // passed or future date
      vBinding.tvDeskBookingReservationPeriod.visibility = View.GONE
      // For any other day, the custom button is enabled whenever the calendar has a selection.
      binding.btnDeskBookingCustom.isEnabled = binding.calviewDeskBooking.currentSelectedTime > 0L
    }
  }

  /**
   * Does nothing when there is no building setting, no drProfile, or a zone is being edited.
   * Otherwise it fills only the times that are null, except the custom start and end, which are
   * overwritten from the daily times unless booking again.
   */
  private fun applyDefaultSettings() {
    val drSetting = deskReservationSetting
    if (drSetting != null && drProfile != null && !editZone) {
      drProfile?.apply {
        if (shiftType == null) shiftType = defaultShiftType
        if (!bookAgain) {
          customStartTime = drSetting.dailyStartTime
          customEndTime = drSetting.dailyEndTime
        }

        if (dailyStartTime == null) dailyStartTime = drSetting.dailyStartTime
        if (dailyEndTime == null) dailyEndTime = drSetting.dailyEndTime

        if (fullDayStartTime == null) fullDayStartTime = drSetting.fullDayStartTime
        if (fullDayEndTime == null) fullDayEndTime = drSetting.fullDayEndTime

        if (firstShiftStartTime == null) firstShiftStartTime = drSetting.firstShiftStartTime
        if (firstShiftEndTime == null) firstShiftEndTime = drSetting.firstShiftEndTime

        if (secondShiftStartTime == null) secondShiftStartTime = drSetting.secondShiftStartTime
        if (secondShiftEndTime == null) secondShiftEndTime = drSetting.secondShiftEndTime
      }
    }
  }

  private fun loadDeskProfiles() {
    lifecycleScope.launch {
      // The buttons are rebound once the profiles arrive, inside the same coroutine.
      deskProfiles = profileViewModel.getDeskProfiles()
      resetProfileButtons()
    }
  }

  /**
   * Loads the reservations of the calendar's month window; ReservationFlowCollector files them by
   * day.
   */
  private fun loadDeskReservations() {
    lifecycleScope.launch { fetchDeskReservations() }
  }

  private fun loadBuildingInfo() {
    // Uses the preferred building stored on the session user, not a new lookup; with no user or no
    // building the callback never runs.
    launchWhenResumed {
      sessions.user?.preferredBuilding?.let { buildingInfoCallback(it) }
    }
  }

  /**
   * Changes the calendar passed in and returns that day's midnight in the calendar's own time
   * zone.
   */
  fun startOfDayMillis(calendar: Calendar, date: Date): Long {
    return calendar.apply {
      time = date
      set(Calendar.HOUR_OF_DAY, 0)
      set(Calendar.MINUTE, 0)
      set(Calendar.SECOND, 0)
      set(Calendar.MILLISECOND, 0)
    }.timeInMillis
  }

  private fun showReservationsForDate(millis: Long) {
    // The list is copied, so that clearing the adapter's items cannot affect the stored list. An
    // unknown day gives an empty list.
    val reservations = reservationsByDate[millis]?.toList() ?: emptyList()

    myDeskReservationAdapter.apply {
      this.items.clear()
      if (reservations.isNotEmpty()) items.addAll(reservations)
      refresh()
    }

    vBinding.apply {
      // The list is shown only when there are reservations and the profile box is visible.
      rvDeskBookingMine.visibility = if (reservations.isNotEmpty() && boxDeskBookingProfile.visibility == View.VISIBLE) View.VISIBLE else View.GONE

      // A profile whose end has passed keeps its button disabled; otherwise the button checks
      // itself against the day's reservations.
      if (!isProfilePast(btnDeskBookingProfileA.deskReservationProfile)) {
        btnDeskBookingProfileA.updateAvailability(reservations)
      } else {
        btnDeskBookingProfileA.isEnabled = false
      }

      if (!isProfilePast(btnDeskBookingProfileB.deskReservationProfile)) {
        btnDeskBookingProfileB.updateAvailability(reservations)
      } else {
        btnDeskBookingProfileB.isEnabled = false
      }

      if (!isProfilePast(btnDeskBookingProfileC.deskReservationProfile)) {
        btnDeskBookingProfileC.updateAvailability(reservations)
      } else {
        btnDeskBookingProfileC.isEnabled = false
      }
    }
  }

  /**
   * Each emission of the reservation view model's desk reservations refills the calendar.
   */
  private fun subscribeToDeskReservation() {
    lifecycleScope.launch { DeskReservationSubscriber(this@DeskBookingFragment).subscribe() }
  }

  private fun subscribeToDeskProfiles() {
    lifecycleScope.launch { DeskProfilesSubscriber(this@DeskBookingFragment).subscribe() }
  }

  /**
   * Adds the reservation under its day key unless one with the same id is already there, so
   * repeated emissions do not duplicate entries.
   */
  fun addReservation(date: Long, reservation: Reservation) {
    val list = reservationsByDate[date] ?: mutableListOf()
    if (!list.any { it.id == reservation.id }) {
      list.add(reservation)
    }
    reservationsByDate[date] = list
  }

  /**
   * The callback receives this fragment and the binding, so changes made in the time panel can
   * reach drProfile and the header.
   */
  private fun setupBookTimeCallback() {
    vBinding.btvDeskBooking.setCallback(DeskBookingTimeCallback(this, vBinding))
  }

  /**
   * Puts the custom start and end on the selected day and returns true only when the end is
   * strictly later. Example: 09:00 to 17:00 gives true, and 17:00 to 09:00 or equal times give
   * false. It is false when drProfile is null.
   */
  internal fun isWithinCustomShift(): Boolean {
    var valid = false
    Calendar.getInstance().apply {
      timeZone = TimeZone.getTimeZone(sessions.timeZone)

      vBinding.calviewDeskBooking.currentSelectedTime.also { d ->
        timeInMillis = d
      }

      // The clone is taken before the start hour is set, so both calendars share the selected day
      // and its seconds.
      val date = clone() as Calendar
      drProfile?.also {
        val startTime = it.customStartTime ?: "00:00:00"
        val sHour = startTime.substring(0,2).toInt()
        val sMin = startTime.substring(3,5).toInt()

        set(Calendar.HOUR_OF_DAY, sHour)
        set(Calendar.MINUTE, sMin)

        val endTime = it.customEndTime ?: "23:59:59"
        val eHour = endTime.substring(0,2).toInt()
        val eMin = endTime.substring(3,5).toInt()

        date.set(Calendar.HOUR_OF_DAY, eHour)
        date.set(Calendar.MINUTE, eMin)

        valid = date.compareTo(this) > 0
      }
    }
    return valid
  }

  /**
   * Shown when the custom start is not before the custom end.
   */
  internal fun showInvalidTimeAlert() {
    solrerioAlert(
      requireActivity(), title = null,
      message = getString(R.string.invalid_time)
    ).show()
  }
}
