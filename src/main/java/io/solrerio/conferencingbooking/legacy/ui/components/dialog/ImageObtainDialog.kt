/*
 * Dialog that offers two image source options, reports the chosen one as an integer through
 * optionListener, then closes itself. The tvOptionGallery view sends 1 and tvOptionCamera sends 2.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import io.solrerio.conferencingbooking.databinding.DialogImageOptionServiceRequestBinding

class ImageObtainDialog : DialogFragment() {
    /**
     * Set by the caller; when it is null, a tap only dismisses the dialog.
     */
    var optionListener: ((Int) -> Unit)? = null
    private lateinit var binding: DialogImageOptionServiceRequestBinding
    val dialogTag = ImageObtainDialog::class.java.simpleName

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Waits until the fragment is started, when the dialog exists, then clears its window
        // background and makes it cancelable.
        lifecycleScope.launchWhenStarted {
            dialog?.apply {
                window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                setCancelable(true)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Requested on the new dialog before any content view is set, as Android requires for
        // window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogImageOptionServiceRequestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvOptionGallery.setOnClickListener {
            // The listener runs before dismissal, and dismissAllowingStateLoss still closes the
            // dialog if state was already saved.
            optionListener?.invoke(1)
            dismissAllowingStateLoss()
        }
        binding.tvOptionCamera.setOnClickListener {
            optionListener?.invoke(2)
            dismissAllowingStateLoss()
        }
    }
}
