/*
 * Shows a dialog listing floors from the activity-scoped FloorViewModel and reports the floor the
 * user taps. onCreate reads the arguments, which give the floor to highlight and the height used
 * to cap the list. onViewCreated attaches the adapter and then collects floorListFlow through
 * FloorListCollector. The collector switches between the two views and fills the adapter. A tap
 * goes from the adapter to floorSelectedListener, and the dialog closes only when that listener is
 * set.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import app.adapter.FloorFilterAdapter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FloorItemBinding
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.legacy.domain.model.Floor
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.core.extensions.AppUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FilterFloorDialog : BaseDialogFragment() {

    val dialogTag: String = "FilterFloorDialog"

    private val viewModel: FloorViewModel by activityViewModels()

    private lateinit var binding: FloorItemBinding

    private lateinit var adapter: FloorFilterAdapter

    private var selectedFloor: Floor? = null

    /**
     * Id of the floor to highlight. It is compared with each floor's id when a list arrives, so it
     * must be set before the flow is collected.
     */
    private var initialSelectedFloorId: Long = DEFAULT_VALUE.toLong()

    /**
     * Height taken from the arguments. When more than five floors are shown, the list height
     * becomes 30 percent of this value.
     */
    private var maxHeight: Int = DEFAULT_VALUE

    var floorSelectedListener: ((Floor) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            maxHeight = getInt("max_height", DEFAULT_VALUE)
            initialSelectedFloorId = getLong("initial_selected_floor_id", DEFAULT_VALUE.toLong())

            selectedFloor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("initial_selected_floor", Floor::class.java)
            } else {
                getParcelable("initial_selected_floor")
            }
        }

        // A floor passed in the arguments wins over the plain id argument, and its id goes through
        // AppUtils.orZero.
        selectedFloor?.let { initialSelectedFloorId = AppUtils.orZero(it.id) }

        adapter = FloorFilterAdapter().apply {
            // invoke returns Unit, so when no listener is set the safe call yields null and
            // dismiss is skipped. When a listener is set, dismiss runs after it.
            onFloorSelected = { floor ->
                floorSelectedListener?.invoke(floor)?.run {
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
        // A zero color is fully transparent, so only the inflated layout's own background shows.
        dialog?.window?.let { it.setBackgroundDrawable(ColorDrawable(0)) }
        binding = FloorItemBinding.inflateFilterFloor(inflater, container)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setHeightPercent(percentage = 90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.secondView as RecyclerView) {
            layoutManager = LinearLayoutManager(view.context)
            setHasFixedSize(true)
            adapter = this@FilterFloorDialog.adapter
        }

        lifecycleScope.launch {
            viewModel.floorListFlow.collect(FloorListCollector(this@FilterFloorDialog))
        }
    }

    private class FloorListCollector(
        private val dialog: FilterFloorDialog
    ) : FlowCollector<Resource<List<Floor>>?> {

        /**
         * A null emission falls to the else branch and leaves the views unchanged.
         */
        override suspend fun emit(value: Resource<List<Floor>>?) {
            when (value) {
                is Resource.Empty -> {
                    dialog.binding.secondView.hide()
                    dialog.binding.firstView.show()
                }

                is Resource.Loading, is Resource.Failure -> {
                    dialog.binding.firstView.hide()
                    dialog.binding.secondView.show()
                    // Position -1 with an empty list clears earlier floors while loading or after
                    // a failure.
                    dialog.adapter.setItems(-1, emptyList())
                }

                is Resource.Success -> {
                    dialog.binding.firstView.hide()
                    dialog.binding.secondView.show()
                    value.data?.let { floors ->
                        val position: Int = floors.indexOfFirst {
                            it.id == dialog.initialSelectedFloorId
                        }
                        dialog.adapter.setItems(position, floors)

                        if (dialog.adapter.itemCount > 5) {
                            (dialog.binding.secondView as RecyclerView).run {
                                updateLayoutParams {
                                    // Integer math: a maxHeight of 2000 gives (2000*30)/100 = 600.
                                    height = (dialog.maxHeight * 30) / 100
                                }
                                // Only positions from 5 on, the sixth floor onward, trigger a
                                // scroll.
                                if (position > 4) {
                                    Handler(Looper.getMainLooper()).run {
                                        // Posted to the main looper so the scroll runs in a later
                                        // message, after this emission has changed the height and
                                        // items.
                                        post { smoothScrollToPosition(position) }
                                    }
                                }
                            }
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}
