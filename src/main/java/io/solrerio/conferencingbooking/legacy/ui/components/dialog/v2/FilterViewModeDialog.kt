package io.solrerio.conferencingbooking.legacy.ui.components.dialog.v2

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.canvas.LegacyDeskCanvas
import io.solrerio.conferencingbooking.legacy.ui.views.space.DeskListOpenClickHandler
import io.solrerio.conferencingbooking.legacy.ui.views.space.SpaceFloorPlanFragment

/**
 * View-mode chooser of the legacy floor-plan screen, on the space tab's view-type layout. The floor
 * plan option keeps [deskCanvas] (the plan it was opened over) as it is; the list option opens the
 * desk list in the floor plan's container (DeskListOpenClickHandler).
 */
class FilterViewModeDialog : BaseDialogFragment() {

    var deskCanvas: LegacyDeskCanvas? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val view = inflater.inflate(R.layout.bottom_sheet_space_filter_by_view, container, false)
        val planOption = view.findViewById<TextView>(R.id.tvFloorPlanView)
        val listOption = view.findViewById<TextView>(R.id.tvListView)
        planOption.isSelected = true
        planOption.setOnClickListener { dismiss() }
        listOption.setOnClickListener {
            (parentFragment as? SpaceFloorPlanFragment)?.let { DeskListOpenClickHandler(it).invoke(listOption) }
            dismiss()
        }
        return view
    }
}
