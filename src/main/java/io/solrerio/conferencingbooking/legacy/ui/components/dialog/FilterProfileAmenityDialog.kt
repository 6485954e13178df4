/*
 * Shows a dialog of desk profiles with checkboxes and hands the checked ones back through
 * selectionListener. Profiles passed in the arguments are buffered in selectedProfiles during
 * onCreate. onViewCreated copies them into the adapter and sets the select-all button label from
 * whether every profile is checked. Confirming passes adapter.checked to the listener and always
 * closes the dialog.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import app.adapter.DeskProfileFilterAdapter
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DialogBinding
import io.solrerio.conferencingbooking.customview.ViewClickDispatcher
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel

class FilterProfileAmenityDialog : BaseDialogFragment() {

    private val viewModel: BuildingViewModel by activityViewModels()

    internal lateinit var binding: DialogBinding

    /**
     * Holds the profiles from the arguments until the view exists. Later clicks never change it.
     */
    private val selectedProfiles: MutableList<DeskProfile> = mutableListOf()

    internal lateinit var adapter: DeskProfileFilterAdapter

    var selectionListener: ((List<DeskProfile>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Both branches pass on only a non-null list, and select also ignores null.
                select(getParcelableArrayList("ext_selected_desk_profiles", DeskProfile::class.java))
            } else {
                @Suppress("DEPRECATION")
                getParcelableArrayList<DeskProfile>("ext_selected_desk_profiles")?.let {
                    select(it)
                }
            }
        }

        adapter = DeskProfileFilterAdapter()
    }

    private fun select(selected: Iterable<DeskProfile>?) {
        // Appends without checking for duplicates. Null input adds nothing.
        selected?.forEach { selectedProfiles.add(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.let { it.setBackgroundDrawable(ColorDrawable(0)) }
        binding = DialogBinding.inflateFilterProfileAmenity(inflater, container)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setHeightPercent(90)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            recyclerView.run {
                layoutManager = LinearLayoutManager(view.context)
                setHasFixedSize(true)
                adapter = this@FilterProfileAmenityDialog.adapter
            }
            // Each click checks or unchecks every profile and relabels the button: "unselect all"
            // while all are checked, "select all" otherwise.
            selectAllButton.setOnClickListener(ViewClickDispatcher(1, this@FilterProfileAmenityDialog, selectAllButton))
            confirmButton.setOnClickListener {
                // Runs after the listener even when none is set, so confirming always closes the
                // dialog.
                selectionListener?.invoke(adapter.checked)
                dismiss()
            }
        }

        adapter.items.run {
            // Cleared first so that recreating the view does not duplicate profiles. With no
            // arguments the list stays empty and showCheckboxes keeps its previous value.
            clear()
            if (selectedProfiles.isNotEmpty()) {
                addAll(selectedProfiles)
                // Everything counts as selected only when every profile is checked
                adapter.showCheckboxes = selectedProfiles.count { it.checked } == size
            }
        }
        adapter.refresh()

        // Example: three profiles with two checked make showCheckboxes false, so the button reads
        // select all.
        binding.selectAllButton.text = view.context.resources.getString(
            if (adapter.showCheckboxes) {
                R.string.unselect_all
            } else {
                R.string.select_all
            }
        )
    }

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }
}
