/*
 * Shows the details of one room taken from the navigation arguments and sets up the action buttons
 * according to whether the room needs approval, its current availability and whether it is active.
 * Quick booking runs from the Book button through the companion's onBookButtonClick to a
 * QuickBookCounterDialog. The chosen duration becomes a ReservationRoomRequest, whose flow from
 * ReservationViewModel ends in either a success dialog or an alert. When the room has digitisation
 * data and a floor, the floor is fetched through SpaceRoomDetailViewModel, and the observed result
 * fills the floor field used by the floor-plan click and loads the plan image. A single loading
 * dialog is shared by both request paths: it is shown before each request and dismissed on its
 * result.
 */
package io.solrerio.conferencingbooking.presentation.space.room

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.AndroidEntryPoint
import app.adapter.ActionClickListener
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentSpaceRoomDetailBinding
import io.solrerio.conferencingbooking.legacy.data.remote.request.ReservationRoomRequest
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonQuickBook
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.QuickBookCounterDialog
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.AmenityAdapter
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.presentation.uimodel.args.RoomDetailType
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorDetailState
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.conferencingbooking.utils.extension.navigateBackToSchedule
import io.solrerio.conferencingbooking.utils.extension.navigateTo
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.generateSpaceAmenityList
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.setFlagToRefreshSchedule
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.ReservationSource
import io.solrerio.domain.enumType.RoomAvailabilityStatus
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomInfo
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Implements ToolbarBinder by forwarding to a private delegate, so toolbar handling lives outside
 * the fragment.
 */
@AndroidEntryPoint
class SpaceRoomDetailFragment :
    SpaceRoomDetailFragmentBase(R.layout.fragment_space_room_detail), ToolbarBinder {

    /**
     * Supplies the time zone for computing quick-book times and the locale for formatting them; it
     * is injected, so it is read only inside click callbacks.
     */
    @Inject
    lateinit var sessions: SharedPreferencesStore
    private val toolBarDelegate: ToolBarEventDelegateImpl = ToolBarEventDelegateImpl()
    /**
     * Forwards all three arguments unchanged to toolBarDelegate; onViewCreated calls it without a
     * callback.
     */
    override fun bindToolbar(
        navController: NavController,
        toolbar: SolrerioToolbar,
        callback: ((Int) -> Unit)?
    ) {
        toolBarDelegate.bindToolbar(navController, toolbar, callback)
    }
    /**
     * Binds to the fragment_space_room_detail layout passed to the base class constructor.
     */
    private val binding: FragmentSpaceRoomDetailBinding by viewBinding(FragmentSpaceRoomDetailBinding::bind)
    private val floorViewModelLazy by viewModels<FloorViewModel>()
    /**
     * Posts quick-book reservations; each call returns a flow that onBookButtonClick collects.
     */
    private val reservationViewModelLazy by viewModels<ReservationViewModel>()
    /**
     * Fetches the floor by id and exposes floorDetail, which onViewCreated observes.
     */
    private val spaceRoomDetailViewModelLazy by viewModels<SpaceRoomDetailViewModel>()

    /**
     * Provides the room and the reservation source; the quick-book code reads source from here
     * directly.
     */
    private val navArgsLazy by navArgs<SpaceRoomDetailFragmentArgs>()
    private var reservationSource: ReservationSource = ReservationSource.NONE
    /**
     * Kept lazy so requireContext is not called until the dialog is first shown, after the
     * fragment is attached.
     */
    private val loadingDialogLazy = lazy { CancelableDialog(requireContext()) }
    val loadingDialog by loadingDialogLazy
    /**
     * Created in onViewCreated before amenities are set on it and before it is attached to the
     * RecyclerView.
     */
    lateinit var mAmenityAdapter: AmenityAdapter

    /**
     * Filled from the navigation arguments in onViewCreated; click handlers read this field rather
     * than capturing the argument.
     */
    var room: RoomInfo? = null
    /**
     * Stays null until a floor fetch succeeds, so clicking the floor plan before then does
     * nothing.
     */
    var floor: Floor? = null

    companion object {
        /**
         * Branches on the fragment's room field, not the room parameter. An AVAILABLE room opens
         * the duration dialog, while any other status goes to the event calendar, which is why
         * OCCUPIED and START_SOON rooms relabel this button as view calendar.
         */
        private fun onBookButtonClick(fragment: SpaceRoomDetailFragment, room: RoomInfo) {
            if (fragment.room?.currentAvailability == RoomAvailabilityStatus.AVAILABLE) {
                val dialog = QuickBookCounterDialog().apply {

                    // Cancelling the dialog leaves the detail screen entirely rather than just
                    // closing the dialog.
                    onSelected = { cancelled, hours, unitType ->
                        var resultHour = hours
                        if (!cancelled) {

                            fragment.loadingDialog.show()

                            // time.now is a Calendar in the session time zone; the start offset is
                            // added to it in place.
                            val time = DateUtils.getDateRange(fragment.sessions.timeZone)
                            // Bookings started from a QR code begin one minute from now, others five.
                            val minuteStart =
                                if (fragment.navArgsLazy.source == ReservationSource.QR) 1
                                else 5
                            // Example: with now at 10:00, a QR source gives a start of 10:01 and
                            // any other source gives 10:05.
                            val start = time.now.run {
                                add(Calendar.MINUTE, minuteStart)
                                this
                            }

                            // Works on a clone so adding the duration does not also move start.
                            // HOUR or HOURS multiplies the count by 60, so 2 HOURS from 10:05 ends
                            // at 12:05. Any other unit uses the count as minutes, so 30 ends at
                            // 10:35.
                            val end = (start.clone() as Calendar).also { endCal ->
                                when (unitType) {
                                    ButtonQuickBook.UnitType.HOURS,
                                    ButtonQuickBook.UnitType.HOUR -> resultHour *= 60

                                    else -> {
                                    }
                                }
                                endCal.add(Calendar.MINUTE, resultHour)
                            }

                            val locale = fragment.sessions.locale
                            // Sends no attendees and a title built from the room name.
                            // reservationMethod becomes null when the source's value is an empty
                            // string.
                            val roomQuickBook = ReservationRoomRequest(
                                roomId = room.id,
                                title = "Quick Book Room at ${room.name}",
                                description = "",
                                startTime = DateUtils.utcSdf(locale).format(start.time),
                                endTime = DateUtils.utcSdf(locale).format(end.time),
                                attendee = emptyList(),
                                reservationMethod = fragment.navArgsLazy.source.value.takeIf { value ->
                                    value.isNotEmpty()
                                }
                            )

                            // Collection runs in the fragment's lifecycleScope, so it stops when
                            // the fragment is destroyed.
                            fragment.lifecycleScope.launch {
                                fragment.reservationViewModelLazy.postRoomReservation(roomQuickBook)
                                    .collect { result ->
                                        when (result) {
                                            is Resource.Success -> {
                                                fragment.loadingDialog.dismiss()
                                                // The value passed as the dialog text is the generic
                                                // success string, not the room name.
                                                val roomName =
                                                    fragment.getString(R.string.event_success_created)
                                                val successDialog =
                                                    SuccessConfirmationDialog.newInstance(
                                                        roomName,
                                                        SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY
                                                    ).apply {
                                                        // Sets the refresh flag before navigating so the
                                                        // schedule screen sees it on return.
                                                        onBackPressedAction = {
                                                            fragment.setFlagToRefreshSchedule()
                                                            fragment.navigateBackToSchedule()
                                                        }
                                                    }
                                                // Uses childFragmentManager, so the success dialog
                                                // belongs to this fragment.
                                                successDialog.show(
                                                    fragment.childFragmentManager,
                                                    successDialog.tag
                                                )
                                            }

                                            is Resource.Failure -> {
                                                // Failure dismisses the loading dialog and shows a
                                                // generic API-failure alert; any other result, such
                                                // as loading, is ignored because the loading dialog
                                                // is already showing.
                                                fragment.loadingDialog.dismiss()
                                                fragment.showSolrerioAlertDialog(fragment.getString(R.string.general_fail_api_call))
                                            }

                                            else -> {
                                            }
                                        }
                                    }
                            }
                        } else {
                            fragment.navigateBack()
                        }
                    }
                }
                // Unlike the success dialog, the counter dialog is attached to the activity's
                // fragment manager.
                dialog.show(
                    fragment.requireActivity().supportFragmentManager,
                    dialog.tag
                )
            } else {
                // Does nothing if room is null.
                fragment.room?.let {
                    fragment.navigateTo(
                        SpaceRoomDetailFragmentDirections.actionToEventCalendarFragment(
                            RoomDetailType.CREATE_ROOM_RESERVATION,
                            it
                        )
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set first because every later block reads the room field.
        room = navArgsLazy.room
        reservationSource = navArgsLazy.source
        mAmenityAdapter = AmenityAdapter()
        bindToolbar(findNavController(), binding.toolbar)

        // For rooms needing approval, only the request button is shown, along with the approval
        // labels.
        if (navArgsLazy.room.requiredApproval) {
            binding.apply {
                room?.let { room ->
                    tvRequiresApproval.visible()
                    tvRequestProcessingTimeLabel.visible()
                    tvRequestProcessingTime.visible()
                    // A null maxRequestAgeDays counts as 0. Example: 1 gives "1" plus the day
                    // string, 3 gives "3" plus the days string, and 0 also uses the days string.
                    val requestProcessingTime =
                        AppUtils.orZero(
                            navArgsLazy.room.roomApprovalConfig?.maxRequestAgeDays
                        )
                    tvRequestProcessingTime.text =
                        String.format(
                            "%s %s",
                            requestProcessingTime,
                            getString(
                                if (requestProcessingTime > 1) R.string.days else R.string.day
                            )
                        )
                    btnViewCalendar.gone()
                    btnCancel.gone()
                    btnQuickbook.gone()
                    btnRequestRoom.visible()
                    // Passes an action code one above RESERVATION_EXTEND, together with this
                    // fragment and the room, to ActionClickListener.
                    btnRequestRoom.setOnClickListener(ActionClickListener(ActionClickListener.RESERVATION_EXTEND + 1, this@SpaceRoomDetailFragment, room))
                }
            }
        } else {
            // For rooms without approval, the buttons follow current availability.
            binding.apply {
                room?.let { room ->
                    btnViewCalendar.setOnClickListener {
                        this@SpaceRoomDetailFragment.room?.let {
                            navigateTo(
                                SpaceRoomDetailFragmentDirections.actionToEventCalendarFragment(
                                    RoomDetailType.CREATE_ROOM_RESERVATION,
                                    it
                                )
                            )
                        }
                    }
                    // Cancel simply navigates back, without any reservation call.
                    btnCancel.setOnClickListener { navigateBack() }
                    // Both the Book and the relabelled view calendar text run through
                    // onBookButtonClick, which chooses the target from availability.
                    btnQuickbook.setOnClickListener { onBookButtonClick(this@SpaceRoomDetailFragment, room) }

                    // OCCUPIED and START_SOON hide the separate calendar button and show quick
                    // book as view calendar. AVAILABLE shows both buttons. The requiredApproval
                    // check is always true in this branch because room comes from the same
                    // argument tested above.
                    when (room.currentAvailability) {
                        RoomAvailabilityStatus.OCCUPIED,
                        RoomAvailabilityStatus.START_SOON -> {
                            btnQuickbook.text = getString(R.string.view_calendar)
                            btnViewCalendar.isVisible = false
                            btnQuickbook.isVisible = true
                        }
                        RoomAvailabilityStatus.AVAILABLE -> {
                            if (!room.requiredApproval) {
                                btnQuickbook.text = getString(R.string.book)
                                btnQuickbook.isVisible = true
                            }
                            btnViewCalendar.isVisible = true
                        }
                        else -> {
                            btnViewCalendar.isVisible = false
                            btnViewCalendar.isVisible = false
                        }
                    }
                }
            }
        }

        binding.apply {
            room?.let { room ->
                val localCon = requireContext()
                // The image request is sized square from the view's current width.
                Glide.with(this@SpaceRoomDetailFragment)
                    .load(room.displayBackgroundUrl)
                    .apply(
                        RequestOptions()
                            .override(ivRoomDetail.width, ivRoomDetail.width)
                    )
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivRoomDetail)
                tvRoomName.text = room.name
                // A null note shows as empty text.
                tvNotes.text = room.note ?: ""
                // Null entries are dropped before building the list; a null amenities list leaves
                // the adapter empty.
                room.amenities?.let { amenities ->
                    mAmenityAdapter.setAmenities(
                        localCon,
                        generateSpaceAmenityList(
                            localCon, amenities.filterNotNull()
                        )
                    )
                }
                tvVSpaceDetailBuilding.text = room.floor?.building?.name
                // Example: a capacity of 8 shows as the fits string followed by "8".
                tvVSpaceDetailFit.text = String.format(
                    "%s %s", getString(R.string.fits), room.capacity.toString()
                )
                // A missing floor shows only the floor label followed by a space.
                tvVSpaceDetailFloor.text = String.format(
                    "%s %s",
                    getString(R.string.floor),
                    room.floor?.name.orEmpty()
                )

                // The zone row and its view are shown only when zone is non-null.
                room.zone?.let {
                    vSpaceDetailZone.isVisible = true
                    tvVSpaceDetailZone.isVisible = true
                    tvVSpaceDetailZone.text = it
                } ?: run {
                    vSpaceDetailZone.isVisible = false
                    tvVSpaceDetailZone.isVisible = false
                }

                // The floor plan needs both digitisation data and a floor. Null digitisation hides
                // the container, while a null floor leaves the container as the layout defines it
                // and starts no fetch.
                room.digitisation?.let {
                    val roomFloor = room.floor
                    if (roomFloor != null) {
                        vContainerFloorplan.apply {
                            isVisible = true
                            setOnClickListener {
                                val selectedRoom = this@SpaceRoomDetailFragment.room
                                // Navigates only after the fetch has stored a floor, and re-reads
                                // the room field at click time.
                                if (floor != null && selectedRoom != null) {
                                    val action =
                                        SpaceRoomDetailFragmentDirections.actionSpaceRoomDetailFragmentToFloorFragment(
                                            selectedRoom,
                                            floor!!
                                        )
                                    this@SpaceRoomDetailFragment.navigateTo(action)
                                }
                            }
                        }
                        // The dialog is shown before the fetch, and the OnLoading state may show
                        // it again. A null floor id becomes 0.
                        loadingDialog.show()
                        spaceRoomDetailViewModelLazy.fetchFloorById(
                            AppUtils.orZero(
                                roomFloor.id
                            )
                        )
                    }
                } ?: vContainerFloorplan.gone()

                // Runs after all button setup, so an inactive room hides every action button
                // whatever the branches above set.
                if (!room.active) {
                    btnViewCalendar.gone()
                    btnQuickbook.gone()
                    btnCancel.gone()
                    btnRequestRoom.gone()
                    vLayoutUnbookable.visible()
                }
            }
        }

        binding.rvRoomAmenities.apply {
            // Lays out amenities in a two-column grid.
            val manager = GridLayoutManager(requireContext(), 2)
            layoutManager = manager
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = mAmenityAdapter
        }

        // Every terminal state dismisses the loading dialog started at the fetch.
        observeData(spaceRoomDetailViewModelLazy.floorDetail) {
            when (it) {
                is FloorDetailState.OnSuccess -> {
                    loadingDialog.dismiss()
                    // Storing the floor is what enables the floor-plan click navigation.
                    floor = it.data
                    val floorImage = it.data.floorPlanUrl
                    // Without a floor-plan URL, the floor is stored but no image is loaded.
                    if (floorImage != null) {
                        val roomInfo = room
                        binding.apply {
                            // Loads the plan as a bitmap, sized square from the container width,
                            // into RoomBitmapTarget with the binding, this fragment and the room.
                            Glide.with(this@SpaceRoomDetailFragment)
                                .asBitmap()
                                .load(floorImage)
                                .apply(
                                    RequestOptions()
                                        .override(
                                            vContainerFloorplan.width,
                                            vContainerFloorplan.width
                                        )
                                )
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(RoomBitmapTarget(this, this@SpaceRoomDetailFragment, roomInfo))
                        }
                    }
                }
                is FloorDetailState.OnEmpty -> {
                    // Empty and error results leave floor null, so the floor-plan click stays
                    // inactive.
                    loadingDialog.dismiss()
                }
                is FloorDetailState.OnLoading -> {
                    loadingDialog.show()
                }
                is FloorDetailState.OnError -> {
                    loadingDialog.dismiss()
                }
            }
        }
    }
}
