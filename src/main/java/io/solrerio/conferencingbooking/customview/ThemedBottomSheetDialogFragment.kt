/*
 * Base bottom sheet fragment that gives every subclass R.style.BottomSheetDialogTheme. Both
 * overrides are final, so subclasses can vary only the content layout, and the default 0 means no
 * layout is inflated.
 */
package io.solrerio.conferencingbooking.customview

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.solrerio.conferencingbooking.R

open class ThemedBottomSheetDialogFragment(contentLayoutId: Int = 0) : BottomSheetDialogFragment(contentLayoutId) {

    final override fun getTheme() = R.style.BottomSheetDialogTheme

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme property reads getTheme() above, so the dialog is built with the same fixed
        // style.
        return BottomSheetDialog(requireContext(), theme)
    }
}
