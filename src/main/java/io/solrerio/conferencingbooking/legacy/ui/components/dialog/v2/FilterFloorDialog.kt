/*
 * Shows a dialog listing one building's floors so the user can pick one, with the previously
 * chosen floor marked. onCreate reads the height cap, the preselected floor id and the building id
 * from the arguments. onViewCreated then collects floors either from the use case for that
 * building or from the activity-scoped view model's list. Each list it receives goes through
 * updateFloors, which refills the adapter and sizes and scrolls the list.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog.v2

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FloorFilterAdapter
import app.binding.FloorItemBinding
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.launch

class FilterFloorDialog : BaseDialogFragment() {
    lateinit var vBinding: FloorItemBinding
    lateinit var mAdapter: FloorFilterAdapter

    /**
     * Set by the caller, and receives the floor the user picked.
     */
    var onFloorSelected: ((Floor) -> Unit)? = null
    /**
     * A value of 0 is kept when no argument is given, and then no floor is preselected unless a
     * floor's id is 0.
     */
    var selectedFloorId: Long = 0
    var buildingId: Long = 0
    /**
     * This is the full height the list may use. Long lists take 30% of it.
     */
    var maxHeight: Int = 0

    private val viewModel: SpaceDeskLegacyViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any key that is missing leaves its field at 0.
        arguments?.let {
            maxHeight = it.getInt("max_height", 0)
            selectedFloorId = it.getLong("initial_selected_floor_id", 0)
            buildingId = it.getLong("initial_building_id", 0)
        }

        mAdapter = FloorFilterAdapter()
        // The dialog only closes when someone listens for the selection
        mAdapter.onFloorSelected = { floor ->
            onFloorSelected?.let {
                it(floor)
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent background lets the inflated layout supply the dialog's visible shape.
        dialog?.window?.let { it.setBackgroundDrawable(ColorDrawable(0)) }
        vBinding = FloorItemBinding.inflateFilterFloor(inflater, container)
        return vBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the size is set again after the dialog returns to the
        // foreground.
        setHeightPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(view.context)
        (vBinding.secondView as RecyclerView).run {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            adapter = mAdapter
        }

        // A positive building id means floors are loaded for that building. Otherwise the view
        // model's current floor list is used.
        if (buildingId > 0) {
            lifecycleScope.launch {
                viewModel.floorUseCases.getFloorList(buildingId).collect { result ->
                    when (result) {
                        is Resource.Success -> {
                            // A success with null data leaves the list and the loading view
                            // unchanged.
                            result.data?.let { updateFloors(it) }
                        }

                        is Resource.Failure, is Resource.Loading -> {
                            // Failure and loading only swap the loading view for the list. They
                            // keep whatever items are already shown.
                            vBinding.firstView.visibility = View.GONE
                            vBinding.secondView.visibility = View.VISIBLE
                        }

                        else -> Unit
                    }

                }
            }
        } else {
            lifecycleScope.launch {
                viewModel.floorList.collect { list -> updateFloors(list) }
            }
        }
    }

    private fun updateFloors(list: List<Floor>) {
        if (list.isNotEmpty()) {
            val selectedIndex =
                list.indexOfFirst { it.id == selectedFloorId }

            mAdapter.setItems(selectedIndex, list)
            vBinding.apply {
                // With more than five rows, the list is capped at 30% of maxHeight. For example, a
                // maxHeight of 2000 gives 600.
                if (mAdapter.itemCount > 5) {
                    val param = secondView.layoutParams
                    val heightPercentage = 30
                    param.height = (heightPercentage * maxHeight) / 100
                    secondView.layoutParams = param
                    // An index above 4 lies beyond the first five rows. The scroll is posted to
                    // the main thread so that it runs after the new items and height are applied.
                    if (selectedIndex > 4) {
                        Handler(Looper.getMainLooper()).also {
                            it.post { (secondView as RecyclerView).smoothScrollToPosition(selectedIndex) }
                        }
                    }
                }
            }

        } else {
            // An empty list clears the adapter and leaves no selection.
            mAdapter.setItems(-1, emptyList())
        }
        // Every update ends by hiding the loading view and showing the list.
        vBinding.firstView.visibility = View.GONE
        vBinding.secondView.visibility = View.VISIBLE
    }


}
