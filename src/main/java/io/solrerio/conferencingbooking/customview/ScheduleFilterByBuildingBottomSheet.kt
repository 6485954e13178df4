/*
 * Shows a list inside a bottom sheet; tapping an entry passes it to the building listener and then
 * calls toggle().
 */
package io.solrerio.conferencingbooking.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.BuildingFilterSheetBinding
import io.solrerio.conferencingbooking.presentation.schedule.BuildingFilterListener
import io.solrerio.conferencingbooking.presentation.schedule.adapter.DateSelectorAdapter
import io.solrerio.core.customview.BottomSheetLayout

class ScheduleFilterByBuildingBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
): BottomSheetLayout(context, attrs, defStyleAttr) {

  internal lateinit var buildingAdapter: DateSelectorAdapter
  /**
   * Declared before the init block so that it exists before setupRecyclerView reads it; moving the
   * init block above this line would reach an uninitialised binding.
   */
  private val binding =
      BuildingFilterSheetBinding.inflate(LayoutInflater.from(context), this)
  private var buildingListener: BuildingFilterListener? = null

  init {
    setupRecyclerView()
  }

  private fun setupRecyclerView() {
    // The callback reads buildingListener at tap time, so setListener can be called after
    // construction.
    buildingAdapter = DateSelectorAdapter {
      buildingListener?.onTabSelected(it)
      toggle()
    }
    binding.sheetView.apply {
      layoutManager = LinearLayoutManager(context)
      adapter = buildingAdapter
      isNestedScrollingEnabled = false
    }
  }

  fun setListener(listener: BuildingFilterListener) {
    buildingListener = listener
  }
}
