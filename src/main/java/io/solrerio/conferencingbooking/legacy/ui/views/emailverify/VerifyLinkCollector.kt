/*
 * Handles the flow that checks the entered verification code. On success it stores the returned
 * link state in the user, just as UpdateEmailCollector does, and shows a success info screen
 * instead of routing right away. Routing resumes when that screen returns.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.emailverify

import app.navigation.InfoScreenLauncher
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.LinkedCalendar
import io.solrerio.conferencingbooking.legacy.ui.views.info.InfoActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.enumType.LoginAvailabilityStatus
import kotlinx.coroutines.flow.FlowCollector

class VerifyLinkCollector<T>(
        private val activity: EmailVerifyActivity,
        private val callback: ((String) -> Unit)?
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (value as Resource<*>) {
            is Resource.Empty -> {
                activity.showProgressDialog()
            }
            is Resource.Success -> {
                EmailVerifyActivity.dismissProgressDialog(activity)
                val user = activity.sessions.user
                (value.data as LinkedCalendar?)?.let {
                    user?.linkedCalendar = io.solrerio.domain.model.LinkedCalendar(emailAddress = it.emailAddress, status = it.status)
                    // Matching ignores case. "NOT_VERIFIED" maps to LINK_CODE_REQUIRED, which
                    // shows the code fragment again on return, and "VERIFIED" maps to
                    // PREF_LOCATION_REQUIRED.
                    when {
                        it.status.equals("NOT_VERIFIED", true) -> {
                            user?.loginAvailability = LoginAvailabilityStatus.LINK_CODE_REQUIRED
                        }
                        it.status.equals("VERIFIED", true) -> {
                            user?.loginAvailability = LoginAvailabilityStatus.PREF_LOCATION_REQUIRED
                        }
                    }
                    activity.sessions.user = user
                }

                // The screen is started through resultLauncher. Its return triggers
                // dismissProgressDialog and proceedToNextScreen with the user saved above.
                InfoScreenLauncher.launch(
                    activity,
                    InfoActivity.Options(
                        true,
                        activity.getString(R.string.email_verified)
                    ),
                    null,
                    activity.resultLauncher
                )

            }
            is Resource.Failure -> {
                EmailVerifyActivity.dismissProgressDialog(activity)
                // callback receives the error message only when the failure carries an error.
                value.error?.let { callback?.invoke(it.message) }
            }
            else -> {}
        }
    }
}
