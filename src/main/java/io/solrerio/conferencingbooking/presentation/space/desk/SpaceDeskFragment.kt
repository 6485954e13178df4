/*
 * Lists a building's desk groups and desks, either as a list or on a zoomable floor-plan canvas,
 * and books a desk through a quick-booking bottom sheet. The ViewModel belongs to the parent
 * fragment, so its state outlives this view. onViewCreated therefore either fetches everything or
 * rebuilds the labels and lists from state the ViewModel already holds. Observers drive the flow:
 * a building change clears the floor and refetches, a floor change enables the view-type toggle
 * and loads amenities and groups, and the view type decides which layout is shown. A tap in the
 * list, on the canvas or on a colleague search result opens the booking sheet; its result comes
 * back through uiState.
 */
package io.solrerio.conferencingbooking.presentation.space.desk

import ui.dialog.solrerioAlert
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.callbacks.CallbackDispatcher
import io.solrerio.conferencingbooking.presentation.uimodel.state.ColleagueState
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.datetime.DateTimeHelper
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.DeskCanvas
import io.solrerio.conferencingbooking.databinding.FragmentSpaceDeskBinding
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ConfirmationDialog
import io.solrerio.conferencingbooking.presentation.NavigationViewModel
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.DeskReservationClickListener
import io.solrerio.conferencingbooking.presentation.login.ClickDispatcher
import io.solrerio.conferencingbooking.presentation.login.DispatchingClickListener
import io.solrerio.conferencingbooking.presentation.space.bottomsheet.FilterDeskProfileAmenityDialog
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskGroupListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.core.customview.CancelableDialog
import io.solrerio.core.extensions.AppUtils
import io.solrerio.core.extensions.delayed
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.setFlagToRefreshSchedule
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.SolrerioDateFormat
import io.solrerio.domain.enumType.SpaceDeskViewType
import io.solrerio.domain.model.Desk
import javax.inject.Inject
import app.param.CreateDeskReservationParam
import app.param.RoomParam

class SpaceDeskFragment : SpaceDeskFragmentBase() {

	companion object {
		/**
		 * The dialog starts from the current deskProfiles. On apply, the names of the checked
		 * profiles are joined with ", ", so "Monitor" and "Dock" become "Monitor, Dock". With none
		 * checked, the label goes back to the default text and is unselected. The full profile
		 * list, checked or not, is stored before the desk list for the group is refetched.
		 */
		fun showAmenitiesFilterDialog(fragment: SpaceDeskFragment) {
			val dialog = FilterDeskProfileAmenityDialog().also {
				it.arguments = bundleOf(
					"ext_selected_desk_profiles" to fragment.viewModel.deskProfiles
				)
				it.applyListener = { profiles ->
					val checkedItems = profiles.filter { profile -> profile.checked }
					val strChecked = checkedItems.map { profile -> profile.name }.joinToString(", ")
					if (strChecked.isEmpty()) {
						fragment.binding.tvAmenities.isSelected = false
						fragment.binding.tvAmenities.text = fragment.getString(R.string.amenities)
					} else {
						fragment.setLabelText(fragment.binding.tvAmenities, strChecked)
					}
					fragment.viewModel.deskProfiles = profiles
					fragment.viewModel.fetchDeskListByGroup()
				}
			}
			dialog.show(fragment.childFragmentManager, dialog.tag)
		}

		/**
		 * Both branches set the view type to LIST_VIEW, so enabling or disabling the toggle always
		 * returns to the list; only the toggle's selected and enabled state depends on enable.
		 */
		fun setViewTypeToggle(fragment: SpaceDeskFragment, enable: Boolean) {
			when (enable) {
				true -> {
					fragment.viewModel.deskViewType.value = SpaceDeskViewType.LIST_VIEW
					fragment.binding.tvViewType.isSelected = true
					fragment.binding.tvViewType.isEnabled = true
				}
				else -> {
					fragment.viewModel.deskViewType.value = SpaceDeskViewType.LIST_VIEW
					fragment.binding.tvViewType.isSelected = false
					fragment.binding.tvViewType.isEnabled = false
				}
			}
		}

		fun showDeskQuickBooking(fragment: SpaceDeskFragment, desk: Desk) {
			val bottomSheet = DeskReservationBottomSheet.newInstance(false, desk)
			// A null maxAvailableBook counts as 0. A booking is made only when the value is more
			// than 300 and the current time is available, so 301 books and 300 just dismisses the
			// sheet.
			bottomSheet.onDeskAction = { action, param ->

				val maxAvailableBook = action.maxAvailableBook?.toInt() ?: 0
				val isCurrentTimeAvailable = action.isCurrentTimeAvailable

				if (maxAvailableBook > 300 && isCurrentTimeAvailable) {
					val fromTime = fragment.dateFormatter.getCurrentLocalDateTime(5L)

					val toTime = fragment.dateFormatter.getFormattedTime(
						AppUtils.orZero(action.maxAvailableBook)
					)

					// The start and end times go through different conversions: the start is a local
					// date-time converted to UTC and the end is converted to UTC from an HHmm string.
					val deskReservationParam = CreateDeskReservationParam(
						action.id,
						fragment.dateFormatter.convertFormat(fromTime, toUTC = true),
						fragment.dateFormatter.convertTimeToUTC(toTime, SolrerioDateFormat.HHmm)
					)

					// The outcome arrives through the uiState observer, which shows the loading
					// dialog and then the success dialog or an alert.
					fragment.viewModel.createDeskReservation(deskReservationParam)
				} else {
					bottomSheet.dismiss()
				}
			}
			bottomSheet.show(fragment.parentFragmentManager, bottomSheet.tag)
		}
	}

	/**
	 * Both adapters are created in onViewCreated; touching them before that throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var deskGroupAdapter: DeskGroupAdapter2

	lateinit var deskAdapter: DeskAdapter

	@Inject
	lateinit var dateFormatter: DateTimeHelper

	val binding by viewBinding(FragmentSpaceDeskBinding::bind)

	/**
	 * Scoped to the parent fragment, so the parent and this fragment share one instance;
	 * requireParentFragment throws if this fragment has no parent.
	 */
	val viewModel by viewModels<SpaceDeskViewModel>(ownerProducer = { requireParentFragment() })

	private val navigationViewModel by activityViewModels<NavigationViewModel>()

	/**
	 * Created on first use, which needs the fragment to be attached to a context.
	 */
	private val loadingDialog by lazy { CancelableDialog(requireContext()) }

	/**
	 * Blank touches and empty data are ignored; only desk selection and focus moves act.
	 */
	private val deskGroupListener = object : DeskCanvas.GroupDeskListener {
		override fun onBlankTouched() {
		}

		override fun onNoData() {
		}

		override fun onDeskSelected(desk: Desk) {
			showDeskQuickBooking(this@SpaceDeskFragment, desk)
		}

		// After 50 ms the zoom layout pans, animated, to the negated snap distance shifted by a
		// 300 offset, so a snap of (100, 40) pans to (-400, -340).
		override fun onFocusMoved(snapDistanceX: Float, snapDistanceY: Float) {
			this@SpaceDeskFragment.delayed(50L) {
				val offset = 300f
				binding.zoomLayoutDesk.panTo(-(snapDistanceX + offset), -(snapDistanceY + offset), true)
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		with(binding) {

			// Search is enabled only when the user's desk setting allows it; a missing user or
			// setting gives false.
			etSearchColleagues.isEnabled =
				viewModel.sessions.user?.deskReservationSetting?.findColleagueDesk.orFalse()

			// An empty query clears the results without calling the API.
			etSearchColleagues.setSearchListener { _, s ->
				if (s.isNotEmpty()) {
					viewModel.findColleagueAPI(s)
				} else {
					etSearchColleagues.setResults(emptyList())
				}
			}

			// The colleague's deskId is matched only against the desks already loaded; if the desk
			// is not in selectedDeskList, nothing happens. Otherwise the canvas shows that desk,
			// fires its focus-moved pan and opens booking.
			etSearchColleagues.setOnColleagueSelectedListener { colleague ->
				colleague?.let { selectedColleague ->
					val foundDesk = viewModel.selectedDeskList.find {
						it.id == selectedColleague.deskId
					}
					foundDesk?.let { desk ->
						binding.vCanvasDesk.setSingleDesk(desk)
						binding.vCanvasDesk.notifyFocusMoved()
						showDeskQuickBooking(this@SpaceDeskFragment, desk)
					}
				}
			}

			tvBuilding.setOnClickListener(DeskReservationClickListener(this@SpaceDeskFragment, 11))
			tvFloor.setOnClickListener(ClickDispatcher(this@SpaceDeskFragment, 6))
			tvAmenities.setOnClickListener(DispatchingClickListener(this@SpaceDeskFragment, 10))
			tvViewType.setOnClickListener(FragmentClickListener(this@SpaceDeskFragment, 0))
			vSwipeRefresh.setOnRefreshListener(CallbackDispatcher(this@SpaceDeskFragment, 12))
			vCanvasDesk.setGroupDeskListener(deskGroupListener)

			deskGroupAdapter = DeskGroupAdapter2 { group, _ ->
				viewModel.selectedDeskGroup = group
				viewModel.fetchDeskListByGroup()
			}
			rvDeskGroup.layoutManager = LinearLayoutManager(rvDeskGroup.context, LinearLayoutManager.HORIZONTAL, false)
			rvDeskGroup.adapter = deskGroupAdapter

			// With no deskReservationSetting a tap does nothing. If isPassedCurrentDate is true
			// for the window's max advance date, the reservation-open dialog is shown instead of
			// the booking sheet.
			deskAdapter = DeskAdapter { deskData ->
				val deskReservationSetting = viewModel.sessions.preferredBuilding?.buildingConfiguration?.deskReservationSetting

				if (deskReservationSetting != null) {
					val maxAdvanceDate = deskReservationSetting.reservationWindow?.maxAdvanceDateBTZ.orEmpty()

					when (dateFormatter.isPassedCurrentDate(maxAdvanceDate)) {
						true -> {
							showReservationOpenDialog()
						}
						else -> {
							showDeskQuickBooking(this@SpaceDeskFragment, deskData)
						}
					}
				}
			}
			rvDesk.layoutManager = LinearLayoutManager(rvDesk.context, LinearLayoutManager.VERTICAL, false)
			rvDesk.adapter = deskAdapter


			// The same window check runs once when the view is created, so the dialog can appear
			// before any tap.
			val setting = viewModel.sessions.preferredBuilding?.buildingConfiguration?.deskReservationSetting

			if (setting != null) {

				val maxAdvanceDate = setting.reservationWindow?.maxAdvanceDateBTZ.orEmpty()

				when (dateFormatter.isPassedCurrentDate(maxAdvanceDate)) {
					true -> {
						showReservationOpenDialog()
					}
					else -> {}
				}
			}

			// Data is fetched only the first time; on view recreation the labels and lists are
			// rebuilt from the ViewModel without new requests. The building name falls back to the
			// session's preferred building.
			when (!viewModel.hasLoadedDeskGroups) {
				true -> fetchInitialData()
				else -> {
					val buildingName = viewModel.selectedBuilding.value?.name
						?: viewModel.sessions.preferredBuilding?.name ?: ""
					val floor = viewModel.findPreferredFloor()
					val viewTypeName = viewModel.deskViewType.value ?: SpaceDeskViewType.LIST_VIEW
					// Amenity names are joined with "," here, but with ", " by the filter dialog.
					val amenities = viewModel.roomAmenityList.value?.map { it.name }?.joinToString(",")

					setLabelText(tvBuilding, buildingName)
					setLabelText(tvViewType, (viewTypeName ?: SpaceDeskViewType.LIST_VIEW).displayValue)

					floor?.let {
						setLabelText(tvFloor, it.name ?: "")
					}

					amenities?.let {
						setLabelText(tvAmenities, it)
					}

					refreshViewLayout()

					// Only the last OnSuccess state yields groups; any other state restores an
					// empty group list.
					val liveDeskGroupList =
						(viewModel.deskGroupListState.value as? DeskGroupListState.OnSuccess)?.data.orEmpty()

					deskGroupAdapter.submitList(liveDeskGroupList)

					deskAdapter.submitList(viewModel.selectedDeskList)
				}
			}

			observeData(viewModel.deskGroupListState) { state ->
				when (state) {
					is DeskGroupListState.OnSuccess -> {
						binding.pbDeskGroupList.gone()
						binding.tvDeskGroupEmpty.gone()
						binding.rvDeskGroup.visible()

						deskGroupAdapter.submitList(state.data)
					}
					is DeskGroupListState.OnEmpty -> {
						setViewTypeToggle(this@SpaceDeskFragment, false)
						deskGroupAdapter.submitList(listOf())
						deskAdapter.submitList(listOf())

						binding.pbDeskGroupList.gone()
						binding.pbDeskList.gone()

						binding.tvDeskGroupEmpty.visible()
						binding.tvDeskListEmpty.gone()

						binding.rvDesk.gone()
						binding.rvDeskGroup.gone()
						binding.zoomLayoutDesk.gone()
					}
					is DeskGroupListState.OnLoading -> {
						binding.pbDeskGroupList.visible()
					}
					is DeskGroupListState.OnError -> {
						// On error the lists already shown are left as they are; only the spinner
						// hides.
						solrerioAlert(requireContext(), "", state.error).show()
						binding.pbDeskGroupList.hide()
					}
					null -> Unit
				}
			}

			observeData(viewModel.deskListState) { state ->
				when (state) {
					is DeskListState.OnSuccess -> {
						deskAdapter.submitList(state.data)
						binding.vSwipeRefresh.isRefreshing = false
						binding.tvDeskListEmpty.gone()
						binding.pbDeskList.gone()
						refreshViewLayout()
					}
					is DeskListState.OnEmpty -> {
						deskAdapter.submitList(listOf())
						binding.vSwipeRefresh.isRefreshing = false
						binding.tvDeskListEmpty.visible()
						binding.pbDeskList.gone()
						refreshViewLayout()
					}
					is DeskListState.OnLoading -> {
						binding.pbDeskList.visible()
					}
					is DeskListState.OnError -> {
						solrerioAlert(requireContext(), "", state.error).show()
						binding.vSwipeRefresh.isRefreshing = false
						binding.pbDeskList.gone()
						binding.rvDesk.gone()
						binding.zoomLayoutDesk.gone()
					}
					null -> Unit
				}
			}

			// Tracks the reservation request. The loading dialog is shown while loading and
			// dismissed in every other state.
			observeData(viewModel.uiState) { state ->
				when (state) {
					is UIState.OnSuccess -> {
						val mySuccessConfirmationDialog = SuccessConfirmationDialog.newInstance(
							getString(R.string.desk_successfully_reserved),
							SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY
						).also {
							// Leaving the success dialog sets the refresh flag for the schedule
							// and then sends the ScheduleNavigation event.
							it.onBackPressedAction = {
								setFlagToRefreshSchedule()
								navigationViewModel.navigationEvents.value =
									NavigationViewModel.NavigationEvent.ScheduleNavigation
							}
						}
						mySuccessConfirmationDialog.show(
							childFragmentManager,
							mySuccessConfirmationDialog.tag
						)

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
					null -> Unit
				}
			}

			observeData(viewModel.colleagueState) { state ->
				when (state) {
					is ColleagueState.Loading -> {
					}
					is ColleagueState.Success -> {
						etSearchColleagues.setResults(state.colleagues)
						etSearchColleagues.updateResultsVisibility()
					}
					is ColleagueState.Error -> {
						solrerioAlert(requireContext(), "", state.error).show()
					}
					is ColleagueState.Empty -> {
						etSearchColleagues.setResults(emptyList())
						etSearchColleagues.updateResultsVisibility()
					}
					null -> Unit
				}
			}

			// A new building clears the floor label and sets selectedFloor to null. Through the
			// floor observer, that disables the toggle. Then floors, groups and profiles are
			// fetched for the building.
			observeData(viewModel.selectedBuilding) { building ->
				setLabelText(tvBuilding, building?.name.orEmpty())
				tvFloor.text = getString(R.string.floor)
				tvFloor.isSelected = false
				viewModel.selectedFloor.value = null
				viewModel.fetchFloorList()
				viewModel.fetchDeskGroupList()
				viewModel.fetchDeskProfileList()
			}

			// A null floor disables the toggle. A real floor enables it and loads amenities for
			// the building and floor pair before refetching groups.
			observeData(viewModel.selectedFloor) { floor ->
				if (floor == null) {
					setViewTypeToggle(this@SpaceDeskFragment, false)
				}
				floor?.let { selectedFloor ->
					setViewTypeToggle(this@SpaceDeskFragment, true)
					setLabelText(tvFloor, selectedFloor.name ?: "")
					viewModel.fetchRoomAmenityList(
						RoomParam(
							viewModel.selectedBuilding.value?.id,
							viewModel.selectedFloor.value?.id
						)
					)
					viewModel.fetchDeskGroupList()
				}
			}

			observeData(viewModel.deskViewType) { viewTypeName ->
				setLabelText(tvViewType, (viewTypeName ?: SpaceDeskViewType.LIST_VIEW).displayValue)
				refreshViewLayout()
			}
		}
	}

	/**
	 * The refresh spinner is stopped and swiping is disabled while paused; onResume turns swiping
	 * back on.
	 */
	override fun onPause() {
		super.onPause()
		binding.vSwipeRefresh.isRefreshing = false
		binding.vSwipeRefresh.isEnabled = false
	}

	override fun onResume() {
		super.onResume()
		binding.vSwipeRefresh.isEnabled = true
	}


	/**
	 * Values equal to a view type's displayValue become the localized label, so
	 * LIST_VIEW.displayValue shows R.string.list_view; any other text is shown as given. The view
	 * is always marked selected.
	 */
	private fun setLabelText(view: TextView, text: String) {
		view.text = when (text) {
			SpaceDeskViewType.FLOORPLAN_VIEW.displayValue -> getString(R.string.floor_plan_view)
			SpaceDeskViewType.LIST_VIEW.displayValue -> getString(R.string.list_view)
			else -> text
		}
		view.isSelected = true
	}

	private fun refreshViewLayout() {
		with(binding) {
			// A null view type is treated as LIST_VIEW, so every branch other than the list shows
			// the floor plan and the colleague search box.
			when (viewModel.deskViewType.value ?: SpaceDeskViewType.LIST_VIEW) {
				SpaceDeskViewType.LIST_VIEW -> {
					rvDesk.visible()
					zoomLayoutDesk.gone()
					boxSearchSuggestion.gone()
				}
				else -> {
					tvDeskListEmpty.gone()
					rvDesk.gone()
					zoomLayoutDesk.visible()
					boxSearchSuggestion.visible()

					// The preferred floor's plan is decoded to a square of twice the root width,
					// 2160 by 2160 for a 1080-wide root. It is cached on disk and drawn through
					// DeskPlanTarget.
					val path = viewModel.findPreferredFloor()?.floorPlanUrl

					Glide.with(requireActivity())
						.asBitmap()
						.load(path)
						.apply(RequestOptions().override(root.width * 2, root.width * 2))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(DeskPlanTarget(this@SpaceDeskFragment))
				}
			}
		}
	}

	/**
	 * The labels come from the session's preferred building and floor, and the view type label
	 * starts as the localized list-view string. Then buildings, floors, groups and desk profiles
	 * are requested.
	 */
	internal fun fetchInitialData() {
		val preferredBuilding = viewModel.sessions.preferredBuilding
		val preferredFloor = viewModel.sessions.user?.preferredFloor
		val preferredViewType = getString(R.string.list_view)

		setLabelText(binding.tvBuilding, preferredBuilding?.name.orEmpty())
		setLabelText(binding.tvFloor, preferredFloor?.name.orEmpty())
		setLabelText(binding.tvViewType, preferredViewType)

		viewModel.fetchBuildingList()
		viewModel.fetchFloorList()
		viewModel.fetchDeskGroupList()
		viewModel.fetchDeskProfileList()
	}

	private fun showReservationOpenDialog() {
		val setting = viewModel.sessions.preferredBuilding?.buildingConfiguration?.deskReservationSetting

		// The AM/PM choice and the message both use the offset with a default of 1.
		val reservationOffsetHours = setting?.reservationWindow?.bookingOffsetHours ?: 1

		val hourType = if (reservationOffsetHours < 12) {
			"AM"
		} else {
			"PM"
		}

		val dialog = ConfirmationDialog.createWithCallback(
			alert = "Reservation open at ${if (reservationOffsetHours % 12 == 0) 12 else reservationOffsetHours % 12} $hourType",
			positiveText = "Close",
			callback = { _ -> }
		)
		dialog.showIcon = true
		dialog.showCancelButton = false
		dialog.showConfirmButton = true
		dialog.isDismissible = true

		// Both view creation and list taps can call this, so showIfNotAdded keeps the dialog from
		// being added twice.
		dialog.showIfNotAdded(requireActivity().supportFragmentManager, dialog.tag)
	}
}
