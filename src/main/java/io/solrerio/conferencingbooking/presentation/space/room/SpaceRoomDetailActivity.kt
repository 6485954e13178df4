/*
 * Shows one meeting room's details and lets the user quick-book it or go through its calendar to
 * create an event. onCreate reads a Room from the launching intent, fills the binding, decides
 * which buttons to show from the room's availability, and may fetch the floor so its plan image
 * can be drawn. A quick book goes through QuickBookCounterDialog, then posts a reservation and
 * returns the result to the caller. The calendar path hands a chosen time range to
 * EventCreateActivity, whose OK result is also passed back. The shared loadingDialog is shown
 * before each network call and dismissed by that call's collector.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.SpaceDetailBinding
import app.binding.SpaceRoomCanvasHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.resources.DateUtils
import ui.dialog.solrerioAlert
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationRoomRequest
import io.solrerio.conferencingbooking.legacy.data.remote.request.RoomReservationParam
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.domain.model.Room
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonQuickBook
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.MiniSpaceCanvas
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.QuickBookCounterDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.event.EventCreateActivity
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.AmenityAdapter
import io.solrerio.conferencingbooking.presentation.login.ClickDispatcher
import io.solrerio.conferencingbooking.presentation.login.DispatchingClickListener
import io.solrerio.conferencingbooking.presentation.me.MeDialogClickListener
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.RoomResultListener
import io.solrerio.conferencingbooking.utils.generateSpaceAmenityList
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.enumType.ReservationSource
import io.solrerio.domain.enumType.RoomAvailabilityStatus
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Screen state lives in room, floor and the lazy binding; the two launchers are registered as
 * field initialisers, before onCreate runs.
 */
class SpaceRoomDetailActivity : SpaceRoomDetailActivityBase() {
    /**
     * Supplies the time zone and locale used to build quick-book start and end times.
     */
    @Inject
    lateinit var sessions: SharedPreferencesStore

    /**
     * Filled once in onCreate from the intent bundle; while it is null the screen is never
     * populated and showBookDialogCounter does nothing.
     */
    internal var room: Room? = null
    private lateinit var mAmenityAdapter: AmenityAdapter
    /**
     * First read by setContentView in onCreate, so inflation happens then; the view is inflated
     * without a parent and becomes the activity root.
     */
    internal val vBinding by lazy {
        val vInflatedView = layoutInflater.inflate(
            R.layout.activity_space_room_detail,
            null,
            false,
        )

        // Every child view is required; the first missing one aborts with its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(vInflatedView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + vInflatedView.resources.getResourceName(id),
                )

        val backButton = requireChild<AppCompatButton>(R.id.btn_space_room_detail_back)
        val quickBookButton = requireChild<AppCompatButton>(R.id.btn_space_room_detail_quick_book)
        val viewCalendarButton = requireChild<AppCompatButton>(R.id.btn_space_room_detail_view_calendar)
        val planContainer = requireChild<FrameLayout>(R.id.container_space_room_detail_plan)
        val roomImage = requireChild<AppCompatImageView>(R.id.iv_space_room_detail)
        // This view is only checked to exist and is not passed on to the holder.
        requireChild<LinearLayout>(R.id.ll_space_room_detail_unbookable)
        val planCanvas = requireChild<MiniSpaceCanvas>(R.id.msc_space_room_detail_plan)
        val amenityList = requireChild<RecyclerView>(R.id.rv_space_room_detail)
        val nameText = requireChild<AppCompatTextView>(R.id.tv_space_room_detail_name)
        val notesText = requireChild<AppCompatTextView>(R.id.tv_space_room_detail_notes)
        val spaceDetailView = requireChild<View>(R.id.view_view_space_detail)

        // The root is cast to ConstraintLayout, so a layout whose root is any other type throws
        // ClassCastException here.
        SpaceRoomCanvasHolder(
            vInflatedView as ConstraintLayout,
            backButton,
            quickBookButton,
            viewCalendarButton,
            planContainer,
            roomImage,
            planCanvas,
            amenityList,
            nameText,
            notesText,
            SpaceDetailBinding.bind(spaceDetailView),
        )
    }

    private val floorViewModel by viewModels<FloorViewModel>()
    private val reservationViewModel by viewModels<ReservationViewModel>()
    /**
     * Fixed at construction; it picks the quick-book start offset and whether reservationMethod is
     * set on the request.
     */
    private val reservationSource: String = ReservationSource.NONE.value
    /**
     * Set only when the floor-detail fetch succeeds with non-null data.
     */
    internal var floor: Floor? = null
    /**
     * One dialog is shared by the floor fetch, the quick book and loadAvailability, and each of
     * them dismisses it on its own outcome.
     */
    val loadingDialog by lazy { CancelableDialog(this) }
    /**
     * When the event screen returns OK, its data is forwarded unchanged to whoever opened this
     * screen, and this screen closes; any other result leaves it open.
     */
    private val eventCreateLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK, result.data)
            finish()
        }
    }
    /**
     * The listener gets a time range and room back from the calendar screen; only when both times
     * are above zero is an event screen opened, so a zero or negative time means nothing was
     * picked.
     */
    private val eventCalendarLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        RoomResultListener { timeFrom, timeTo, resultRoom ->
            if (timeFrom > 0L && timeTo > 0L) {
                val context: Context = this
                // The room comes back from the calendar, and ext_fixed_room is true, so the event
                // is created for that returned room.
                val bundle: Bundle? = bundleOf(
                    "ext_time_from" to timeFrom,
                    "ext_time_to" to timeTo,
                    "ext_room" to resultRoom,
                    "ext_fixed_room" to true,
                )
                val launcher: ActivityResultLauncher<Intent>? = eventCreateLauncher
                if (launcher == null) {
                    val intent = Intent(this, EventCreateActivity::class.java)
                    intent.putExtra("ext_data", bundle)
                    context.startActivity(intent)
                } else {
                    // Starting through the launcher sends the event screen's result back to
                    // eventCreateLauncher, which then closes this screen.
                    val intent = Intent(this, EventCreateActivity::class.java)
                    if (bundle != null) {
                        intent.putExtra("ext_data", bundle)
                    }
                    launcher.launch(intent)
                }
            }
        },
    )

    /**
     * The content view is set before room is read, and room is read before any binding is filled,
     * because the rest of onCreate depends on both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(vBinding.root)
        // From API 33 the typed getParcelable is used; on older versions the value is cast with
        // as?, so a missing bundle, a missing key or a non-Room value all leave room null.
        room = intent.getBundleExtra(
            "ext_data",
        )?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("ext_room", Room::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("ext_room") as? Room
            }
        }

        mAmenityAdapter = AmenityAdapter()
        // With horizontal orientation the span count of 2 means two rows that scroll sideways.
        val layoutManager =
            GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false)
        vBinding.rvSpaceRoomDetail.apply {
            this.layoutManager = layoutManager
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = mAmenityAdapter
        }

        // All of the UI setup below, button listeners included, runs only when the intent carried
        // a room.
        room?.let { room ->
            Glide.with(this).load(room.displayBackgroundUrl)
                .apply(RequestOptions().override(vBinding.ivSpaceRoomDetail.width, vBinding.ivSpaceRoomDetail.width))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(vBinding.ivSpaceRoomDetail)
            vBinding.run {
                tvSpaceRoomDetailName.text = room.name
                tvSpaceRoomDetailNotes.text = room.note.orEmpty()
                // When the room has no amenity list the adapter is never given one.
                room.amenities?.let { mAmenityAdapter.setAmenities(this@SpaceRoomDetailActivity, generateSpaceAmenityList(this@SpaceRoomDetailActivity, it)) }
                viewViewSpaceDetail.run {
                    // The fit and floor labels join a localised prefix and a value with one space,
                    // so capacity 8 shows the Fits string, a space, then 8; a missing floor name
                    // leaves only the prefix and a trailing space.
                    buildingText.text = room.floor?.building?.name
                    (fitText as TextView).text = String.format("%s %s", getString(R.string.fits), room.capacity.toString())
                    (floorText as TextView).text = String.format("%s %s", getString(R.string.floor), room.floor?.name.orEmpty())

                    // The zone row and its text are shown or hidden together, depending only on
                    // whether zone is null.
                    val zone = room.zone
                    if (zone != null) {
                        zoneView.visibility = View.VISIBLE
                        zoneText.visibility = View.VISIBLE
                        zoneText.text = zone
                    } else {
                        zoneView.visibility = View.GONE
                        zoneText.visibility = View.GONE
                    }
                }

                btnSpaceRoomDetailViewCalendar.setOnClickListener(
                    ClickDispatcher(this@SpaceRoomDetailActivity, 8),
                )
                btnSpaceRoomDetailBack.setOnClickListener(
                    DispatchingClickListener(this@SpaceRoomDetailActivity, 12),
                )
                // The click passes the room to showBookDialogCounter, which does nothing unless
                // the room's availability is AVAILABLE.
                btnSpaceRoomDetailQuickBook.setOnClickListener {
                    showBookDialogCounter(room)
                }

                val roomStatus = this@SpaceRoomDetailActivity.room?.currentAvailability

                // Status is compared by enum name: OCCUPIED or START_SOON relabels the quick-book
                // button and hides the calendar button. AVAILABLE shows the calendar button and
                // shows quick book only when no approval is required. Any other or null status
                // hides both.
                if (roomStatus == RoomAvailabilityStatus.OCCUPIED.name ||
                    roomStatus == RoomAvailabilityStatus.START_SOON.name
                ) {
                    btnSpaceRoomDetailQuickBook.text = getString(R.string.view_calendar)
                    btnSpaceRoomDetailViewCalendar.visibility = View.GONE
                    btnSpaceRoomDetailQuickBook.visibility = View.VISIBLE
                } else {
                    if (roomStatus == RoomAvailabilityStatus.AVAILABLE.name) {
                        // When approval is required, quick book keeps whatever visibility and
                        // label it already had.
                        if (!room.requiredApproval) {
                            btnSpaceRoomDetailQuickBook.text = getString(R.string.quick_book)
                            btnSpaceRoomDetailQuickBook.visibility = View.VISIBLE
                        }
                        btnSpaceRoomDetailViewCalendar.visibility = View.VISIBLE
                    } else {
                        btnSpaceRoomDetailViewCalendar.visibility = View.GONE
                        btnSpaceRoomDetailQuickBook.visibility = View.GONE
                    }
                }
                // The plan is shown only when the room has digitisation data and a floor; with
                // digitisation but no floor the container visibility is left untouched.
                if (room.digitisation != null) {
                    val roomFloor = room.floor
                    if (roomFloor != null) {
                        containerSpaceRoomDetailPlan.visibility = View.VISIBLE
                        containerSpaceRoomDetailPlan.setOnClickListener(
                            MeDialogClickListener(this@SpaceRoomDetailActivity, 9),
                        )
                        // The loading dialog is shown before the floor fetch. In this collector
                        // Failure dismisses it, and so does Success when there is no plan to load.
                        loadingDialog.show()
                        // The floor id goes through AppUtils.orZero before the fetch.
                        val floorId = AppUtils.orZero(roomFloor.id)
                        lifecycleScope.launch {
                            floorViewModel.floorUseCases.getFloorDetailLegacy(floorId).collect {
                                when (it) {
                                    is Resource.Success -> {
                                        val result = it.data
                                        // The dialog is dismissed here only when there is no URL
                                        // or it does not start with http; otherwise it is left
                                        // showing while the plan bitmap loads.
                                        if (result?.floorPlanUrl?.startsWith("http") != true) {
                                            loadingDialog.dismiss()
                                        }
                                        if (result != null) {
                                            floor = result
                                            result.floorPlanUrl?.let { mapUrl ->
                                                if (mapUrl.startsWith("http")) {
                                                    // The plan bitmap is requested as a square the width
                                                    // of the container and handed to
                                                    // SpaceRoomBitmapTarget with the binding, this
                                                    // activity and the room.
                                                    Glide.with(this@SpaceRoomDetailActivity)
                                                        .asBitmap()
                                                        .load(mapUrl)
                                                        .apply(
                                                            RequestOptions().override(
                                                                vBinding.containerSpaceRoomDetailPlan.width,
                                                                vBinding.containerSpaceRoomDetailPlan.width,
                                                            ),
                                                        )
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(
                                                            SpaceRoomBitmapTarget(
                                                                vBinding,
                                                                this@SpaceRoomDetailActivity,
                                                                room,
                                                            ),
                                                        )
                                                }
                                            }
                                        }
                                    }

                                    is Resource.Failure -> loadingDialog.dismiss()
                                    else -> Unit
                                }
                            }
                        }
                    }
                } else {
                    containerSpaceRoomDetailPlan.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Nothing happens unless the room held by the activity is AVAILABLE; the argument is the room
     * the request is built for.
     */
    internal fun showBookDialogCounter(room: Room) {
        if (this.room?.currentAvailability == RoomAvailabilityStatus.AVAILABLE.name) {
            val dialog = QuickBookCounterDialog()
            // Cancelling the counter dialog closes this whole screen rather than just the dialog.
            dialog.onSelected = { isCanceled, unitNumber, unitType ->
                if (!isCanceled) {
                    loadingDialog.show()
                    // The current time comes from DateUtils in the session time zone, and start
                    // and end are built on clones so the original is never shifted.
                    val dateRange = DateUtils.getDateRange(sessions.timeZone)
                    // Start is 1 minute from now when a reservation source is set and 5 minutes
                    // otherwise.
                    val offset = if (reservationSource.isNotEmpty()) 1 else 5
                    val formattedTimeFrom = (dateRange.now.clone() as Calendar).apply {
                        add(Calendar.MINUTE, offset)
                    }

                    // HOUR and HOURS units are turned into minutes; any other unit is added as
                    // minutes as given. For example 2 HOURS with a 5-minute offset at 10:00 gives
                    // 10:05 to 12:05.
                    val formattedTimeTo = (formattedTimeFrom.clone() as Calendar).apply {
                        add(
                            Calendar.MINUTE,
                            when (unitType) {
                                ButtonQuickBook.UnitType.HOUR,
                                ButtonQuickBook.UnitType.HOURS,
                                -> unitNumber * 60
                                else -> unitNumber
                            },
                        )
                    }

                    val locale = sessions.locale
                    // Both times are formatted with DateUtils.utcSdf for the session locale; the
                    // title is the fixed prefix plus the room name, with no description or
                    // attendees.
                    val rRequest = ReservationRoomRequest(
                        roomId = room.id,
                        title = "Quick Book Room at " + room.name,
                        description = "",
                        startTime = DateUtils.utcSdf(locale).format(formattedTimeFrom.time),
                        endTime = DateUtils.utcSdf(locale).format(formattedTimeTo.time),
                        attendee = emptyList(),
                    )
                    // The reservation method is set only for a non-empty source; otherwise the
                    // request keeps its default.
                    if (reservationSource.isNotEmpty()) {
                        rRequest.reservationMethod = reservationSource
                    }
                    // The reservation flow is collected in the activity's lifecycle scope, so
                    // collection stops when the activity is destroyed.
                    lifecycleScope.launch {
                        reservationViewModel.postRoomReservation(rRequest).collect {
                            when (it) {
                                is Resource.Success -> {
                                    loadingDialog.dismiss()
                                    // On success the caller gets a bundle marking a successful
                                    // room reservation, with a message and the returned
                                    // reservation, and this screen closes.
                                    Intent().apply {
                                        putExtra(
                                            "ext_data",
                                            bundleOf(
                                                "is_success" to true,
                                                "message" to getString(R.string.event_success_created),
                                                "is_room_reservation" to true,
                                                "ext_reservation" to it.data,
                                            ),
                                        )
                                        setResult(RESULT_OK, this)
                                        finish()
                                    }
                                }

                                is Resource.Failure -> {
                                    loadingDialog.dismiss()
                                    // On failure the screen stays open and shows a generic API
                                    // error alert with an empty title.
                                    solrerioAlert(
                                        this@SpaceRoomDetailActivity,
                                        "",
                                        getString(R.string.general_fail_api_call),
                                    ).show()
                                }

                                else -> Unit
                            }
                        }
                    }
                } else {
                    finish()
                }
            }
            dialog.show(supportFragmentManager, dialog.tag)
        }
    }

    /**
     * Loading shows the calendar button with the quick-book label; success hides the calendar
     * button and relabels quick book as view calendar. Only a failure dismisses the loading
     * dialog, and all changes go through the holder passed in, not vBinding.
     */
    fun loadAvailability(
        request: RoomReservationParam,
        holder: SpaceRoomCanvasHolder,
    ) {
        lifecycleScope.launch {
            reservationViewModel.useCases.getReservationRoomAll(request).collect {
                when (it) {
                    is Resource.Failure -> loadingDialog.dismiss()
                    is Resource.Loading -> {
                        holder.btnSpaceRoomDetailViewCalendar.visibility = View.VISIBLE
                        holder.btnSpaceRoomDetailQuickBook.text = getString(R.string.quick_book)
                    }

                    is Resource.Success -> {
                        holder.btnSpaceRoomDetailViewCalendar.visibility = View.GONE
                        holder.btnSpaceRoomDetailQuickBook.text = getString(R.string.view_calendar)
                    }

                    else -> Unit
                }
            }
        }
    }
}
