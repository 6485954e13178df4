/*
 * Shows a dialog with four option buttons for extending an event and reports the chosen `Duration`
 * to its caller. The list of options arrives as a parcelable argument and is read in `onCreate`.
 * `onCreateView` checks the layout and builds a `DeskBookingViewBinding` from its views.
 * `onViewCreated` fills the buttons from the list, taking entries in order from index 0 to 3.
 * Choosing an enabled option invokes `onDurationSelected` and then dismisses the dialog; the close
 * icon dismisses without calling it.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.binding.DeskBookingViewBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonBookSquare
import kotlinx.parcelize.Parcelize
import androidx.viewbinding.ViewBindings

class ExtendEventDialog : BaseDialogFragment() {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * One choice shown on a button. `duration` becomes the title, `type` the subtitle, and
     * `enable` decides whether the button can be pressed. It is Parcelable so that a list of
     * choices can be passed in the arguments.
     */
    @Parcelize
    data class Duration(
        val duration: Long,
        val type: String,
        val enable: Boolean = true
    ) : Parcelable

    /**
     * The list is null when no arguments or no "ext_duration" entry exist; onViewCreated then
     * shows every button as "0", with an empty subtitle, disabled.
     */
    private var durations: ArrayList<Duration>? = null
    private lateinit var vBinding: DeskBookingViewBinding
    /**
     * This callback receives the Duration chosen by the user. Dismissing through the close icon
     * never invokes it.
     */
    var onDurationSelected: ((Duration?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // From API 33 the type-checked overload is used, and the untyped one is kept for older
            // versions.
            durations = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList("ext_duration", Duration::class.java)
            } else {
                @Suppress("DEPRECATION") it.getParcelableArrayList("ext_duration")
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent background lets the card's own shape show instead of the default dialog
        // frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_extend_event, container, false)
        // Holds the id being looked up so a missing view can be reported by name
        var id = R.id.box_dialog_extend_event
        val box = ViewBindings.findChildViewById(view, id) as LinearLayoutCompat?
        if (box != null) {
            id = R.id.btn_dialog_extend_event_15
            val button15 = ViewBindings.findChildViewById(view, id) as ButtonBookSquare?
            if (button15 != null) {
                id = R.id.btn_dialog_extend_event_30
                val button30 = ViewBindings.findChildViewById(view, id) as ButtonBookSquare?
                if (button30 != null) {
                    id = R.id.btn_dialog_extend_event_45
                    val button45 = ViewBindings.findChildViewById(view, id) as ButtonBookSquare?
                    if (button45 != null) {
                        id = R.id.btn_dialog_extend_event_60
                        val button60 = ViewBindings.findChildViewById(view, id) as ButtonBookSquare?
                        if (button60 != null) {
                            id = R.id.btn_dialog_extend_event_close
                            val closeView = ViewBindings.findChildViewById(view, id) as AppCompatImageView?
                            if (closeView != null) {
                                id = R.id.tv_dialog_extend_event_desc
                                val descView = ViewBindings.findChildViewById(view, id) as MaterialTextView?
                                if (descView != null) {
                                    // The root of the layout must be a MaterialCardView; any other
                                    // root type makes this cast throw.
                                    val root = view as MaterialCardView
                                    vBinding = DeskBookingViewBinding(
                                        root, box, button15, button30, button45,
                                        button60, closeView, descView, 0
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // The width is applied on every resume, so it is set again after the dialog returns from
        // the background.
        setWidthPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vBinding.run {

            // The buttons take their labels from list positions 0 to 3, not from their names. For
            // example, Duration(30, "min") at index 0 gives this button the title "30" and the
            // subtitle "min". When the list is present, it is expected to hold at least four
            // entries.
            btn15.apply {
                title = (durations?.get(0)?.duration ?: 0L).toString()
                subtitle = durations?.get(0)?.type.orEmpty()
                enable = durations?.get(0)?.enable ?: false
                // A click action is set only for enabled entries, so a disabled button does
                // nothing and never reports a choice.
                if (durations?.get(0)?.enable == true) {
                    onClickCallback = {
                        onDurationSelected?.invoke(durations?.get(0))
                        dismiss()
                    }
                }
            }

            btn30.apply {
                title = (durations?.get(1)?.duration ?: 0L).toString()
                subtitle = durations?.get(1)?.type.orEmpty()
                enable = durations?.get(1)?.enable ?: false
                if (durations?.get(1)?.enable == true) {
                    onClickCallback = {
                        onDurationSelected?.invoke(durations?.get(1))
                        dismiss()
                    }
                }
            }

            btn45.apply {
                title = (durations?.get(2)?.duration ?: 0L).toString()
                subtitle = durations?.get(2)?.type.orEmpty()
                enable = durations?.get(2)?.enable ?: false
                if (durations?.get(2)?.enable == true) {
                    onClickCallback = {
                        onDurationSelected?.invoke(durations?.get(2))
                        dismiss()
                    }
                }
            }

            btn60.apply {
                title = (durations?.get(3)?.duration ?: 0L).toString()
                subtitle = durations?.get(3)?.type.orEmpty()
                enable = durations?.get(3)?.enable ?: false
                if (durations?.get(3)?.enable == true) {
                    onClickCallback = {
                        onDurationSelected?.invoke(durations?.get(3))
                        dismiss()
                    }
                }
            }

            // Closing dismisses the dialog without invoking onDurationSelected, so the caller gets
            // no answer in that case.
            close.setOnClickListener { dismiss() }
        }
    }
}
