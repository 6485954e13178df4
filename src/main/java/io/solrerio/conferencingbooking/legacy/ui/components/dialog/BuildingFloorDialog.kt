/*
 * Shows a picker dialog listing either buildings or floors from activity-scoped view models, and
 * writes the chosen item back to the matching view model on confirm. The factory puts mode and
 * height in the arguments bundle and sets the two listeners on the instance; onCreate reads the
 * bundle and sizes the window once started. onViewCreated builds the adapter, collects the list
 * flow and, for each successful list, collects the selected-item flow to mark and scroll to it.
 * Both buttons forward to the caller's click listener; next first commits the adapter's selection.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import adapters.BuildingFloorAdapter
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import io.solrerio.conferencingbooking.databinding.DialogChooseBuildingfloorSettingsBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.model.Building
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Dialog to hold  Buildings or Floor list
 */
class BuildingFloorDialog : DialogFragment() {

    private lateinit var binding: DialogChooseBuildingfloorSettingsBinding
    /**
     * Chooses the mode for the whole dialog; it stays false, meaning floors, when no arguments are
     * set.
     */
    private var isBuilding = false
    /**
     * Pixel height forced on the list once it holds more than 5 buildings or more than 7 floors; 0
     * when the argument is absent.
     */
    private var maxHeight: Int = 0
    /**
     * Percentage of screen width for the window; 0 selects the 90 percent fallback.
     */
    private var widthPercent: Int = 0
    /**
     * Index last reported by the view model's scroll check, used as the smooth-scroll target.
     */
    private var selectedPosition: Int = 0
    /**
     * Forwarded by both the cancel and the next button; neither button dismisses the dialog here,
     * so any dismissal has to come from this listener.
     */
    private var clickListener: View.OnClickListener? = null
    /**
     * Handed to the adapter as its selection callback in onViewCreated; it is set only through
     * newInstance, not through the arguments bundle.
     */
    private var selectionListener: ((Building?, Floor?) -> Unit)? = null
    private lateinit var adapter: BuildingFloorAdapter
    /**
     * Scoped to the host activity, so the lists and selections are shared with other fragments of
     * the same activity.
     */
    private val floorViewModel: FloorViewModel by activityViewModels()
    private val buildingViewModel: BuildingViewModel by activityViewModels()
    val logTag = BuildingFloorDialog::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            isBuilding = it.getBoolean(ARG_IS_BUILDING)
            maxHeight = it.getInt(ARG_MAX_HEIGHT)
            widthPercent = it.getInt(ARG_WIDTH_PERCENT)
        }

        // Deferred until started so the dialog and its window exist. Width multiplies before
        // dividing to keep integer precision, e.g. a 1080 px screen with widthPercent 0 gives 1080
        // * 90 / 100 = 972 px, and with 75 gives 810 px.
        lifecycleScope.launchWhenStarted {
            val displayMetrics: DisplayMetrics = requireContext().resources.displayMetrics
            dialog?.apply {
                window?.setLayout(
                    displayMetrics.widthPixels * (if (widthPercent != 0) widthPercent else 90) / 100, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setCancelable(true)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        // A window feature must be requested before content is set, which is why it happens here,
        // before onCreateView's view is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because DialogFragment attaches the returned root itself.
        binding = DialogChooseBuildingfloorSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 2 lists buildings, 1 lists floors
        adapter = if (isBuilding) {
            BuildingFloorAdapter(2)
        } else {
            BuildingFloorAdapter(1)
        }
        // Null when newInstance was given no selection listener.
        adapter.onItemSelected = selectionListener

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter
        binding.labelTitle.text = view.context.getString(
            if (isBuilding) {
                R.string.select_building
            } else {
                R.string.select_floor
            }
        )

        binding.cancel.setOnClickListener(CancelClickListener(this))
        binding.next.setOnClickListener(NextClickListener(this))

        // Applies the height cap to whatever the freshly built adapter already holds; e.g. 6
        // buildings with maxHeight 600 fix the list at 600 px, while 5 keep the layout's own
        // height. The same check is repeated after each loaded list below.
        val dimensionRatio = binding.recyclerView.layoutParams

        if (isBuilding) {
            if (adapter.buildings.size > 5) {
                dimensionRatio?.height = maxHeight
                binding.recyclerView.layoutParams = dimensionRatio
            }
        } else {
            if (adapter.floors.size > 7) {
                dimensionRatio?.height = maxHeight
                binding.recyclerView.layoutParams = dimensionRatio
            }
        }

        if (isBuilding) {
            lifecycleScope.launch {
                // collectLatest cancels the block still running for the previous emission,
                // including the nested selection collector, before handling a new list;
                // non-success results and null data are ignored, so the previous list stays shown.
                buildingViewModel.buildingList.collectLatest { mapResource ->

                    if(mapResource is Resource.Success) {
                        mapResource.data?.let { buildings ->

                            adapter.buildings = buildings
                            adapter.notifyDataSetChanged()
                            if (adapter.buildings.size > 5) {
                                binding.recyclerView.layoutParams = binding.recyclerView.layoutParams?.apply { height = maxHeight }
                            }

                            // The selected building is collected after the list has been
                            // set on the adapter, so the selection is applied to loaded data.
                            coroutineScope {
                                // coroutineScope suspends until this inner collection finishes, so
                                // each list keeps its selection collector alive until the next
                                // list emission cancels it; null selections are skipped.
                                buildingViewModel.selectedBuilding.collectLatest { building ->
                                    building?.let {
                                        adapter.selectedBuilding = it
                                        adapter.notifyDataSetChanged()

                                        // The view model reports through a callback whether
                                        // scrolling is needed and at which index; the index is
                                        // stored even when no scroll follows.
                                        buildingViewModel.isBuildingNeedScroll { isScrollNeeded, index ->
                                            selectedPosition = index
                                            if (isScrollNeeded) {
                                                binding.recyclerView.smoothScrollToPosition(
                                                    selectedPosition
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            lifecycleScope.launch {
                // Mirrors the building branch with the floor flows and a threshold of 7 items
                // instead of 5.
                floorViewModel.floorListFlow.collectLatest { mapResource ->
                    if(mapResource is Resource.Success) {
                        mapResource.data?.let { floors ->

                            adapter.floors = floors
                            adapter.notifyDataSetChanged()
                            if (adapter.floors.size > 7) {
                                binding.recyclerView.layoutParams = binding.recyclerView.layoutParams?.apply { height = maxHeight }
                            }

                            // The selected floor is collected after the floor list is
                            // set, so the selection is applied to loaded data.
                            coroutineScope {
                                floorViewModel.selectedFloors.collectLatest { floor ->
                                    floor?.let {
                                        adapter.selectedFloor = it
                                        adapter.notifyDataSetChanged()

                                        floorViewModel.isFloorNeedScroll { isScrollNeeded, index ->
                                            selectedPosition = index
                                            if (isScrollNeeded) {
                                                binding.recyclerView.smoothScrollToPosition(
                                                    selectedPosition
                                                )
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
    }

    /**
     * Holds the dialog only until the first click that finds a click listener; then the reference
     * is cleared and later clicks do nothing. With no listener the click is ignored and the
     * reference kept.
     */
    private class CancelClickListener(private var buildingFloorDialog: BuildingFloorDialog?) : View.OnClickListener {

        override fun onClick(v: View?) {

            buildingFloorDialog?.clickListener?.let { clickListener ->
                clickListener.onClick(v)

                buildingFloorDialog = null
            }
        }
    }

    /**
     * Commits the adapter's current selection to the shared view model before forwarding the
     * click; a null selection leaves the view model unchanged.
     */
    private class NextClickListener(private var buildingFloorDialog: BuildingFloorDialog?):  View.OnClickListener {
        override fun onClick(v: View) {
            buildingFloorDialog?.let { bfDialog ->

                bfDialog.apply {
                    if (isBuilding) {
                        adapter.selectedBuilding?.let { buildingViewModel.setSelectedBuilding(it) }
                    } else {
                        adapter.selectedFloor?.let { floorViewModel.setSelectedFloor(it) }
                    }

                    clickListener?.onClick(v)
                }

                // Cleared after the first click whether or not a listener exists, so repeated taps
                // cannot commit the selection twice.
                buildingFloorDialog = null
            }
        }
    }

    /**
     * Builds instances with mode and height in the arguments and the two listeners set directly on
     * the new fragment.
     */
    companion object Factory {

        private const val ARG_IS_BUILDING = "arg_is_building"
        private const val ARG_MAX_HEIGHT = "arg_max_height"
        private const val ARG_WIDTH_PERCENT = "arg_width_percent"

        fun newInstance(
            isBuilding: Boolean,
            maxHeight: Int,
            clickListener: View.OnClickListener?,
            selectionListener: ((Building?, Floor?) -> Unit)?,
        ): BuildingFloorDialog {
            return BuildingFloorDialog().also {
                it.clickListener = clickListener
                it.selectionListener = selectionListener
                // Passing null for the width makes getInt return its default 0 in onCreate, which
                // selects the 90 percent width.
                it.arguments = bundleOf(
                    ARG_IS_BUILDING to isBuilding,
                    ARG_MAX_HEIGHT to maxHeight,
                    ARG_WIDTH_PERCENT to null,
                )
            }
        }
    }
}
