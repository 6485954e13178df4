/*
 * Tracks bottom sheets through weak references, so they do not keep sheets alive, and remembers
 * the last expanded sheet so that reporting a new expansion collapses the previous one.
 */
package io.solrerio.core.customview

import java.lang.ref.WeakReference

object BottomSheetManager {

    private val bottomSheets = mutableListOf<WeakReference<BottomSheetLayout>>()

    private var expandedSheet: WeakReference<BottomSheetLayout>? = null

    fun collapseExpandedSheet() {
        expandedSheet?.get()?.collapse()
        expandedSheet = null
    }

    fun registerBottomSheet(sheet: BottomSheetLayout) {
        bottomSheets.add(WeakReference(sheet))
    }

    fun onSheetExpanded(expandedSheet: BottomSheetLayout) {
        this.expandedSheet?.get()?.collapse()
        this.expandedSheet = WeakReference(expandedSheet)
    }

    fun unregisterBottomSheet(sheet: BottomSheetLayout) {
        // Also drops references whose sheet was already collected.
        bottomSheets.removeAll { it.get() == sheet || it.get() == null }
    }
}
