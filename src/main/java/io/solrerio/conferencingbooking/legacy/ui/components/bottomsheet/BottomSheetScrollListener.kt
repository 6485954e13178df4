package io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet

import android.view.View

class BottomSheetScrollListener(private val sheet: ServiceRequestBottomSheet) : View.OnScrollChangeListener {
  // The sheet can only be dragged while its content is scrolled to the top.
  override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    // Any scroll offset other than 0 turns dragging off, and coming back to 0 turns it on again.
    sheet.dialog.behavior.isDraggable =
      scrollY == 0
  }
}
