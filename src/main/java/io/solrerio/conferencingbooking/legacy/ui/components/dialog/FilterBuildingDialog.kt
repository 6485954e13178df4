/*
 * Shows the buildings from the activity-scoped BuildingViewModel in a dialog and reports the one
 * the user picks. onCreate reads the initial selection and a maximum height from the arguments and
 * builds the adapter. onViewCreated attaches the adapter and collects buildingList, refilling the
 * list on each emission and marking the initially selected building by its index. A tap goes from
 * the adapter to onBuildingSelected and closes the dialog; when the list is long, its height is
 * capped and it scrolls to the selection.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.os.Build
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
import app.adapter.BuildingAdapter
import app.binding.FilterBuildingDialogBinding
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Building
import kotlinx.coroutines.launch

class FilterBuildingDialog : BaseDialogFragment() {
    private lateinit var vBinding: FilterBuildingDialogBinding
    lateinit var mAdapter: BuildingAdapter
    /**
     * activityViewModels shares one instance with the host activity, so the dialog sees the same
     * buildingList state as the activity.
     */
    private val viewModel: BuildingViewModel by activityViewModels()
    val dialogTag = "FilterBuildingDialog"

    var selectedBuildingId: Long = 0L
    var selectedBuilding: Building? = null
    var onBuildingSelected: ((Building) -> Unit)? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * This is the height budget from the arguments; the list takes 40 percent of it once it has
     * more than five rows.
     */
    var maxHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            maxHeight = it.getInt("max_height", 0)
            selectedBuildingId = it.getLong("initial_selected_building_id", 0L)
            selectedBuilding = if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("initial_selected_building", Building::class.java)
            } else {
                it.getParcelable<Building>("initial_selected_building")
            }
        }
        // When a full Building is passed, its id, passed through AppUtils.orZero, replaces the
        // initial_selected_building_id value.
        selectedBuilding?.let {
            selectedBuildingId = AppUtils.orZero(it.id)
        }

        mAdapter = BuildingAdapter()
        mAdapter.onBuildingSelected = { building ->
            if (onBuildingSelected != null) {
                onBuildingSelected?.invoke(building)
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
        }
        vBinding = FilterBuildingDialogBinding.inflate(inflater, container)
        return vBinding.root
    }

    override fun onResume() {
        super.onResume()
        setWidthPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = vBinding
        val manager = LinearLayoutManager(view.context)
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mAdapter

        lifecycleScope.launch {
            viewModel.buildingList.collect { it ->
                if (it is Resource.Loading || it is Resource.Failure) {
                    mAdapter.setItems(-1, emptyList())
                } else if (it is Resource.Success) {
                    it.data?.let { buildings ->
                        val selectedIndex =
                            buildings.indexOfFirst { building -> building.id == selectedBuildingId }
                        mAdapter.setItems(selectedIndex, buildings)

                        // Only lists longer than five rows get a fixed height. With maxHeight
                        // 2000, the integer math gives 2000 * 40 / 100 = 800 pixels; with
                        // max_height absent, the height becomes 0.
                        if (mAdapter.itemCount > 5) {
                            val listMaxHeight = maxHeight * 40 / 100
                            vBinding.recyclerView.run {
                                layoutParams = layoutParams.apply {
                                    height = listMaxHeight
                                }
                                // Indexes 0 to 4 are the first five rows, so only a later
                                // selection is scrolled to. The scroll is posted to the main
                                // looper so that it runs after this pass has applied the new items
                                // and height.
                                if (selectedIndex > 4) {
                                    Handler(Looper.getMainLooper()).let {
                                        it.post { smoothScrollToPosition(selectedIndex) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
