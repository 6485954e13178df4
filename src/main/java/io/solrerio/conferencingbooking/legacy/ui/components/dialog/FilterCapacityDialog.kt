/*
 * Shows a dialog where the user picks one of three capacity ranges, or leaves all three unchecked.
 * onCreate reads the starting choice from the arguments, onCreateView inflates the layout and
 * builds the binding from looked-up views, and onViewCreated sets the checkboxes to match that
 * choice and attaches the click handlers. Every checkbox click, and every row click through
 * performClick, ends in selectCapacity. selectCapacity clears the other boxes, passes the range to
 * onCapacityChanged and closes the dialog. selectedCapacity is only read when the view is set up;
 * clicks never write it.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import databinding.DeskGroupBinding
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R
import androidx.viewbinding.ViewBindings

class FilterCapacityDialog : BaseDialogFragment() {

    val dialogTag: String = "FilterCapacityDialog"

    /**
     * Stays NONE unless the arguments hold a CapacityNumber under "initial_capacity_value"; only
     * the starting check state depends on it.
     */
    private var selectedCapacity: CapacityNumber = CapacityNumber.NONE
    /**
     * Assigned in onCreateView and read in onViewCreated, so that reading relies on onCreateView
     * having run first.
     */
    private lateinit var vBinding: DeskGroupBinding
    /**
     * Gets the range the user clicked; if no callback is set, the choice is dropped but the dialog
     * still closes.
     */
    var onCapacityChanged: ((CapacityNumber) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If we were passed capacity from the arguments, update the selected capacity.
        arguments?.let { bundle ->
            selectedCapacity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and above has a typed getSerializable; a missing key gives null, which
                // the elvis turns into NONE.
                bundle.getSerializable("initial_capacity_value", CapacityNumber::class.java)
            } else {
                // Older APIs only have the untyped overload, so the result is cast; a stored value
                // of another type would throw here instead of falling back to NONE.
                bundle.getSerializable("initial_capacity_value") as CapacityNumber?
            } ?: CapacityNumber.NONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A ColorDrawable of color 0 is fully transparent, so the window adds no background behind
        // the inflated card.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(0))
        }
        val view = inflater.inflate(R.layout.component_dialog_filter_capacity, container, false)
        // Looks up a required child view, failing with the resource name of the missing one.
        fun requireChild(id: Int): View =
            ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
        // Each view is cast to the type the binding needs; a layout change that swaps a widget
        // type fails here with ClassCastException.
        val chk1 = requireChild(R.id.chk_component_dialog_filter_capacity_1) as MaterialCheckBox
        val chk11 = requireChild(R.id.chk_component_dialog_filter_capacity_11) as MaterialCheckBox
        val chk6 = requireChild(R.id.chk_component_dialog_filter_capacity_6) as MaterialCheckBox
        val ll1 = requireChild(R.id.ll_component_dialog_filter_capacity_1) as LinearLayoutCompat
        val ll11 = requireChild(R.id.ll_component_dialog_filter_capacity_11) as LinearLayoutCompat
        val ll6 = requireChild(R.id.ll_component_dialog_filter_capacity_6) as LinearLayoutCompat
        // The root must be a MaterialCardView, and the views are passed as 1, 11, 6 for both boxes
        // and rows; this order must match DeskGroupBinding's constructor parameters, or boxes and
        // rows get wired to the wrong fields.
        vBinding = DeskGroupBinding(view as MaterialCardView, chk1, chk11, chk6, ll1, ll11, ll6)
        return vBinding.root
    }

    override fun onResume() {
        setWidthPercent(90)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = vBinding
        // Determine selection states based on the current filter criteria.
        when(selectedCapacity) {
            // Every branch sets all three boxes, so a range shows exactly one box checked and NONE
            // shows none. The when covers every enum entry, so a new entry needs a branch here.
            CapacityNumber.NONE -> {
                binding.apply {
                    chkComponentDialogFilterCapacity1.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                    chkComponentDialogFilterCapacity6.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                    chkComponentDialogFilterCapacity11.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                }
            }
            CapacityNumber.ONE_TO_FIVE -> {
                binding.apply {
                    chkComponentDialogFilterCapacity1.setCheckedState(MaterialCheckBox.STATE_CHECKED)
                    chkComponentDialogFilterCapacity6.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                    chkComponentDialogFilterCapacity11.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                }
            }
            CapacityNumber.SIX_TO_TEN -> {
                binding.apply {
                    chkComponentDialogFilterCapacity1.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                    chkComponentDialogFilterCapacity6.setCheckedState(MaterialCheckBox.STATE_CHECKED)
                    chkComponentDialogFilterCapacity11.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                }
            }
            CapacityNumber.MORE_THAN_TEN -> {
                binding.apply {
                    chkComponentDialogFilterCapacity1.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                    chkComponentDialogFilterCapacity6.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
                    chkComponentDialogFilterCapacity11.setCheckedState(MaterialCheckBox.STATE_CHECKED)
                }
            }
        }
        // Group all the checkboxes to enforce single selection.
        val checkboxes = listOf(
            binding.chkComponentDialogFilterCapacity1,
            binding.chkComponentDialogFilterCapacity6,
            binding.chkComponentDialogFilterCapacity11
        )
        // Attach click listeners.
        binding.chkComponentDialogFilterCapacity1.setOnClickListener {
            selectCapacity(
                CapacityNumber.ONE_TO_FIVE, binding.chkComponentDialogFilterCapacity1,
                checkboxes
            )
        }
        binding.chkComponentDialogFilterCapacity6.setOnClickListener {
            selectCapacity(
                CapacityNumber.SIX_TO_TEN, binding.chkComponentDialogFilterCapacity6,
                checkboxes
            )
        }
        binding.chkComponentDialogFilterCapacity11.setOnClickListener {
            selectCapacity(
                CapacityNumber.MORE_THAN_TEN, binding.chkComponentDialogFilterCapacity11,
                checkboxes
            )
        }
        // Clicking the row should toggle the corresponding checkbox.
        binding.llComponentDialogFilterCapacity1.setOnClickListener {
            // performClick toggles the checkbox and runs its click listener, so a row tap takes
            // the same path as a tap on the box itself.
            binding.chkComponentDialogFilterCapacity1.performClick()
        }
        binding.llComponentDialogFilterCapacity6.setOnClickListener {
            binding.chkComponentDialogFilterCapacity6.performClick()
        }
        binding.llComponentDialogFilterCapacity11.setOnClickListener {
            binding.chkComponentDialogFilterCapacity11.performClick()
        }
    }

    /**
     * Unchecks all checkboxes except [selected] and invokes [onCapacityChanged].
     * Then dismisses the dialog.
     */
    internal fun selectCapacity(
        filterValue: CapacityNumber, selected: MaterialCheckBox,
        checkboxes: List<MaterialCheckBox>,
    ) {
        // Boxes are matched by view ID, and the selected box is left in the state the click gave
        // it.
        checkboxes.forEach { checkbox ->
            if (checkbox.id != selected.id) {
                checkbox.setCheckedState(MaterialCheckBox.STATE_UNCHECKED)
            }
        }
        // The callback runs before dismiss, while the dialog is still attached.
        onCapacityChanged?.invoke(filterValue)
        dismiss()
    }

    companion object {
        const val DEFAULT_CAPACITY_INDEX = 0
    }

    /**
     * value is the lowest seat count of each range (1, 6, 11); NONE carries null. Kotlin enums are
     * Java enums and so Serializable, which lets them travel in the arguments Bundle.
     */
    enum class CapacityNumber(val value: Int?) {
        NONE(null),
        ONE_TO_FIVE(1),
        SIX_TO_TEN(6),
        MORE_THAN_TEN(11);
    }
}
