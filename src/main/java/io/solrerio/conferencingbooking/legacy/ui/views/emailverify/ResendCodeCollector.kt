/*
 * Turns the resend-code flow into UI feedback. Empty shows the progress dialog. Success closes it
 * and shows a confirmation toast, and Failure closes it and shows an error toast.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.emailverify

import android.widget.Toast
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class ResendCodeCollector<T>(
    private val activity: EmailVerifyActivity
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value must be a Resource, or the cast throws a ClassCastException inside the
        // collecting coroutine.
        when (value as Resource<*>) {
            is Resource.Empty -> {
                activity.showProgressDialog()
            }
            is Resource.Success -> {
                EmailVerifyActivity.dismissProgressDialog(activity)
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.email_verif_code_success_sent),
                    Toast.LENGTH_LONG
                ).show()
            }
            is Resource.Failure -> {
                EmailVerifyActivity.dismissProgressDialog(activity)
                // Shows the error's own message as the toast text, or the app's server-problem text when it has none.
                Toast.makeText(
                    activity,
                    value.error?.message ?: activity.getString(R.string.toast_problem_request_to_server),
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {}
        }
    }
}
