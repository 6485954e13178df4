/*
 * Shows a floor plan with its visible desks, lets the user pick a desk and books it for one day or
 * for several days. onCreate reads the base time, the dates, the floor and the reservation profile
 * from the fragment arguments, and onCreateView builds the ActionPanelBinding. onViewReady then
 * wires the buttons and the canvas listener, and observes deskViewModel.availableDesks to load the
 * plan image. Picking a desk on the canvas opens a SpaceDeskBottomSheet; its reserve callback
 * leads to sendDeskReservationRequest, which builds a single-day or multi-day request and passes
 * the outcome to the host's BuildingPresenter. The arguments bundle, held as extras, is shared
 * state that the sheet and the result handlers both edit.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.otaliastudios.zoom.ZoomLayout
import app.binding.ActionPanelBinding
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskMultiDaysRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationDeskRequest
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.SpaceDeskBottomSheet
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.LegacyDeskCanvas
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ProgressDialog
import io.solrerio.conferencingbooking.legacy.ui.navigation.Router
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.showToastError
import io.solrerio.core.extensions.AppLogger
import io.solrerio.core.extensions.observeFlow
import kotlinx.coroutines.launch
import presenter.BuildingPresenter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DeskBookingFloorFragment : BaseFragment() {

    /**
     * Scoped to the activity, so totalPages and pageLimit stored here outlive this fragment and
     * are only filled once.
     */
    internal val deskViewModel: DeskViewModel by activityViewModels()
    private val reservationViewModel: ReservationViewModel by viewModels()

    /**
     * Epoch milliseconds from "ext_dates"; used only when multiDays is true, each turned into one
     * yyyy-MM-dd day of the request.
     */
    private var selectedDates: List<Long> = mutableListOf()
    private var multiDays: Boolean = false
    /**
     * Base timestamp for the reservation day; 0 means the calendar keeps the current time.
     */
    private var time: Long = 0L

    internal lateinit var vBinding: ActionPanelBinding
    private var floor: Floor? = null
    private var origin: String = Router.Path.NONE.value
    internal var deskGroup: DeskGroup? = null
    private var reservationProfile: DeskReservationProfile? = null
    internal var visibleDesks: MutableList<Desk>? = null
    internal var selectedDesk: Desk? = null
    private var bookAgain = false
    /**
     * This is the arguments Bundle object itself, so putString and remove on it change the
     * fragment's arguments too.
     */
    private var extras: Bundle? = null

    private var bottomSheet: ProgressDialog? = null
    /**
     * Set only when the host activity implements BuildingPresenter; otherwise it stays null and
     * reservation results are dropped.
     */
    private var callback: BuildingPresenter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BuildingPresenter) {
            callback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every missing key falls back to its default: 0, an empty list, false, NONE or null.
        arguments?.let { args ->
            this.extras = args
            time = args.getLong("ext_time", 0L)
            selectedDates = args.getLongArray("ext_dates")?.toMutableList() ?: mutableListOf()
            multiDays = args.getBoolean("ext_multi_days", false)
            origin = args.getString("ext_origin", Router.Path.NONE.value)
            bookAgain = args.getBoolean("ext_book_again", false)

            // API 33 and later use the typed getParcelable overload; older releases use the
            // untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                reservationProfile = args.getParcelable("ext_dr_profile", DeskReservationProfile::class.java)
                floor = args.getParcelable("ext_floor", Floor::class.java)
                deskGroup = args.getParcelable("ext_desk_group", DeskGroup::class.java)
                selectedDesk = args.getParcelable("ext_desk", Desk::class.java)
            } else {
                reservationProfile = args.getParcelable("ext_dr_profile")
                floor = args.getParcelable("ext_floor")
                deskGroup = args.getParcelable("ext_desk_group")
                selectedDesk = args.getParcelable("ext_desk")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_desk_booking_floor, container, false)

        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.box_btn_desk_booking_floor
        val buttonBox = ViewBindings.findChildViewById(view, R.id.box_btn_desk_booking_floor) as LinearLayoutCompat?
        if (buttonBox != null) {
            missingId = R.id.box_desk_booking_floor_empty
            val emptyBox = ViewBindings.findChildViewById(view, R.id.box_desk_booking_floor_empty) as LinearLayout?
            if (emptyBox != null) {
                missingId = R.id.btn_desk_booking_floor_back
                val backButton = ViewBindings.findChildViewById(view, R.id.btn_desk_booking_floor_back) as MaterialButton?
                if (backButton != null) {
                    missingId = R.id.btn_desk_booking_floor_cancel
                    val cancelButton = ViewBindings.findChildViewById(view, R.id.btn_desk_booking_floor_cancel) as MaterialButton?
                    if (cancelButton != null) {
                        missingId = R.id.iv_desk_booking_floor
                        val canvas = ViewBindings.findChildViewById(view, R.id.iv_desk_booking_floor) as LegacyDeskCanvas?
                        if (canvas != null) {
                            missingId = R.id.root_desk_booking_floor
                            // The root frame is only checked for presence; it is not passed to the
                            // binding.
                            if ((ViewBindings.findChildViewById(view, R.id.root_desk_booking_floor) as FrameLayout?) != null) {
                                missingId = R.id.zl_desk_booking_floor
                                val zoomLayout = ViewBindings.findChildViewById(view, R.id.zl_desk_booking_floor) as ZoomLayout?
                                if (zoomLayout != null) {
                                    // The inflated layout's root is expected to be a
                                    // ConstraintLayout; the cast fails if it is anything else.
                                    val root = view as ConstraintLayout
                                    vBinding = ActionPanelBinding(
                                        root, buttonBox, emptyBox, backButton, cancelButton, canvas, zoomLayout
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        // Keeps the dialog so that the Empty, Failure and non-http paths below can show it again
        // or dismiss it.
        bottomSheet = toolbarHost?.showDialog(null, null)

        vBinding.firstButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        vBinding.secondButton.setOnClickListener {
            requireActivity().finish()
        }
        (vBinding.dividerView as LegacyDeskCanvas).setGroupDeskListener(canvasListener)

        observeFlow(deskViewModel.availableDesks) { deskResource ->
            when (deskResource) {
                is Resource.Success -> {
                    // Only desks whose visible flag is exactly true are kept; null and false are
                    // dropped. A null data list leaves visibleDesks null.
                    visibleDesks = deskResource.data?.filter { it.visible == true }?.toMutableList()

                    floor?.let { f ->

                        val b = vBinding

                        // The container's size is recorded only while both values are still zero,
                        // so later emissions reuse the first measured width and height.
                        if (deskViewModel.totalPages == 0 && deskViewModel.pageLimit == 0) {
                            deskViewModel.totalPages = vBinding.container.width
                            deskViewModel.pageLimit = vBinding.container.height
                        }

                        f.floorPlanUrl?.let {
                            if (it.startsWith("http")) {
                                // override with one argument sets both target dimensions to that
                                // value. For example, a container width of 1080 asks Glide for a
                                // 2160 by 2160 bitmap.
                                Glide.with(requireActivity()).asBitmap()
                                    .load(f.floorPlanUrl)
                                    .apply(RequestOptions().override(deskViewModel.totalPages.times(2)))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(DeskFloorPlanTarget(b, this@DeskBookingFloorFragment))
                            } else {

                                // A plan URL that does not start with "http" loads nothing and
                                // just closes the dialog; a null URL does neither.
                                dismissBottomSheet()
                            }
                        }
                    }
                }

                is Resource.Empty -> {

                    // Any exception from show is swallowed, such as the one thrown after the
                    // activity's state is saved.
                    try {
                        bottomSheet?.show(requireActivity().supportFragmentManager, bottomSheet?.tag)
                    } catch (e: Exception) { }

                }

                null, is Resource.Loading -> {}
                is Resource.Failure -> {
                    showToastError(requireContext())
                    // Clearing the list means no desks from an earlier success remain in use after
                    // a failed load.
                    visibleDesks = null

                    dismissBottomSheet()
                }
            }
        }
    }

    /**
     * Builds a sheet for the given desk in advance-book mode, and wires its dismiss and reserve
     * outcomes back into this fragment.
     */
    internal fun showBookDeskBottomSheet(desk: Desk, title: String) {
        desk.let { d ->

            val bottomSheet = SpaceDeskBottomSheet()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("ext_desk", d)
                        putBoolean("ext_advance_book", true)
                        putString("ext_title", title)
                    }
                    // On dismiss, the preselected desk is removed from the arguments, and both the
                    // field and the canvas selection are cleared. Because extras is the arguments
                    // bundle, onCreate will not restore that desk on recreation.
                    dismissCallback = {
                        if (this@DeskBookingFloorFragment.extras?.containsKey("ext_desk") == true) {
                            this@DeskBookingFloorFragment.extras?.remove("ext_desk")
                        }
                        this@DeskBookingFloorFragment.selectedDesk = null
                        (this@DeskBookingFloorFragment.vBinding.dividerView as LegacyDeskCanvas).setSelectedDesk(null)
                    }
                    // Only the AVAILABLE action reserves anything; every other action is ignored.
                    reserveCallback = { _, desk, action, isInner ->
                        if (action == SpaceDeskBottomSheet.ReserveAction.AVAILABLE) {
                            if (isInner) {
                                this@DeskBookingFloorFragment.lifecycleScope.launch { sendDeskReservationRequest(desk) }
                            } else {
                                // When not inner, a request is sent only when maxAvailableBook is
                                // present and above 300. For example, 300 sends nothing and 301
                                // sends a request.
                                desk.maxAvailableBook.let { maxBook ->
                                    maxBook?.toInt()?.let { maxAvailableBook ->

                                        if (maxAvailableBook > 300) {
                                            this@DeskBookingFloorFragment.lifecycleScope.launch { sendDeskReservationRequest(desk) }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            bottomSheet.show(parentFragmentManager, bottomSheet.tag)
        }
    }

    private val canvasListener = object : LegacyDeskCanvas.GroupDeskListener {

        // All four values are read and thrown away.
        override fun onTouchOutside() {
            // Only reads the current viewport; nothing is changed
            vBinding.container.scrollX
            vBinding.container.scrollY
            vBinding.dividerView.width
            vBinding.dividerView.height
        }

        override fun onFocusPositioned(offsetX: Int, offsetY: Int) {

            // Posting to the main looper runs the runnable on a later pass of the UI thread, not
            // inside the canvas callback.
            Handler(Looper.getMainLooper()).post(FloorPlanZoomRunnable(this@DeskBookingFloorFragment, offsetX, offsetY))
        }

        override fun onRedrawRequested() {
            AppLogger.debug("showNoData")
        }

        // Remembers the tapped desk, then opens the booking sheet titled with the book string.
        override fun onDeskSelected(desk: Desk) {

            selectedDesk = desk
            val title = getString(R.string.book)
            showBookDeskBottomSheet(desk, title)
        }
    }

    /**
     * Any exception from dismiss is swallowed, so a dialog that was never shown or is already gone
     * does not crash the fragment.
     */
    internal fun dismissBottomSheet() {
        try {
            bottomSheet?.dismiss()
        } catch (ignored: Exception) { }
    }

    /**
     * Builds start and end times on the base day in the session time zone, then sends either a
     * multi-day request or a single request.
     */
    private suspend fun sendDeskReservationRequest(desk: Desk) {
        val locale = sessions.locale
        val timeZone = sessions.timeZone

        val calendarStart = Calendar.getInstance()
        calendarStart.timeZone = TimeZone.getTimeZone(timeZone)
        if (time > 0L) calendarStart.timeInMillis = time

        // The clone is taken before the hours are set, so the end shares the start's day and zone;
        // only its hour and minute are replaced.
        val calendarEnd = (calendarStart.clone() as Calendar)

        // Times are read as HH:mm, with the hour at characters 0 to 1 and the minute at 3 to 4.
        // For example, "08:30" sets 8 and 30. A null profile or time gives 00:00. Seconds and
        // milliseconds stay as they were in the base time.
        reservationProfile.let {

            // Build start time
            calendarStart.set(Calendar.HOUR_OF_DAY, it?.customStartTime?.substring(0, 2)?.toInt() ?: 0)
            calendarStart.set(Calendar.MINUTE, it?.customStartTime?.substring(3, 5)?.toInt() ?: 0)

            // Build end time
            calendarEnd.set(Calendar.HOUR_OF_DAY, it?.customEndTime?.substring(0, 2)?.toInt() ?: 0)
            calendarEnd.set(Calendar.MINUTE, it?.customEndTime?.substring(3, 5)?.toInt() ?: 0)
        }

        if (multiDays) {

            // In multi-day mode only the clock times are sent; the days come from selectedDates,
            // each formatted in the session time zone.
            val startTime = DateUtils.formatTime24(calendarStart.timeInMillis, locale, timeZone)
            val endTime = DateUtils.formatTime24(calendarEnd.timeInMillis, locale, timeZone)
            val days: List<String> = selectedDates.map { d ->
                DateUtils.defaultSdf("yyyy-MM-dd", locale, timeZone).format(Date(d))
            }

            // Without a reservation profile or a buildingId, no multi-day request is made and
            // nothing is reported.
            reservationProfile?.buildingId?.toLong()?.let {
                val request = ReservationDeskMultiDaysRequest(
                    desk.name,
                    desk.id,
                    it,
                    days,
                    startTime,
                    endTime,
                    timeZone
                )
                lifecycleScope.launch { createDeskReservationMultiDays(request) }
            }
        } else {

            // A single-day request carries full start and end values built from the calendar
            // dates.
            val startTime = DateUtils.paramDateReservation(calendarStart.time, locale)
            val endTime = DateUtils.paramDateReservation(calendarEnd.time, locale)
            val request = ReservationDeskRequest(desk.id, startTime, endTime)

            // Launched in lifecycleScope, so the request's collection is cancelled once the
            // fragment's lifecycle is destroyed.
            lifecycleScope.launch { createDeskReservation(request) }
        }
    }

    private suspend fun createDeskReservation(request: ReservationDeskRequest) {
        // Each emission is handled in turn; Loading and any other state fall into the empty else
        // branch.
        reservationViewModel.postDeskReservation(request).collect { resultDeskReservation ->

            when (resultDeskReservation) {

                is Resource.Success -> {

                    // On success the stored origin is set to HOME before the bundle goes to the
                    // host.
                    extras?.putString("ext_origin", Router.Path.HOME.value)
                    callback?.onReservationResult(extras, getString(R.string.desk_successfully_reserved), true)
                }

                is Resource.Failure -> {

                    // The default message is try_again. Error 9 gets its own desk message, and
                    // error 99 also sets the origin to the booking profile path; any other error
                    // uses the server's message, which may be null.
                    var message: String? = getString(R.string.try_again)

                    resultDeskReservation.error?.let {
                        AppLogger.debug(it.toString())
                        when (it.errorNumber) {
                            9 -> {

                                message = getString(R.string.error_code_9_desk_reserve)
                            }
                            99 -> {
                                extras?.putString("ext_origin", Router.Path.DESK_BOOKING_PROFILE.value)
                                message = getString(R.string.invalid_time)
                            }
                            else -> { message = it.message }
                        }
                    }

                    // The host receives the possibly edited extras, the chosen message and false.
                    callback?.onReservationResult(extras, message, false)
                }
                else -> {}
            }
        }
    }

    /**
     * Mirrors createDeskReservation, but posts through the view model's use cases with the
     * multi-day request.
     */
    private suspend fun createDeskReservationMultiDays(request: ReservationDeskMultiDaysRequest) {
        reservationViewModel.useCases.postReservationDeskMultiDays(request).collect { result ->
            when(result) {
                is Resource.Success -> {

                    // Same success handling as the single-day path: the origin is set to HOME and
                    // the host is told the desk was reserved.
                    extras?.putString("ext_origin", Router.Path.HOME.value)
                    callback?.onReservationResult(extras, getString(R.string.desk_successfully_reserved), true)
                }

                is Resource.Failure -> {

                    // Error codes map exactly as in the single-day path: 9 and 99 get fixed
                    // messages, 99 also changes the origin, and anything else uses the error's own
                    // message.
                    var message: String? = getString(R.string.try_again)

                    result.error?.let {
                        AppLogger.debug(it.toString())
                        when (it.errorNumber) {
                            9 -> {

                                message = getString(R.string.error_code_9_desk_reserve)
                            }
                            99 -> {
                                extras?.putString("ext_origin", Router.Path.DESK_BOOKING_PROFILE.value)
                                message = getString(R.string.invalid_time)
                            }
                            else -> { message = it.message }
                        }
                    }

                    callback?.onReservationResult(extras, message, false)
                }
                else -> {}
            }
        }
    }

    companion object {

        private const val DEFAULT_INT = 0
    }
}
