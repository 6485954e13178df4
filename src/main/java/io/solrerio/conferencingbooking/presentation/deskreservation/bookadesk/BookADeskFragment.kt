/*
 * Lets the user reserve a desk on the date passed in the navigation arguments. On creation it
 * fills the view model with the session user's preferred building and floor, fits the start and
 * end times to the operational hours through applyOperationalTime, and fetches the desk groups.
 * Three observers then drive the UI: desk group states fill the horizontal list, floor-and-desk
 * data loads the floor plan bitmap into a Glide target, and reservation states drive the loading
 * and success dialogs. The options dialog and the desk canvas both feed back into the view model,
 * which holds the times and selection shared by every callback.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.DeskCanvas
import io.solrerio.conferencingbooking.databinding.FragmentBookADeskBinding
import io.solrerio.conferencingbooking.presentation.space.desk.DeskReservationBottomSheet
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskGroupListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.navigateBackToSchedule
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.customview.SolrerioToolbar
import io.solrerio.core.delegation.ToolBarEventDelegateImpl
import io.solrerio.core.delegation.ToolbarBinder
import io.solrerio.core.extensions.AppUtils as SolrerioUtils
import io.solrerio.core.extensions.AppUtils.toLocalDateTime
import io.solrerio.core.extensions.delayed
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.orCurrentTime
import io.solrerio.core.extensions.setFlagToRefreshSchedule
import io.solrerio.core.extensions.showSolrerioAlertDialog
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.DeskOperationalStatus
import io.solrerio.domain.model.Desk

import ui.dialog.solrerioAlert
import app.param.CreateDeskReservationParam

import java.time.LocalDateTime

/**
 * The fragment keeps no booking state of its own; start and end times, building, floor and desk
 * group ids all live on viewModel, so every listener below reads and writes the same values.
 */
class BookADeskFragment : BookADeskFragmentBase(R.layout.fragment_book_a_desk), ToolbarBinder {


    private val bindingDelegate = viewBinding(FragmentBookADeskBinding::bind)
    val binding: FragmentBookADeskBinding by bindingDelegate

    /**
     * dateAsString is parsed again with toLocalDateTime wherever it is needed, instead of being
     * cached.
     */
    val navArgs: BookADeskFragmentArgs by navArgs()

    private val toolBarDelegate = ToolBarEventDelegateImpl()

    val viewModel by viewModels<BookADeskViewModel>()

    lateinit var deskGroupAdapter: DeskGroupAdapter2

    /**
     * Lazy, so the dialog is only built on first use, when requireContext() is valid because the
     * fragment is attached.
     */
    private val loadingDialog by lazy { CancelableDialog(requireContext()) }


    val viewModelOptionState by viewModels<BookADeskOptionsViewModel>()


    override fun bindToolbar(
        navController: NavController,
        toolbar: SolrerioToolbar,
        onAction: ((menuItemId: Int) -> Unit)?
    ) {
        toolBarDelegate.bindToolbar(navController, toolbar, onAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolbar(findNavController(), binding.toolbar)

        val selectedDate = navArgs.dateAsString.toLocalDateTime()

        // The locale chooses the title's date pattern: "ko" and "ja" get their own formats, and
        // every other locale falls back to DdSMmmmSyyyy.
        val bookForSelectedDate = getString(
            R.string.book_a_desk_for, viewModel.formatter.convertFormat(
                selectedDate,
                when (viewModel.sessions.locale) {
                    "ko" -> SolrerioDateFormat.YyyySMMSddKR
                    "ja" -> SolrerioDateFormat.YyyySmmmmSddJA
                    else -> SolrerioDateFormat.DdSMmmmSyyyy
                }
            )
        )
        binding.toolbar.setTitle(bookForSelectedDate)

        // The user is nullable, so each preferred value may stay null; updateLocationAndTime
        // prints these fields as they are.
        val user = viewModel.sessions.user
        viewModel.deskGroupName = user?.preferredBuilding?.name
        viewModel.floorId = user?.preferredFloor?.id
        viewModel.deskName = user?.preferredFloor?.name
        // Keeps the selected day but puts the current clock time on it; applyOperationalTime then
        // moves it to the right window.
        viewModel.startTime = viewModel.formatter.replaceTimeWithCurrentTime(
            navArgs.dateAsString.toLocalDateTime()
        )


        // On first load endTime is null, so each branch builds the end time on startTime's own
        // date.
        viewModel.startTime?.let { startTime ->
            applyOperationalTime(
                startTime = startTime,
                endTime = null,
                isFromOption = false
            )
        }

        binding.vCanvasDesk.setGroupDeskListener(deskCanvasListener)

        binding.tvLocationAndTime.setOnClickListener {
            // The options dialog is not offered once today's operational hours are over
            val startTime = viewModel.startTime
            // If startTime is null the let yields null, which is not AFTER_OPERATIONAL_TODAY, so
            // the dialog still opens.
            if (startTime?.let { viewModel.getBuildingList(it) } != DeskOperationalStatus.AFTER_OPERATIONAL_TODAY) {
                showCustomFavoriteProfileDialog()
            }
        }

        // A tapped group replaces any group chosen in the options dialog: deskGroupId is cleared
        // so the next OnSuccess highlights selectedDeskGroup instead.
        deskGroupAdapter = DeskGroupAdapter2(
            viewModel.sessions.locale,
            onItemClick = { deskGroup, shouldAnimateToSelectedLocation ->
                viewModel.selectedDeskGroup = deskGroup
                viewModel.deskGroupId = null
                viewModel.fetchDeskListByGroupId()

            }
        )

        binding.rvDeskGroup.layoutManager = LinearLayoutManager(
            binding.rvDeskGroup.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.rvDeskGroup.adapter = deskGroupAdapter

        observeData(viewModel.deskGroupStates) { state ->
            when (state) {

                is DeskGroupListState.OnSuccess -> {
                    binding.pbDeskGroupList.gone()
                    binding.tvDeskGroupEmpty.gone()
                    binding.rvDeskGroup.visible()
                    binding.tvOutsideOperationalHours.gone()

                    // An id from the options dialog wins over the tapped group; e.g. deskGroupId 7
                    // marks only the item with id 7 as selected, and null with no tapped group
                    // marks none.
                    val deskGroupId = viewModel.deskGroupId ?: viewModel.selectedDeskGroup?.id

                    // Copies are submitted so the adapter sees new item instances carrying the
                    // updated isSelected flag.
                    val setSelectedDeskGroup = state.data.map {
                        it.copy(isSelected = it.id == deskGroupId)
                    }
                    deskGroupAdapter.submitList(setSelectedDeskGroup)
                }

                is DeskGroupListState.OnEmpty -> {
                    // An empty result clears the list and hides the floor plan zoom area along
                    // with it.
                    deskGroupAdapter.submitList(emptyList())
                    binding.pbDeskGroupList.gone()
                    binding.tvDeskGroupEmpty.visible()
                    binding.rvDeskGroup.gone()
                    binding.zoomLayoutDesk.gone()
                }

                is DeskGroupListState.OnLoading -> {
                    binding.pbDeskGroupList.visible()
                }

                is DeskGroupListState.OnError -> {
                    // An error stops both spinners, because either fetch may have been in
                    // progress.
                    showSolrerioAlertDialog(state.error)
                    binding.pbDeskGroupList.gone()
                    binding.pbDeskCanvas.gone()
                }
            }
        }

        observeData(viewModel.reservationStates) { state ->
            when (state) {
                is UIState.OnSuccess -> {
                    val dialog = SuccessConfirmationDialog.newInstance(
                        message = getString(R.string.desk_successfully_reserved),
                        buttonType = SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY
                    )
                    // Going back from the success dialog first flags the schedule for a refresh,
                    // then returns to it.
                    dialog.onBackPressedAction = {
                        setFlagToRefreshSchedule()
                        navigateBackToSchedule()
                    }
                    dialog.show(childFragmentManager, dialog.tag)

                    // The loading dialog shown during OnLoading is dismissed in every non-loading
                    // state.
                    loadingDialog.dismiss()
                }
                is UIState.OnEmpty -> {
                    loadingDialog.dismiss()
                }

                is UIState.OnLoading -> {
                    loadingDialog.show()
                }

                is UIState.OnError -> {

                    solrerioAlert(requireContext(), "", state.error).show()
                    loadingDialog.dismiss()
                }
            }
        }

        observeData(viewModel.floorAndDesks) { data ->
            binding.pbDeskCanvas.gone()

            // The data is a pair of floor and desk plans; without a floor the empty floor plan
            // text is shown and no image is loaded.
            val floor = data.first
            if (floor == null) {
                binding.tvFloorplanEmpty.visible()
                return@observeData
            }
            val deskPlans = data.second ?: emptyList()

            // Asks for a square bitmap twice the root width; e.g. a root 1080 px wide gives a 2160
            // x 2160 request. The desk plans go to FloorplanBitmapTarget along with the bitmap.
            val size = binding.root.width * 2
            Glide.with(requireContext())
                .asBitmap()
                .load(floor.floorPlanUrl)
                .apply(
                    RequestOptions()
                        .override(size, size)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(FloorplanBitmapTarget(this, deskPlans))
        }
    }

    /**
     * Takes a status from viewModel.getBuildingList(startTime). When isFromOption is false (first
     * load), the times are snapped to the daily start and end or shifted forward. When it is true
     * (options dialog), the chosen times are kept as given during operational hours and rejected
     * with an alert outside them. Every branch except the rejections and AFTER_OPERATIONAL_TODAY
     * refetches desk groups and refreshes the location text.
     */
    fun applyOperationalTime(startTime: LocalDateTime, endTime: LocalDateTime?, isFromOption: Boolean) {

        when (viewModel.getBuildingList(startTime)) {
            // Outside hours but still bookable: the window becomes the full daily start-to-end
            // span of that date.
            DeskOperationalStatus.BEFORE_OPERATIONAL_TODAY, DeskOperationalStatus.BEFORE_OPERATIONAL_FUTURE, DeskOperationalStatus.AFTER_OPERATIONAL_FUTURE -> {
                binding.tvOutsideOperationalHours.gone()

                // A choice made in the options dialog is only refused here: the view model times
                // stay unchanged and nothing is fetched.
                if (isFromOption) {
                    showSolrerioAlertDialog(getString(R.string.outside_operational_hours))
                } else {
                    val bindStartDailyTime = viewModel.getDailyStartTime()
                    val bindEndDailyTime = viewModel.getDailyEndTime()
                    viewModel.startTime =
                        viewModel.formatter.replaceTime(startTime, bindStartDailyTime)
                    viewModel.endTime =
                        viewModel.formatter.replaceTime(endTime ?: startTime, bindEndDailyTime)
                    viewModel.fetchDeskGroupList()
                    updateLocationAndTime()
                }
            }

            DeskOperationalStatus.DURING_OPERATIONAL_TODAY -> {
                binding.tvOutsideOperationalHours.gone()

                if (isFromOption) {
                    viewModel.startTime = startTime
                    viewModel.endTime = endTime
                } else {
                    val bindEndDailyTime = viewModel.getDailyEndTime()

                    // The start moves 5 minutes ahead of now; e.g. 10:02 becomes 10:07, and the
                    // end is set to the daily end time.
                    viewModel.startTime = startTime.plusMinutes(5) // Add 5 minutes latency
                    viewModel.endTime =
                        viewModel.formatter.replaceTime(endTime ?: startTime, bindEndDailyTime)
                }
                viewModel.fetchDeskGroupList()
                updateLocationAndTime()
            }

            // On a future date during operational hours, the first load still snaps to the full
            // daily window rather than keeping the current clock time.
            DeskOperationalStatus.DURING_OPERATIONAL_FUTURE -> {
                binding.tvOutsideOperationalHours.gone()
                if (isFromOption) {
                    viewModel.startTime = startTime
                    viewModel.endTime = endTime
                } else {
                    val bindStartDailyTimeDuringOperational =
                        viewModel.getDailyStartTime()
                    val bindEndDailyTimeDuringOperational =
                        viewModel.getDailyEndTime()

                    viewModel.startTime = viewModel.formatter.replaceTime(
                        startTime,
                        bindStartDailyTimeDuringOperational
                    )
                    viewModel.endTime = viewModel.formatter.replaceTime(
                        endTime ?: startTime,
                        bindEndDailyTimeDuringOperational
                    )
                }
                viewModel.fetchDeskGroupList()
                updateLocationAndTime()
            }

            // Today's hours are over: nothing is fetched; the first load only shows the banner,
            // and a choice from the dialog gets an alert.
            DeskOperationalStatus.AFTER_OPERATIONAL_TODAY -> {
                if (isFromOption) {
                    showSolrerioAlertDialog(getString(R.string.outside_operational_hours))
                } else {
                    updateLocationAndTime()
                    binding.tvOutsideOperationalHours.visible()
                }
            }
            else -> {}
        }
    }

    private fun updateLocationAndTime() {
        // Renders "group name, desk name, HH:mm - HH:mm"; a null start or end is shown as the
        // current time via orCurrentTime.
        binding.tvLocationAndTime.text = String.format(
            "%s, %s, %s - %s",
            viewModel.deskGroupName,
            viewModel.deskName,
            viewModel.formatter.convertFormat(
                orCurrentTime(viewModel.startTime),
                SolrerioDateFormat.HHmm
            ),
            viewModel.formatter.convertFormat(
                orCurrentTime(viewModel.endTime),
                SolrerioDateFormat.HHmm
            )
        )
    }


    private fun showCustomFavoriteProfileDialog() {

        // The shift option in the dialog is enabled only when the selected date is today.
        val isToday =
            viewModel.formatter.isToday(navArgs.dateAsString.toLocalDateTime())
        val selectedDate = navArgs.dateAsString.toLocalDateTime()
        // A missing floor id is sent to the dialog as zero.
        val floorId = SolrerioUtils.orZero(viewModel.floorId)
        val hhmm = SolrerioDateFormat.HHmm
        val initialStartTime =
            hhmm.let { viewModel.formatter.convertFormat(orCurrentTime(viewModel.startTime), it) }
        val initialEndTime =
            hhmm.let { viewModel.formatter.convertFormat(orCurrentTime(viewModel.endTime), it) }

        val dialog = CustomAndFavoritesProfileDialog()
        dialog.selectedTime = selectedDate
        dialog.shiftEnabled = isToday
        dialog.startTime = initialStartTime
        dialog.endTime = initialEndTime
        // The initial times are passed both as dialog properties and as bundle arguments, each
        // formatted as HH:mm.
        dialog.arguments = bundleOf(
            "initial_selected_floor" to floorId,
            "ARG_START_TIME" to initialStartTime,
            "ARG_END_TIME" to initialEndTime
        )
        // A null selection is ignored. Both new times are built on the date of
        // viewModel.startTime, with seconds removed from the chosen time strings.
        dialog.locationSelectedListener = {
            it?.let { selected ->
                val startTime = viewModel.formatter.replaceTime(
                    viewModel.startTime,
                    selected.startTime?.let { time -> SolrerioUtils.removeSeconds(time) } ?: ""
                )
                val endTime = viewModel.formatter.replaceTime(
                    viewModel.startTime,
                    selected.endTime?.let { time -> SolrerioUtils.removeSeconds(time) } ?: ""
                )
                // based on latency
                val start = if (startTime != null && viewModel.formatter.hasPassed(startTime)) viewModel.formatter.getCurrentLocalDateTime(
                    5
                ) else startTime

                // Set the selected values to viewModel
                selected.buildingName?.let { viewModel.deskGroupName = it }
                selected.floorName?.let { viewModel.deskName = it }
                selected.buildingId?.let { viewModel.buildingId = it.toLong() }
                // Only a selected floor triggers fetching the floor plan and the desk groups; the
                // other fields are just stored.
                selected.floorId?.let {
                    viewModel.floorId = it.toLong()
                    viewModel.fetchFloorById()
                    viewModel.fetchDeskGroupList()
                }

                // Assigned even when null, which clears a previous choice so the tapped
                // selectedDeskGroup is used for highlighting.
                viewModel.deskGroupId = selected.deskGroupId

                // Trigger the operational time application
                if (start != null) {
                    // The names and ids above are already stored even when start is null and this
                    // call is skipped.
                    applyOperationalTime(
                        startTime = start,
                        endTime = endTime,
                        isFromOption = true
                    )
                }
            }
        }
        dialog.show(childFragmentManager, dialog.tag)

    }

    /**
     * Bridges the desk canvas to the booking flow. Selecting a desk opens a bottom sheet, and its
     * action creates the reservation with the view model's formatted times. The result arrives
     * through the reservationStates observer.
     */
    private val deskCanvasListener = object : DeskCanvas.GroupDeskListener {
        override fun onDeskSelected(desk: Desk) {
            val bottomSheet = DeskReservationBottomSheet.newInstance(true, desk)
            bottomSheet.onDeskAction = { d, _ ->

                if (d.isPreferredTimeAvailable || d.isCurrentTimeAvailable) {
                    viewModel.createDeskReservation(
                        reservationParam = CreateDeskReservationParam(
                            deskId = d.id,
                            startTime = viewModel.formatStartTime(),
                            endTime = viewModel.formatEndTime()
                        )
                    )
                } else {
                    bottomSheet.dismiss()
                }
            }
            // The sheet goes on parentFragmentManager, whereas the other dialogs in this fragment
            // use childFragmentManager.
            bottomSheet.show(
                parentFragmentManager,
                bottomSheet.tag
            )
        }


        override fun onNoData() {}

        // Waits 50 ms, then pans to the negated point offset by 300; e.g. x=500, y=200 pans to
        // (-800, -500) with animation.
        override fun onFocusMoved(x: Float, y: Float) {
            delayed(50L) {
                binding.zoomLayoutDesk.panTo(-(x + 300f), -(y + 300f), true)

            }
        }

        override fun onBlankTouched() {}
    }

}
