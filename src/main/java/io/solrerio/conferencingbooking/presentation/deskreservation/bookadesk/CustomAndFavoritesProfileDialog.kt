/*
 * Shows a booking dialog with a Custom tab, where the user picks a floor and booking times, and a
 * Favorites tab, which lists saved desk reservation profiles. The dialog shares its view model
 * with the parent fragment, so the chosen floor and cached floor id are seen by both. It loads the
 * floor and the profiles through that view model and fills the views from its state streams. Save
 * turns the active tab's choice into a BookADeskOptions and passes it to locationSelectedListener.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import model.Reservation2
import app.datetime.DateTimeHelper
import booking2.BookADeskOptions
import app.state.DeskListState as DeskListState2
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.DialogCustomAndFavoritesProfileBinding
import io.solrerio.conferencingbooking.presentation.deskreservation.adapter.DeskReservationProfileAdapter
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationDialog
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.orFalse
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.core.extensions.AppUtils as TimeUtils
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.model.DeskReservationProfile
import java.time.LocalDateTime
import javax.inject.Inject
import app.resources.DrawableResources

/**
 * Callers must set startTime, endTime, shiftEnabled and selectedTime before the view is created,
 * because onViewCreated reads them only once.
 */
class CustomAndFavoritesProfileDialog : CustomAndFavoritesProfileDialogBase(), DialogBinder {

    private val dialogDelegate = DialogDelegate()

    val binding by viewBinding(DialogCustomAndFavoritesProfileBinding::bind)
    /**
     * The view model is scoped to the parent fragment, so this dialog must be shown as a child
     * fragment, or requireParentFragment throws.
     */
    val viewModel: BookADeskOptionsViewModel by viewModels(ownerProducer = { requireParentFragment() })
    lateinit var profileReservationAdapter: DeskReservationProfileAdapter

    var startTime: String? = null
    var endTime: String? = null
    var selectedProfile: DeskReservationProfile? = null

    var locationSelectedListener : ((BookADeskOptions) -> Unit)? = null

    var shiftEnabled: Boolean = false
    var selectedTime: LocalDateTime? = null

    /**
     * The picker gets the user's preferred building and the current floor. On a pick, the label
     * and the view model's floor and cached floor id are updated, and the building argument is
     * ignored.
     */
    private fun showPreferredLocationDialog() {
        val preferredBuilding = viewModel.sessions.user?.preferredBuilding
        val dialog = ChooseLocationDialog.newInstance(preferredBuilding, viewModel.selectedFloor, true).apply {
            onLocationSelected = { building, floor ->
                binding.tvSelectedLocation.text = floor.name
                this@CustomAndFavoritesProfileDialog.viewModel.cachedFloorId = floor.id
                this@CustomAndFavoritesProfileDialog.viewModel.selectedFloor = floor
            }
        }
        // Using the child fragment manager makes the picker a child of this dialog.
        dialog.show(childFragmentManager, dialog.tag)
    }

    override fun bindDialog(dialog: Dialog?) {
        dialogDelegate.bindDialog(dialog)
    }

    override fun bindDialogFullScreen(dialog: Dialog?) {
        dialogDelegate.bindDialogFullScreen(dialog)
    }

    /**
     * The dialog is handed to the delegate on every start, after super.onStart() has created it.
     */
    override fun onStart() {
        super.onStart()
        bindDialog(dialog)
    }

    @Inject
    lateinit var dateFormatter: DateTimeHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            tabLayout.let {
                val customTab = it.newTab().apply {
                    text = getString(R.string.custom)
                }
                val favoritesTab = it.newTab().apply {
                    text = getString(R.string.favorites)
                }
                it.addTab(customTab)
                it.addTab(favoritesTab)
                // Tabs 0 and 1 get the same background, and btnSave relies on this tab order: 0 is
                // Custom and 1 is Favorites.
                it.getTabAt(0)?.view?.setBackgroundResource(DrawableResources.tab_transition_background)
                it.getTabAt(1)?.view?.setBackgroundResource(DrawableResources.tab_transition_background)
            }
            tabLayout.addOnTabSelectedListener(BookADeskTabSelectionListener(this@CustomAndFavoritesProfileDialog))
            btnCancel.setOnClickListener {
                dismiss()
            }
            ivEditProfile.setOnClickListener {
                // The edit-profile icon only dismisses the dialog, just as Cancel does.
                dismiss()
            }

            btnSave.setOnClickListener {
                // The custom tab hands back the chosen floor and times, the favourites tab the
                // tapped profile.
                val options = if (tabLayout.selectedTabPosition == 0) {
                    val floor = viewModel.selectedFloor
                    BookADeskOptions(
                        buildingName = floor?.building?.name, buildingId = floor?.building?.id,
                        floorName = floor?.name, floorId = floor?.id,
                        startTime = vBookingTime.getStartTime(), endTime = vBookingTime.getEndTime(),
                        shiftType = vBookingTime.getShiftType()
                    )
                } else selectedProfile?.run {
                    // The profile's fields go in by position, so their order must match the
                    // BookADeskOptions constructor.
                    BookADeskOptions(buildingName, buildingId, floorName, floorId, deskGroupName,
                        deskGroupId, customStartTime, customEndTime, shiftType)
                }
                // On the Favorites tab with no profile tapped, options is null: the listener is
                // skipped, but the dialog still closes.
                options?.let { locationSelectedListener?.invoke(it) }
                dismiss()
            }

            arguments?.let {
                // Bundle.getLong returns 0 when the key is missing. This value is stored before
                // fetchFloorById is called at the end.
                viewModel.cachedFloorId = it.getLong("initial_selected_floor")
            }

            binding.tvSelectedLocation.setOnClickListener {
                showPreferredLocationDialog()
            }

            // Tapping a row only records the profile. Nothing is sent until Save.
            profileReservationAdapter = DeskReservationProfileAdapter {
                selectedProfile = it
            }

            rvReservationProfile.adapter = profileReservationAdapter
            rvReservationProfile.layoutManager =
                LinearLayoutManager(requireContext())
            rvReservationProfile.setHasFixedSize(true)
            rvReservationProfile.isNestedScrollingEnabled = false

            val deskReservationSetting = viewModel.sessions.user?.preferredBuilding?.buildingConfiguration?.deskReservationSetting
            // Each shift time has its seconds removed and becomes an empty string when the setting
            // or the user's preferred building is missing. Half-day shifts count as off unless
            // shiftEnabled is true.
            vBookingTime.setReservation(
                Reservation2(
                    amStartTime = deskReservationSetting?.firstShiftStartTime?.let { TimeUtils.removeSeconds(it) } ?: "",
                    amEndTime = deskReservationSetting?.firstShiftEndTime?.let { TimeUtils.removeSeconds(it) } ?: "",
                    pmStartTime = deskReservationSetting?.secondShiftStartTime?.let { TimeUtils.removeSeconds(it) } ?: "",
                    pmEndTime = deskReservationSetting?.secondShiftEndTime?.let { TimeUtils.removeSeconds(it) } ?: "",
                    periodStartTime = deskReservationSetting?.dailyStartTime?.let { TimeUtils.removeSeconds(it) } ?: "",
                    periodEndTime = deskReservationSetting?.dailyEndTime?.let { TimeUtils.removeSeconds(it) } ?: "",
                    fullDayStartTime = deskReservationSetting?.fullDayStartTime?.let { TimeUtils.removeSeconds(it) } ?: "",
                    fullDayEndTime = deskReservationSetting?.fullDayEndTime?.let { TimeUtils.removeSeconds(it) } ?: "",
                    hasHalfDayShifts = deskReservationSetting?.shiftEnabled.orFalse()
                )
            )
            vBookingTime.setTimes(startTime, endTime)
            // Editing of the booking times follows the shiftEnabled value set by the caller.
            vBookingTime.setEditable(shiftEnabled)

            // Null floor values are ignored, so the label keeps its last text.
            observeData(viewModel.floor) {
                it?.let {
                    binding.tvSelectedLocation.text = it.name
                }
            }

            observeData(viewModel.deskState) { state ->
                when (state) {
                    is DeskListState2.Loaded -> {
                        binding.vLoadingProfile.gone()
                        // Each profile's enabled flag is set in place before the list reaches
                        // the adapter.
                        state.data.apply {
                            // A profile is disabled once its end time on the selected day has passed
                            map {
                                val customEndTime = it.customEndTime?.let { endTime -> TimeUtils.removeSeconds(endTime) } ?: ""
                                // The profile's end time is placed on the selectedTime date. For
                                // example, a profile ending at 17:00 is disabled once 17:00 on
                                // that day has passed. If replaceTime gives null, for example
                                // because the end time is blank, the profile stays enabled.
                                val time = dateFormatter.replaceTime(selectedTime, customEndTime)
                                // dateFormatter is injected, so injection must have run before the
                                // first Loaded state arrives.
                                it.enabled = time?.let { replaced -> !dateFormatter.hasPassed(replaced) } ?: true
                            }
                            profileReservationAdapter.submitList(this)
                        }
                    }
                    is DeskListState2.Empty -> {
                        // An empty result shows the empty-favorites label and hides the loader.
                        binding.tvFavoriteProfileEmpty.visible()
                        binding.vLoadingProfile.gone()
                    }
                    is DeskListState2.Loading -> {
                        binding.vLoadingProfile.visible()
                    }
                    is DeskListState2.Error -> {
                        // On error only the loader is hidden. The list keeps whatever it showed
                        // before.
                        binding.vLoadingProfile.gone()
                    }
                }
            }
            // Both fetches run after the observers are registered, and after cachedFloorId was set
            // from the arguments.
            viewModel.fetchFloorById()
            viewModel.fetchDeskReservationProfile()
        }
    }

    companion object
}
