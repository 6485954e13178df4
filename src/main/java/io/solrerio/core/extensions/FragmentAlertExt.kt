package io.solrerio.core.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.solrerio.conferencingbooking.utils.extension.ifEligibleToBook
import io.solrerio.conferencingbooking.utils.extension.showSolrerioAlertDialog
import ui.dialog.solrerioAlert

fun Fragment.showSolrerioAlertDialog(message: String) {
    (requireActivity() as AppCompatActivity).showSolrerioAlertDialog(message)
}

fun Fragment.showSolrerioAlertDialog(message: String, action: () -> Unit) {
    (requireActivity() as AppCompatActivity).showSolrerioAlertDialog(message, action)
}

/** The alert with a title over its message. */
fun Fragment.showSolrerioAlertDialog(message: String, title: String) {
    solrerioAlert(requireContext(), title, message).show()
}

/**
 * bookingInfo is (must wait to book, hour the booking opens), as the schedule's getDayBookingInfo
 * gives it.
 */
fun Fragment.ifEligibleToBook(bookingInfo: Pair<Boolean, Int>, eligibleAction: () -> Unit) {
    (requireActivity() as AppCompatActivity).ifEligibleToBook(bookingInfo.first, bookingInfo.second, eligibleAction)
}
