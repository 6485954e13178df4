/*
 * Shows one room's details from its navigation argument: photo, name, notes, building, capacity,
 * floor, an optional zone, a two-column amenity grid and, for rooms needing approval, the request
 * processing time in days. When the room has digitisation data and a floor, it shows a loading
 * dialog and asks SpaceRoomDetailViewModel for that floor. The floorDetail observer shows the
 * dialog while loading and dismisses it on empty, error or success. On success it stores the floor
 * and loads the floor plan as a bitmap into RoomPlanImageTarget, together with the room held in
 * the roomInfo field.
 */
package io.solrerio.conferencingbooking.presentation.calendar

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentCalendarRoomDetailBinding
import io.solrerio.conferencingbooking.legacy.ui.base.delegate.viewBinding
import io.solrerio.conferencingbooking.legacy.ui.views.space.adapter.AmenityAdapter
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailViewModel
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorDetailState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.generateSpaceAmenityList
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.observeData
import io.solrerio.domain.model.Floor
import io.solrerio.domain.model.RoomInfo

/**
 * Passes its layout to the base class, and gets toolbar handling from ToolBarEventDelegateImpl
 * through the bindToolbar call in onViewCreated.
 */
class CalendarRoomDetailFragment : CalendarRoomDetailFragmentBase(R.layout.fragment_calendar_room_detail),
    ToolbarBinder by ToolBarEventDelegateImpl() {

    internal val binding by viewBinding(FragmentCalendarRoomDetailBinding::bind)

    private lateinit var mAmenityAdapter: AmenityAdapter

    /**
     * Copied from the navigation argument, and read later by the floor observer when it builds the
     * floor-plan target.
     */
    private var roomInfo: RoomInfo? = null
    /**
     * Assigned only when the floor fetch succeeds.
     */
    private var floor: Floor? = null
    private val floorViewModel: FloorViewModel by viewModels()
    private val reservationViewModel: ReservationViewModel by viewModels()
    private val spaceRoomDetailViewModel: SpaceRoomDetailViewModel by viewModels()

    private val navArgs: CalendarRoomDetailFragmentArgs by navArgs()

    /**
     * Built on first use, so requireContext is not called until the dialog is first shown or
     * dismissed.
     */
    internal val loadingDialog: CancelableDialog by lazy { CancelableDialog(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        bindToolbar(navController, binding.toolbar)
        roomInfo = navArgs.room
        mAmenityAdapter = AmenityAdapter()
        // The approval labels stay in their layout state unless the room requires approval.
        if (navArgs.room.requiredApproval) {
            binding.apply {
                if (roomInfo != null) {
                    tvRequiresApproval.visible()
                    tvRequestProcessingTimeLabel.visible()
                    tvRequestProcessingTime.visible()
                    // A missing approval config counts as 0 days. For example, 3 becomes "3" plus
                    // the R.string.days text, while 0 or 1 takes the singular R.string.day.
                    val maxRequestAgeDays = AppUtils.orZero(navArgs.room.roomApprovalConfig?.maxRequestAgeDays)
                    val daysSuffix = if (maxRequestAgeDays > 1) {
                        R.string.days
                    } else {
                        R.string.day
                    }
                    tvRequestProcessingTime.text = String.format(
                        "%s %s",
                        maxRequestAgeDays,
                        getString(daysSuffix)
                    )
                }
            }
        }

        binding.apply {
            // The photo is requested as a square sized from ivRoomDetail's current width and
            // centre-cropped, with all Glide disk caching enabled.
            roomInfo?.let { roomInfo2 ->
                Glide.with(this@CalendarRoomDetailFragment).load(roomInfo2.displayBackgroundUrl)
                    .apply(RequestOptions().override(ivRoomDetail.width, ivRoomDetail.width))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivRoomDetail)

                tvRoomName.text = roomInfo2.name
                // A null note shows as empty text rather than keeping the layout's default.
                tvNotes.text = roomInfo2.note ?: ""
                Log.d("calendarroom", "tvNotes: ${roomInfo2.note}")

                // Null entries are removed before the list is built; a null amenities list leaves
                // the adapter unfilled.
                roomInfo2.amenities?.let {
                    mAmenityAdapter.setAmenities(requireContext(), generateSpaceAmenityList(requireContext(), it.filterNotNull()))
                }

                tvVSpaceDetailBuilding.text = roomInfo2.floor?.building?.name

                tvVSpaceDetailFit.text =
                    String.format("%s %s", getString(R.string.fits), roomInfo2.capacity.toString())

                tvVSpaceDetailFloor.text =
                    String.format("%s %s", getString(R.string.floor), roomInfo2.floor?.name.orEmpty())

                // The zone container and its text are shown or hidden together, so no empty zone
                // row appears.
                if (roomInfo2.zone != null) {
                    vSpaceDetailZone.visible()
                    tvVSpaceDetailZone.apply {
                        visible()
                        text = roomInfo2.zone
                    }
                } else {
                    vSpaceDetailZone.gone()
                    tvVSpaceDetailZone.gone()
                }

                // The floor plan needs both digitisation data and a floor. With digitisation but
                // no floor, the container's visibility is left as the layout sets it.
                if (roomInfo2.digitisation != null) {
                    val roomFloor = roomInfo2.floor
                    if (roomFloor != null) {
                        vContainerFloorplan.apply {
                            visible()
                            setOnClickListener {
                            }
                        }

                        loadingDialog.show()
                        // A missing floor id is sent as 0.
                        spaceRoomDetailViewModel.fetchFloorById(
                            AppUtils.orZero(roomFloor.id)
                        )
                    }
                } else {
                    vContainerFloorplan.isVisible = false
                }
            }
        }

        // Fixed size is declared because the grid's own dimensions do not depend on the amenity
        // items.
        binding.rvRoomAmenities.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = mAmenityAdapter
        }
        // Every state emitted by floorDetail, including the fetch started above, passes through
        // this handler.
        observeData(
            data = spaceRoomDetailViewModel.floorDetail
        ) { state ->
            when (state) {
                is FloorDetailState.OnEmpty -> {
                    loadingDialog.dismiss()
                }

                is FloorDetailState.OnError -> {
                    loadingDialog.dismiss()
                }

                is FloorDetailState.OnLoading -> {
                    loadingDialog.show()
                }

                is FloorDetailState.OnSuccess -> {
                    loadingDialog.dismiss()
                    floor = state.data
                    // When the fetched floor has no plan URL, the dialog is dismissed but no image
                    // is loaded.
                    floor?.floorPlanUrl?.let { url ->
                        val roomData = roomInfo
                        binding.apply {
                            // The plan is decoded as a bitmap at a square size based on the
                            // container's width. The custom target gets the binding, this fragment
                            // and the room so it can draw the room on the plan.
                            Glide.with(this@CalendarRoomDetailFragment).asBitmap()
                                .load(url)
                                .apply(
                                    RequestOptions().override(vContainerFloorplan.width, vContainerFloorplan.width)
                                )
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(RoomPlanImageTarget(binding, this@CalendarRoomDetailFragment, roomData))
                        }
                    }
                }
            }
        }
    }
}
