/*
 * Shows a small yes/no confirmation dialog and reports the answer through a single Boolean
 * callback. The factory methods put the icon, message and button labels into the fragment
 * arguments. `onCreate` reads them back and, once the dialog has started, resizes its window.
 * `onCreateView` checks that the layout has every required view. `onViewCreated` applies the
 * visibility flags and texts and wires the buttons. Both buttons and a cancel report the answer
 * through `callback`: the positive button passes true, while the negative button and a cancel pass
 * false.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import io.solrerio.conferencingbooking.databinding.DialogConfirmationBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.solrerio.conferencingbooking.R
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class ConfirmationDialog : DialogFragment() {

    /**
     * These four fields are filled only from the arguments in onCreate, so setting them from
     * outside has no effect on what is shown.
     */
    private var icon: Int? = null
    private var alert: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    var callback: ((Boolean) -> Unit)? = null
    val logTag = "ConfirmationDialog"

    private lateinit var binding: DialogConfirmationBinding

    /**
     * The display flags are read once in onViewCreated, so they must be set before the dialog is
     * shown; changing them later does not update the view.
     */
    var showIcon = true
    var showNegativeButton = true
    var showPositiveButton = true
    private var cancelable = true
    var showMessage = true
    /**
     * These are property aliases: each one reads and writes the same backing field as the property
     * it delegates to, so showTitle toggles the icon, not a title.
     */
    var isDismissible by this::cancelable
    var showConfirmButton by this::showPositiveButton
    var showCancelButton by this::showNegativeButton
    var showTitle by this::showIcon
    val dialogTag get() = logTag

    companion object ConfirmationDialogFactory {

        /**
         * An icon argument equal to this value means no icon was given, and onViewCreated falls
         * back to the default drawable.
         */
        const val DEFAULT_INT = 0

        fun createWithCallback(
            alert: String,
            @DrawableRes icon: Int? = null,
            positiveText: String? = null,
            callback: (Boolean) -> Unit
        ): ConfirmationDialog {
            return create(alert, icon, positiveText, null, callback)
        }

        /** [onCancel] runs after [onAccept] on every negative answer (cancel button, back press). */
        fun createWithCallback(msg: String, cancelText: String? = null, onAccept: (Boolean) -> Unit = {}, onCancel: () -> Unit = {}) =
            create(msg, null, null, cancelText) { onAccept(it); if (!it) onCancel() }

        /**
         * No callback is set here, so both buttons only dismiss the dialog and the answer is not
         * reported anywhere.
         */
        fun createWithDefaults(
            alert: String,
            @DrawableRes icon: Int? = null,
            positiveText: String? = null
        ): ConfirmationDialog {
            val fragment = ConfirmationDialog()
            fragment.arguments = bundleOf(
                "arg_icon" to icon,
                "arg_alert" to alert,
                "arg_pos_text" to positiveText,
                "arg_neg_text" to null
            )
            return fragment
        }

        fun create(
            alert: String,
            @DrawableRes icon: Int?,
            positiveText: String?,
            negativeText: String?,
            callback: (Boolean) -> Unit
        ): ConfirmationDialog {
            val fragment = ConfirmationDialog()
            fragment.callback = callback
            fragment.arguments = bundleOf(
                "arg_icon" to icon,
                "arg_alert" to alert,
                "arg_pos_text" to positiveText,
                "arg_neg_text" to negativeText
            )
            return fragment
        }
    }

    /**
     * Adds the dialog only if it is not already attached, which guards against double taps
     * stacking copies. If the manager has already saved its state, the commit allows state loss
     * instead of throwing.
     */
    fun showIfNotAdded(manager: FragmentManager, tag: String?) {
        if (!isAdded) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            if (!manager.isStateSaved) {
                transaction.commit()
            } else {
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * A back press or an outside touch (when cancelable) reaches this method and reports false,
     * the same answer as the negative button; the buttons dismiss instead of cancelling, so they
     * do not pass through here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.invoke(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A null icon is stored as a null entry, and getInt returns 0 for it, which matches
            // DEFAULT_INT.
            icon = it.getInt("arg_icon")
            alert = it.getString("arg_alert")
            positiveText = it.getString("arg_pos_text")
            negativeText = it.getString("arg_neg_text")
        }
        // The window only exists once the dialog is created, so sizing waits until the fragment is
        // started.
        lifecycleScope.launchWhenStarted {
            val displayMetrics = requireContext().resources.displayMetrics
            dialog?.window?.apply {
                // Width is 80% of the screen, for example 1080 px becomes 864 px. The transparent
                // background lets the card's own shape show instead of the default dialog frame.
                setLayout(displayMetrics.widthPixels * 80 / 100, ViewGroup.LayoutParams.WRAP_CONTENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title bar is removed so that only the card layout is drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_confirmation, container, false)
        // Holds the id being looked up so a missing view can be reported by name
        var id = R.id.iv_confirm_icon
        val iconView = ViewBindings.findChildViewById<View>(view, id) as ImageView?
        if (iconView != null) {
            id = R.id.tv_alert_confirm
            val alertView = ViewBindings.findChildViewById<View>(view, id) as TextView?
            if (alertView != null) {
                id = R.id.tv_no_confirm
                val noView = ViewBindings.findChildViewById<View>(view, id) as TextView?
                if (noView != null) {
                    id = R.id.tv_yes_confirm
                    val yesView = ViewBindings.findChildViewById<View>(view, id) as TextView?
                    if (yesView != null) {
                        // The root of the layout must be a CardView; any other root type makes
                        // this cast throw.
                        val root = view as CardView
                        binding = DialogConfirmationBinding.bind(root)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment's cancelable flag controls back-press and outside-touch cancellation, so it
        // is applied from the private field each time the view is created.
        isCancelable = cancelable

        // For example, an icon of null or 0 loads ic_report, while any other resource id is loaded
        // as given.
        val iconRes = icon.takeUnless { it == null || it == DEFAULT_INT }
            ?: R.drawable.ic_report
        with(binding) {

            ivConfirmIcon.apply {
                isVisible = showIcon
                if (showIcon) {
                    // Glide loads the drawable with both disk and memory caching turned off.
                    Glide.with(view.context)
                        .load(iconRes)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(this)
                }
            }
            tvAlertConfirm.text = this@ConfirmationDialog.alert ?: ""
            tvAlertConfirm.isVisible = showMessage

            tvYesConfirm.apply {
                text = positiveText ?: view.context.getString(R.string.yes)
                isVisible = showPositiveButton
                if (showPositiveButton) {
                    // A listener is attached only when the button is shown, so a hidden button has
                    // no action.
                    setOnClickListener { onPositiveClick() }
                }
            }
            tvNoConfirm.apply {
                text = negativeText ?: view.context.getString(R.string.no)
                isVisible = showNegativeButton
                if (showNegativeButton) {
                    setOnClickListener { onNegativeClick() }
                }
            }
        }
    }

    /**
     * The callback runs before the dismiss, and dismissing does not go through onCancel, so each
     * button press reports exactly one answer.
     */
    private fun onPositiveClick() {
        callback?.invoke(true)
        dismissAllowingStateLoss()
    }

    private fun onNegativeClick() {
        callback?.invoke(false)
        dismissAllowingStateLoss()
    }
}
