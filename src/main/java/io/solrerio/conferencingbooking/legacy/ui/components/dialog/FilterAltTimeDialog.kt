/*
 * Shows a list of suggested reservation times in a dialog and reports the one the user picks.
 * onCreate reads the times, the preselected index, the locale and the timezone from the arguments,
 * then builds the SuggestedTimeAdapter. onCreateView checks the layout's views and wraps them in a
 * SearchResultsBinding, and onViewCreated gives the times to the adapter and attaches it to the
 * list. A pick goes from the adapter's listener to onTimeSelected and then closes the dialog.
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
import app.binding.SearchResultsBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.response.ResvRoomTimeResponse
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.adapter.SuggestedTimeAdapter
import androidx.viewbinding.ViewBindings as ViewFinder

class FilterAltTimeDialog : BaseDialogFragment() {
    private lateinit var vBinding: SearchResultsBinding
    private lateinit var mAdapter: SuggestedTimeAdapter

    var resvRoomTimes: ArrayList<ResvRoomTimeResponse>? = null
    /**
     * Stays -1 when the arguments carry no index, and is passed unchanged to the adapter as the
     * preselected position.
     */
    var selectedIndex: Int = -1
    lateinit var mLocale: String
    lateinit var mTimezone: String

    /**
     * Set by the caller before the dialog is shown; if it is null, a pick still dismisses the
     * dialog but reports nothing.
     */
    var onTimeSelected: ((ResvRoomTimeResponse, Int) -> Unit)? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // API 33 added the typed getParcelableArrayList overload, so older releases fall back
            // to the untyped one.
            resvRoomTimes = if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelableArrayList("ext_resv_room_times", ResvRoomTimeResponse::class.java)
            } else {
                it.getParcelableArrayList<ResvRoomTimeResponse>("ext_resv_room_times")
            }
            selectedIndex = it.getInt("ext_selected_index", -1)
            mLocale = it.getString("ext_locale", "en")
            mTimezone = it.getString("ext_timezone", "")
        }

        // Needs the arguments block above to have run: mLocale and mTimezone are lateinit, so a
        // dialog created without arguments throws UninitializedPropertyAccessException here.
        mAdapter = SuggestedTimeAdapter(SuggestedTimeAdapter.TimeFormat.DATETIME, mLocale, mTimezone, 1)
        mAdapter.onTimeSelectedListener = { option: ResvRoomTimeResponse, i: Int ->
            onTimeSelected?.invoke(option, i)
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ColorDrawable(0) is fully transparent, so the card root, not the window frame, draws the
        // dialog's background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        val view = inflater.inflate(R.layout.dialog_filter_alt_time, container, false)
        // missingId always holds the ID about to be checked, so when a lookup fails the exception
        // below names the first view absent from the layout.
        var missingId = R.id.rv_dialog_filter_alt
        val rvDialogFilterAltTime =
            ViewFinder.findChildViewById(view, R.id.rv_dialog_filter_alt) as RecyclerView?
        if (rvDialogFilterAltTime != null) {
            missingId = R.id.tv_dialog_filter_alt_time_availability
            val tvDialogFilterAltTimeAvailability =
                ViewFinder.findChildViewById(view, R.id.tv_dialog_filter_alt_time_availability) as MaterialTextView?
            if (tvDialogFilterAltTimeAvailability != null) {
                missingId = R.id.tv_dialog_filter_alt_time_suggested_time
                // This view is only checked for presence; it is not stored in the binding.
                if (ViewFinder.findChildViewById(view, R.id.tv_dialog_filter_alt_time_suggested_time) as MaterialTextView? != null) {
                    missingId = R.id.tv_dialog_filter_alt_time_title
                    val tvDialogFilterAltTimeTitle =
                        ViewFinder.findChildViewById(view, R.id.tv_dialog_filter_alt_time_title) as MaterialTextView?
                    if (tvDialogFilterAltTimeTitle != null) {
                        // The layout root must be a MaterialCardView, or this cast throws
                        // ClassCastException.
                        val root = view as MaterialCardView
                        vBinding = SearchResultsBinding(
                            root,
                            rvDialogFilterAltTime,
                            tvDialogFilterAltTimeAvailability,
                            tvDialogFilterAltTimeTitle
                        )
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, when the dialog window exists, through the base class helper.
        setWidthPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = vBinding
        // The items and the selection reach the adapter before it is attached, so the first layout
        // already shows them.
        mAdapter.updateItems(selectedIndex, resvRoomTimes)
        val manager = LinearLayoutManager(requireActivity())
        // The cast requires the binding's container view to be a RecyclerView.
        val recyclerView = binding.container as RecyclerView
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = mAdapter
    }
}
