/*
 * Shows a dialog listing buildings from the activity-scoped view model so the user can pick one.
 * onCreate reads the maximum height and the preselected building id from the arguments, and builds
 * the adapter, whose selection callback forwards to onBuildingSelected and then dismisses.
 * onViewCreated collects the building list, finds the preselected building's index and hands both
 * to the adapter. When there are more than five rows, it caps the list height and scrolls to a
 * preselected row further down. onResume sizes the dialog window.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog.v2

import app.adapter.BuildingAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragments.BaseDialogFragment
import app.binding.FilterBuildingDialogBinding
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel
import io.solrerio.domain.model.Building
import kotlinx.coroutines.launch

class FilterBuildingDialog() : BaseDialogFragment() {
    lateinit var mAdapter: BuildingAdapter
    lateinit var vBinding: FilterBuildingDialogBinding

    /**
     * activityViewModels shares this instance with the host activity and its other fragments.
     */
    private val viewModel: SpaceDeskLegacyViewModel by activityViewModels()

    /**
     * When this is null, tapping a building neither reports anything nor dismisses the dialog.
     */
    var onBuildingSelected: ((Building) -> Unit)? = null
    var initialSelectedBuildingId: Long = 0L
    var maxHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            maxHeight = bundle.getInt("max_height", 0)
            // The default 0 matches no building unless one has id 0, which leaves nothing
            // preselected.
            initialSelectedBuildingId = bundle.getLong("initial_selected_building_id", 0L)
        }

        mAdapter = BuildingAdapter().apply {
            onBuildingSelected = { building ->
                this@FilterBuildingDialog.onBuildingSelected?.let { callback ->
                    callback.invoke(building)
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        dialog?.window?.let { it.setBackgroundDrawable(ColorDrawable(0)) }

        vBinding = FilterBuildingDialogBinding.inflate(inflater, container)

        return vBinding.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the window is sized again each time the dialog returns to the
        // foreground.
        setHeightPercent(HEIGHT_RESERVE_PERCENTAGE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(view.context)
            setHasFixedSize(true)

            adapter = mAdapter
        }

        lifecycleScope.launch {
            // Each new emission runs the lookup again and replaces the adapter's contents.
            viewModel.buildingList.collect { buildings ->
                if (buildings.isNotEmpty()) {
                    // Stays -1 when no building matches, so the adapter gets no selection.
                    var defaultIndex = -1

                    for (index in buildings.indices) {
                        if (buildings[index].id == initialSelectedBuildingId) {
                            defaultIndex = index
                            break
                        }
                    }

                    mAdapter.setItems(defaultIndex, buildings)

                    vBinding.recyclerView.apply {
                        // For example, with 8 buildings and maxHeight 1000, the list is set to 40
                        // * 1000 / 100 = 400 px and scrolls within that.
                        if (mAdapter.itemCount > 5) {
                            val params = layoutParams
                            params.height =
                                ((HEIGHT_SCROLL_PERCENTAGE * maxHeight) / 100)
                            layoutParams = params

                            // Index 5 and above is the sixth row or later. The scroll is posted so
                            // it runs after the new layout params have been applied.
                            if (defaultIndex > 4) {
                                Handler(Looper.getMainLooper()).post {
                                    smoothScrollToPosition(defaultIndex)
                                }
                            }
                        }
                    }
                } else {
                    // An empty list clears the adapter and passes no selection.
                    mAdapter.setItems(-1, listOf())
                }
            }
        }
    }

    companion object {
        private const val HEIGHT_RESERVE_PERCENTAGE = 90
        private const val HEIGHT_SCROLL_PERCENTAGE = 40
    }
}
