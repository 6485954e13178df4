/*
 * Shows a card dialog that lists the desk groups of one building floor and lets the user pick one.
 * onCreate reads the ids and a height limit from the arguments and routes the adapter's tap
 * callback to the public onDeskGroupSelected listener. onViewCreated attaches the list, collects
 * the view model's deskGroups and then asks the view model to load groups for the stored building
 * and floor. Each Success emission refills the adapter, marks the preselected group, caps a long
 * list's height and scrolls to the selection.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import app.adapter.DeskGroupFilterAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.fragments.BaseDialogFragment
import com.google.android.material.card.MaterialCardView
import databinding.DialogFilterDeskGroupBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskGroupViewModel
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.launch

/**
 * A dialog screen that displays desk groups based on a selected floor and building.
 */
class FilterDeskGroupDialog : BaseDialogFragment() {

    private val viewModel: DeskGroupViewModel by viewModels()

    private lateinit var vBinding: DialogFilterDeskGroupBinding
    private lateinit var mAdapter: DeskGroupFilterAdapter

    private var selectedDeskGroupId: Long = 0L
    private var floorId: Long = 0L
    private var buildingId: Long = 0L
    /**
     * Height taken from the arguments; lists longer than five rows are limited to 40 percent of
     * it.
     */
    private var maxHeight: Int = 0

    /// Lambda function to notify the caller when a desk group is selected.
    var onDeskGroupSelected: ((DeskGroup) -> Unit)? = null

    /**
     * Sets up the adapter and initializes arguments if provided.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys fall back to 0, and without any arguments all four fields keep their 0
        // defaults.
        arguments?.let {
            maxHeight = it.getInt("max_height", 0)
            buildingId = it.getLong("ext_building_id", 0)
            floorId = it.getLong("ext_floor_id", 0)
            selectedDeskGroupId = it.getLong("initial_selected_dr_id", 0)
        }

        mAdapter = DeskGroupFilterAdapter().apply {
            // The dialog's own onDeskGroupSelected property is read at tap time, so a listener
            // assigned after onCreate still receives the tapped group.
            this.onDeskGroupSelected = { deskGroup ->
                // Only close the dialog when a caller is listening for the selection.
                this@FilterDeskGroupDialog.onDeskGroupSelected?.let { listener ->
                    listener.invoke(deskGroup)
                    dismiss()
                }
            }
        }
    }

    /**
     * Creates the view binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val view = inflater.inflate(R.layout.view_dialog_filter_desk_group, container, false)
        // The binding is built by hand, so a layout without this RecyclerView id fails here with a
        // NullPointerException naming the resource.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_view_dialog_filter_desk_group)
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.rv_view_dialog_filter_desk_group)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        vBinding = DialogFilterDeskGroupBinding(view as MaterialCardView, recyclerView)
        return vBinding.root
    }

    override fun onResume() {
        super.onResume()
        setWidthPercent(90)
    }

    /**
     * Sets up the RecyclerView and observes desk group data from the ViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up the RecyclerView with layout manager and adapter.
        vBinding.recyclerView.apply {
            // With reverseLayout set, item 0 is laid out at the bottom of the list.
            layoutManager = LinearLayoutManager(view.context).apply {
                reverseLayout = true
                stackFromEnd = true
            }
            adapter = mAdapter
        }

        // Observe desk group data and update adapter/UI accordingly.
        lifecycleScope.launch {
            viewModel.deskGroups.collect { resource ->
                when (resource) {
                    is Resource.Success ->{
                        // A Success with null data skips only this emission, and collection goes
                        // on with the next one.
                        val deskGroups = resource.data ?: return@collect
                        // indexOfFirst yields -1 when no group has the preselected id, as with the
                        // default 0, so the adapter gets -1 and no scroll happens.
                        val selectedDeskGroupPosition = deskGroups.indexOfFirst {  dg -> dg.id == selectedDeskGroupId}
                        mAdapter.setItems(selectedDeskGroupPosition, deskGroups)
                        vBinding.apply {
                            if (mAdapter.itemCount > 5) {
                                recyclerView.layoutParams = recyclerView.layoutParams.apply {
                                    // With maxHeight 1000, a list of six or more groups gets a
                                    // height of 1000 * 40 / 100 = 400, and integer division turns
                                    // 999 into 399.
                                    height = maxHeight* 40/100
                                }
                                // Only a selection at position 5 or later is scrolled to, and the
                                // scroll is posted to the main looper so it runs after the current
                                // emission is handled.
                                if (selectedDeskGroupPosition > 4) {
                                    Handler(Looper.getMainLooper()).post {
                                        recyclerView.smoothScrollToPosition(selectedDeskGroupPosition)
                                    }
                                }
                            }
                        }
                    }
                    is Resource.Loading,
                    is Resource.Failure ->{
                        // Loading and Failure both empty the list, with -1 meaning no selection.
                        mAdapter.setItems(-1, listOf())
                    }

                    else -> {}
                }
            }
        }

        // collect suspends for as long as the flow stays active, so the load request runs in a
        // second coroutine instead of after the first.
        lifecycleScope.launch {
            viewModel.getDeskGroupList(buildingId, floorId)
        }
    }
}
