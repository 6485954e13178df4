/*
 * Lets the user review a set of amenities in a dialog and returns the final selection when the
 * apply button is pressed. onCreate copies the initial selection from the arguments and has the
 * adapter write every change back into selectedAmenities. onCreateView binds the apply button and
 * the list, and onViewCreated fills the adapter with that selection and wires the button to
 * onAmenitiesSelected.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AmenityAdapter
import app.binding.ToolbarBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Amenity
import androidx.viewbinding.ViewBindings

class FilterAmenityDialog : BaseDialogFragment() {
    private lateinit var vBinding: ToolbarBinding
    lateinit var mAdapter: AmenityAdapter

    val dialogTag = "FilterAmenityDialog"

    var onAmenitiesSelected: ((ArrayList<Amenity>) -> Unit)? = null
    /**
     * Holds the current selection. The adapter's onAmenitiesChanged callback replaces it
     * wholesale, and the apply button copies it out.
     */
    private var selectedAmenities: MutableList<Amenity> = mutableListOf()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                // map is used only to append each amenity; a null element makes the !! throw
                // NullPointerException.
                it.getParcelableArrayList("initial_selected_amenities", Amenity::class.java)?.map { amenity -> selectedAmenities.add(amenity!!) }
            } else {
                it.getParcelableArrayList<Amenity>("initial_selected_amenities")
                    ?.map { amenity -> selectedAmenities.add(amenity!!) }
            }
        }
        mAdapter = AmenityAdapter()
        // The adapter's list is kept by reference, not copied, and must be a MutableList for the
        // cast to succeed.
        mAdapter.onAmenitiesChanged = { it ->
            selectedAmenities = it as MutableList<Amenity>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(0))
        }

        val view = inflater.inflate(R.layout.component_dialog_filter_amenity, container, false)
        // missingId tracks the view about to be looked up, so the exception names the first one
        // absent from the layout.
        var missingId = R.id.btn_component_dialog_filter_amenity_apply
        val materialButton =
            ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_component_dialog_filter_amenity_apply)
        if (materialButton != null) {
            missingId = R.id.rv_component_dialog_filter_amenity
            val materialToolbar =
                ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_component_dialog_filter_amenity)
            if (materialToolbar != null) {
                val root = view as MaterialCardView
                vBinding = ToolbarBinding(
                    root,
                    materialButton,
                    materialToolbar
                )
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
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

        binding.button.setOnClickListener {
            // A new ArrayList is built from the selection, so the receiver gets its own list and
            // not the one the adapter keeps updating.
            onAmenitiesSelected?.invoke(arrayListOf(*selectedAmenities.toTypedArray()))
            dismiss()
        }

        // The adapter's items are rebuilt from selectedAmenities, so two amenities passed in the
        // arguments give two rows. notifyDataSetChanged redraws the whole list because no per-item
        // change is tracked.
        mAdapter.items.clear()
        if (!selectedAmenities.isNullOrEmpty()) {
            mAdapter.items.addAll(selectedAmenities)
        }
        mAdapter.notifyDataSetChanged()
    }
}
