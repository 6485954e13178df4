/*
 * Runs a countdown dialog where the user either picks a quick-book duration from three buttons or
 * lets the time run out. onCreateView checks the layout and stores the binding that later steps
 * read. onViewCreated seeds a 45-step counter and wires the buttons, and onCreate collects the
 * view model's countdown to update the text and progress bar. Every exit goes through
 * notifySelected, which reports to onSelected and then dismisses the dialog.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import io.solrerio.conferencingbooking.databinding.DialogQuickBookCounterBinding
import io.solrerio.conferencingbooking.databinding.ViewBookCounterBinding
import app.fragments.BaseDialogFragment
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.components.button.ButtonQuickBook
import io.solrerio.conferencingbooking.presentation.roomreservation.QuickBookRoomViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class QuickBookCounterDialog : BaseDialogFragment() {

    /**
     * Assigned only in onCreateView; because it is lateinit, reading it earlier throws.
     */
    lateinit var vBinding: DialogQuickBookCounterBinding

    private val viewModel: QuickBookRoomViewModel by viewModels()
    /**
     * If the caller leaves this null, the dialog still dismisses, but no one receives the result.
     */
    var onSelected: ((isContinue: Boolean, position: Int, unit: ButtonQuickBook.UnitType) -> Unit)? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // launchWhenStarted waits until the fragment is started, which comes after onCreateView
        // has assigned vBinding, so the binding reads below find it set.
        lifecycleScope.launchWhenStarted {
            viewModel.startCountDownTimer().collectLatest {
                // Time is up: close the dialog as if the booking should go on
                if (it == 0){
                    // A timeout reports isContinue true with position 0 and unit NONE, unlike a
                    // button pick.
                    notifySelected(true, 0, ButtonQuickBook.UnitType.NONE)
                }
                vBinding.viewBookCounter.tvToolbarTitle.text = it.toString()
                // Progress counts elapsed ticks against the max of 45: a value of 30 gives
                // progress 15, and 0 fills the bar.
                vBinding.viewBookCounter.pbToolbar.progress = 45 - it
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A color of 0 is fully transparent, so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val view = inflater.inflate(R.layout.dialog_quick_book_counter, container, false)
        // missingId always holds the ID of the view about to be looked up, so a failed lookup
        // reports that view's resource name below.
        var missingId = R.id.btn_quick_book_counter_1_hours
        val btn1Hours = ViewBindings.findChildViewById<ButtonQuickBook>(view, R.id.btn_quick_book_counter_1_hours)
        if (btn1Hours != null) {
            missingId = R.id.btn_quick_book_counter_2_hours
            val btn2Hours = ViewBindings.findChildViewById<ButtonQuickBook>(view, R.id.btn_quick_book_counter_2_hours)
            if (btn2Hours != null) {
                missingId = R.id.btn_quick_book_counter_30_min
                val btn30Min = ViewBindings.findChildViewById<ButtonQuickBook>(view, R.id.btn_quick_book_counter_30_min)
                if (btn30Min != null) {
                    missingId = R.id.fl_booking_alert
                    val bookingAlert = ViewBindings.findChildViewById<View>(view, R.id.fl_booking_alert)
                    if (bookingAlert != null) {
                        missingId = R.id.tv_quick_book_counter_subtitle
                        val subtitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_quick_book_counter_subtitle)
                        if (subtitle != null) {
                            missingId = R.id.tv_quick_book_counter_title
                            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_quick_book_counter_title)
                            if (title != null) {
                                missingId = R.id.view_book_counter
                                val bookCounter = ViewBindings.findChildViewById<View>(view, R.id.view_book_counter)
                                if (bookCounter != null) {
                                    val counterBinding = ViewBookCounterBinding.bind(bookCounter)
                                    val root = view as ConstraintLayout
                                    // Reached only after every required child view was found.
                                    vBinding = DialogQuickBookCounterBinding.bind(root)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Thrown when a required child is absent, naming the first one missing in lookup order.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the 90 percent width setting holds each time the dialog
        // returns to the foreground.
        setWidthPercent(90)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(vBinding) {
            // The starting text and max match the 45 that onCreate subtracts from to get progress.
            viewBookCounter.tvToolbarTitle.text = "45"
            viewBookCounter.pbToolbar.max = 45

            // Each button forwards its position and unit with isContinue false, marking a user
            // pick rather than a timeout.
            btnQuickBookCounter30Min.onSelectionChanged = { position, unit ->
                notifySelected(false, position, unit)
            }
            btnQuickBookCounter1Hours.onSelectionChanged = { position, unit ->
                notifySelected(false, position, unit)
            }
            btnQuickBookCounter2Hours.onSelectionChanged = { position, unit ->
                notifySelected(false, position, unit)
            }
        }
    }

    fun notifySelected(
        isContinue: Boolean,
        position: Int,
        selectedUnit: ButtonQuickBook.UnitType,
    ) {
        // The callback runs before dismiss, so the caller gets the choice while the dialog is
        // still showing.
        onSelected?.invoke(isContinue, position, selectedUnit)
        dismiss()
    }
}
