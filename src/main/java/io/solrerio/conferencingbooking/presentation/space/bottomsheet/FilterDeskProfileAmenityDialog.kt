/*
 * Shows a dialog listing desk profiles that the user can check, and returns the checked ones. The
 * profiles come from a parcelable list in the arguments and are copied into selectedProfiles in
 * onCreate. onViewCreated then loads them into an adapter that is built once per fragment
 * instance. Each profile's own checked flag is the selection state. The select-all button
 * overwrites every flag, and Apply passes the checked subset to applyListener before dismissing.
 * Arguments must be set before onCreate runs, and applyListener must be set before Apply is
 * pressed, or the result is dropped.
 */
package io.solrerio.conferencingbooking.presentation.space.bottomsheet

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import io.solrerio.conferencingbooking.databinding.DialogFilterDeskProfileAmenityBinding as DialogBinding
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel
import io.solrerio.conferencingbooking.presentation.space.adapter.DeskProfileAdapter
import io.solrerio.domain.model.DeskProfile

class FilterDeskProfileAmenityDialog : BaseDialogFragment() {

    internal val viewModel: BuildingViewModel by activityViewModels()

    lateinit var vBinding: DialogBinding

    /**
     * Filled only in onCreate and read only in onViewCreated; it can hold unchecked profiles as
     * well as checked ones.
     */
    private val selectedProfiles = ArrayList<DeskProfile>()
    lateinit var mAdapter: DeskProfileAdapter

    /**
     * Gets only the profiles whose checked flag is true when Apply is pressed; if null, Apply just
     * closes the dialog.
     */
    var applyListener: ((List<DeskProfile>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // API 33 added the typed overload; both branches add the same profiles in the same
            // order.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelableArrayList(SelectedDeskProfileAmenity, DeskProfile::class.java)
                    ?.map { profile -> selectedProfiles.add(profile!!) }
            } else {
                it.getParcelableArrayList<DeskProfile>(SelectedDeskProfileAmenity)
                    ?.map { profile -> selectedProfiles.add(profile!!) }
            }
        }
        // Made once per fragment instance, so a recreated view reuses it and must refill it (see
        // the clear below).
        mAdapter = DeskProfileAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With the window background transparent, only the inflated layout paints the dialog's
        // backdrop.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        vBinding = DialogBinding.inflate(inflater, container, false)
        return vBinding.root
    }

    override fun onResume() {
        super.onResume()
        setHeightPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        vBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = mAdapter
        }
        // Flips selectionEnabled and forces every flag to match; with 3 of 5 checked and
        // selectionEnabled false, one tap checks all 5 and shows unselect_all, and the next tap
        // unchecks all 5.
        vBinding.selectAllButton.setOnClickListener {
            mAdapter.selectionEnabled = !mAdapter.selectionEnabled
            mAdapter.deskProfiles.forEach { profile -> profile.checked = mAdapter.selectionEnabled }
            mAdapter.refresh()
            vBinding.selectAllButton.text = view.context.resources.getString(
                if (mAdapter.selectionEnabled) R.string.unselect_all else R.string.select_all
            )
        }
        vBinding.applyButton.setOnClickListener {
            applyListener?.invoke(mAdapter.deskProfiles.filter { profile -> profile.checked })
            // Closes even if the fragment state was already saved, where plain dismiss would
            // throw.
            dismissAllowingStateLoss()
        }
        with(mAdapter.deskProfiles) {
            // Cleared first so a recreated view does not append the profiles a second time.
            clear()
            if (selectedProfiles.isNotEmpty()) {
                addAll(selectedProfiles)
                val checkedCount = this.count { it.checked }
                // True only if every profile is checked: 4 of 4 gives true, 3 of 4 gives false;
                // with no profiles the list stays empty and the flag keeps its old value.
                mAdapter.selectionEnabled = checkedCount == this.size
            }
        }
        mAdapter.refresh()
        vBinding.selectAllButton.text = view.context.run {
            val resString = if (mAdapter.selectionEnabled) {
                R.string.unselect_all
            } else {
                R.string.select_all
            }
            resources.getString(resString)
        }
    }

    companion object {
        const val SelectedDeskProfileAmenity = "ext_selected_desk_profiles"
    }
}
