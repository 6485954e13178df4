/*
 * Shows an untitled, non-cancelable dialog on a transparent background, with a Glide-loaded image
 * and an optional message, both passed as resource ids through newInstance arguments. onCreate
 * reads the arguments. onCreateView inflates the layout and checks that the image and message
 * views exist. onViewCreated fills them, reading the image view from the binding's time field and
 * the message view from its title field.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.binding.ItemReservationInactiveBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import kotlin.properties.Delegates
import io.solrerio.conferencingbooking.R
import androidx.viewbinding.ViewBindings

class ProgressDialog : DialogFragment() {

    val dialogTag = "ProgressDialog"
    private lateinit var vBinding: ItemReservationInactiveBinding
    /**
     * Delegates.notNull throws on any read before assignment, so the arguments bundle that
     * newInstance sets must be present by onCreate.
     */
    private var messageResId: Int by Delegates.notNull()
    private var imageResId: Int by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns the default when the stored value is null, so a null message
            // becomes 0 and a null image becomes loader_general.
            messageResId = it.getInt(ARG_MESSAGE, 0)
            imageResId = it.getInt(ARG_IMAGE, R.drawable.loader_general)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancelable false, the back button and outside taps do not close it; callers must
        // dismiss it themselves.
        dialog?.setCancelable(false)

        val view = inflater.inflate(
            R.layout.dialog_progress,
            container,
            false
        )

        // missingId records which lookup failed so the exception names that view; it starts at the
        // image and switches to the message once the image is found.
        var missingId = R.id.iv_image
        val ivImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_image)
        if (ivImage != null) {
            // The inflated root must be a MaterialCardView, or this cast throws
            // ClassCastException.
            val root = view as MaterialCardView
            val tvMessage = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_message)
            if (tvMessage != null) {
                vBinding = ItemReservationInactiveBinding(root, ivImage, root, tvMessage)
                return root
            }
            missingId = R.id.tv_message
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vBinding.let { binding ->
            Glide.with(view.context)
                .load(imageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(binding.time as AppCompatImageView)

            // Any positive id shows the message; 0, the default set in onCreate, hides the view
            // with GONE so it takes no space.
            if (messageResId > 0) {
                (binding.title as MaterialTextView).apply {
                    text = view.context.getString(messageResId)
                    visibility = View.VISIBLE
                }
            } else {
                (binding.title as MaterialTextView).visibility = View.GONE
            }
        }
    }

    companion object ProgressDialogFactory {

        private const val ARG_MESSAGE = "ext_message"
        private const val ARG_IMAGE = "ext_image"

        /**
         * Either id may be null; onCreate then falls back to its defaults.
         */
        fun newInstance(message: Int?, image: Int?): ProgressDialog {
            return ProgressDialog().apply {
                arguments = bundleOf(
                    ARG_MESSAGE to message,
                    ARG_IMAGE to image
                )
            }
        }
    }
}
