/*
 * Shows a bottom sheet with a title and a message that are passed in through the fragment's
 * arguments bundle. newInstance writes both strings under private keys, and onViewCreated reads
 * them back into the two text views.
 */
package io.solrerio.conferencingbooking.presentation.roomreservation.dialog

import android.os.Bundle
import android.view.View
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.customview.ThemedBottomSheetDialogFragment
import io.solrerio.conferencingbooking.databinding.BottomSheetInformationBinding
import io.solrerio.core.extensions.viewBinding

class InformationBottomSheet : ThemedBottomSheetDialogFragment(R.layout.bottom_sheet_information) {
    private val binding by viewBinding(BottomSheetInformationBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments can be null when the fragment was not built through newInstance, so both the
        // default value and the elvis fall back to an empty string.
        binding.tvTitle.text = arguments?.getString(KEY_TITLE, "") ?: ""
        binding.tvMessage.text = arguments?.getString(KEY_MESSAGE, "") ?: ""
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"

        /**
         * Storing the strings in arguments rather than fields lets the framework restore them when
         * it recreates the fragment.
         */
        fun newInstance(title: String, message: String) = InformationBottomSheet().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
            }
        }
    }
}
