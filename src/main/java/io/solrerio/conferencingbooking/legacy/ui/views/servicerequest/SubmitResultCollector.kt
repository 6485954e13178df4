/*
 * Reacts to the submission flow for ServiceRequestFragment. Empty opens the loading dialog,
 * Failure closes it and shows the error, and Success closes it and shows a confirmation whose
 * button leaves the screen. submitIssue creates one for each submission.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.servicerequest

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.presentation.successconfirmation.SuccessConfirmationDialog
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.launchWhenResumed
import io.solrerio.conferencingbooking.utils.extension.navigateBack
import io.solrerio.core.extensions.showSolrerioAlertDialog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the states of the service request submission.
 */
class SubmitResultCollector<T>(
    private val fragment: ServiceRequestFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val result = value as Resource<*>
        when (result) {
            is Resource.Success -> {
                fragment.loadingDialog.dismiss()

                // The dialog is built inside launchWhenResumed. Its message is
                // service_request_info_des_1 filled with result.data as text, then
                // service_request_info_des_2 on a new line.
                fragment.launchWhenResumed {
                    val resultDialog = SuccessConfirmationDialog.newInstance(
                        fragment.getString(
                            R.string.service_request_info_des_1,
                            result.data.toString()
                        ) + "\n" + fragment.getText(R.string.service_request_info_des_2),
                        SuccessConfirmationDialog.ButtonType.CONFIRM_ONLY
                    )
                    // Confirming navigates back from the fragment.
                    resultDialog.onConfirmAction = {
                        fragment.navigateBack()
                    }
                    resultDialog.show(fragment.childFragmentManager, resultDialog.tag)
                }
            }

            is Resource.Failure -> {
                fragment.loadingDialog.dismiss()
                fragment.run {
                    // If the failure has no error or message, the alert shows an empty text.
                    showSolrerioAlertDialog(result.error?.message.orEmpty())
                }
            }

            is Resource.Empty -> {
                fragment.loadingDialog.show()
            }

            else -> {}
        }
    }
}
