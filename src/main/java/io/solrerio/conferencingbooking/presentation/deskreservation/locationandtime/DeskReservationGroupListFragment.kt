/*
 * Shows the desk groups on the building and floor taken from the navigation arguments, and lets
 * the user filter them by name and pick one. Setup in onViewCreated creates the adapter, wires
 * search and the next button, points the screen-scoped view model at the location, then starts
 * both fetches. Two observers turn the floor and desk-group states into the floor-plan image,
 * alerts and list visibility. Picking a group stores its id in the activity-scoped quickbook
 * profile, so later screens in the same activity can read it.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.FragmentDeskReservationGroupListBinding
import io.solrerio.conferencingbooking.presentation.deskreservation.QuickbookDeskViewModel
import io.solrerio.conferencingbooking.presentation.deskreservation.adapter.DeskGroupAdapter2
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskGroupListState
import io.solrerio.conferencingbooking.presentation.uimodel.state.FloorListState
import io.solrerio.conferencingbooking.utils.extension.gone
import io.solrerio.conferencingbooking.utils.extension.onTextChanged
import io.solrerio.conferencingbooking.utils.extension.visible
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.core.extensions.observeData
import io.solrerio.core.extensions.viewBinding
import ui.dialog.solrerioAlert

class DeskReservationGroupListFragment : DeskReservationGroupListBaseFragment(R.layout.fragment_desk_reservation_group_list) {

    val binding by viewBinding(FragmentDeskReservationGroupListBinding::bind)
    /**
     * Scoped to this fragment, so its floor and desk-group states live only as long as this
     * screen.
     */
    private val viewModel by viewModels<CustomLocationAndTimeViewModel>()
    val navArgs by navArgs<DeskReservationGroupListFragmentArgs>()
    /**
     * Activity-scoped, so the selected desk group id written here is shared with other fragments
     * of the host activity.
     */
    private val quickbookViewModel by activityViewModels<QuickbookDeskViewModel>()

    lateinit var deskGroupAdapter: DeskGroupAdapter2


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val groupListBinding = binding

        // Created again on each view creation; the click lambdas capture this view's binding.
        deskGroupAdapter = DeskGroupAdapter2(
            onGroupClick = { selectedDeskGroup ->
                quickbookViewModel.profile.selectedDeskGroupId = selectedDeskGroup.id
                groupListBinding.btnNext.isEnabled = true
            },
            onGroupInfoClick = { desk ->
                val state = viewModel.floorList.value
                val floorResult = when (state) {
                    is FloorListState.OnSuccess -> {
                        // The info tap uses only the first floor of a successful result; in any
                        // other state floorResult is null and nothing is loaded.
                        state.data.first()
                    }
                    else -> null
                }
                floorResult?.let {
                    // Reloads the plan sized to the zone canvas's current width and height, then
                    // hands the bitmap and the tapped item to ScaledFloorPlanBitmapTarget.
                    Glide.with(requireContext())
                        .asBitmap()
                        .load(it.floorPlanUrl)
                        .apply(RequestOptions().override(
                            groupListBinding.vContainerZoneCanvas.width,
                            groupListBinding.vContainerZoneCanvas.height
                        ))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(ScaledFloorPlanBitmapTarget(groupListBinding, desk))
                }
            }
        )

        with(groupListBinding) {
            rvDeskGroup.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = deskGroupAdapter
            }

            // Filters the latest desk-group snapshot without changing view-model state, ignoring
            // case: typing "a" keeps "Zone A". An empty query keeps every group, because
            // contains("") is true. While loading or after an error, deskGroupList is null and
            // null is passed to submitList.
            etSearchDeskGroup.onTextChanged { newText ->
                val state = viewModel.deskGroupList.value
                val deskGroupList = when (state) {
                    is DeskGroupListState.OnSuccess -> state.data
                    is DeskGroupListState.OnEmpty -> emptyList()
                    else -> {
                        null
                    }
                }

                val filteredList = deskGroupList?.filter { it.name.contains(newText.toString(), true) }
                deskGroupAdapter.submitList(filteredList)
            }
        }

        binding.btnNext.setOnClickListener(DeskReservationClickListener(this, 0))

        // building and floor must be set before the two fetches, which run with these values.
        viewModel.run {
            building = navArgs.location.building
            floor = navArgs.location.floor
            fetchFloorById()
            fetchDeskGroupList()
        }

        observeData(viewModel.floorList) {
            when (it) {
                is FloorListState.OnSuccess -> {
                    val map = it.data[0]
                    // Despite the name, this is a pixel size: a 540 px wide root gives 1080. The
                    // single-argument override uses it for both the width and the height.
                    val displayMetrics = binding.root.width.times(2)

                    Glide.with(this)
                        .asBitmap()
                        .load(map.floorPlanUrl)
                        .apply(RequestOptions().override(displayMetrics))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(ScaledFragmentBitmapTarget(this))
                }
                is FloorListState.OnError -> {
                    // Shows the error with an empty title and stops the progress indicator. The
                    // list views are left as they were.
                    solrerioAlert(requireContext(), "", it.error).show()
                    binding.pbDeskGroupList.hide()
                }
                is FloorListState.OnLoading, is FloorListState.OnEmpty -> Unit
            }
        }


        observeData(viewModel.deskGroupList) {
            when (it) {
                is DeskGroupListState.OnError -> {
                    solrerioAlert(requireContext(), "", it.error).show()
                    binding.pbDeskGroupList.hide()
                }
                is DeskGroupListState.OnEmpty -> {
                    // Clears any earlier items and swaps the list for the empty-state text.
                    deskGroupAdapter.submitList(emptyList())
                    binding.pbDeskGroupList.gone()
                    binding.tvDeskGroupEmpty.visible()
                    binding.rvDeskGroup.gone()
                }
                is DeskGroupListState.OnLoading -> binding.pbDeskGroupList.visible()
                is DeskGroupListState.OnSuccess -> {
                    // Restores list visibility, because an earlier empty state may have hidden it.
                    binding.pbDeskGroupList.gone()
                    binding.tvDeskGroupEmpty.gone()
                    binding.rvDeskGroup.visible()
                    deskGroupAdapter.submitList(it.data)
                }
            }
        }
    }
}
