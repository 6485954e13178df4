/*
 * Handles the link-email update flow. On success it copies the returned calendar link into the
 * stored user, sets the user's next state from the link status, saves the user and routes through
 * proceedToNextScreen. On failure it passes the error message to callback.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.emailverify

import io.solrerio.conferencingbooking.legacy.domain.model.LinkedCalendar
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.enumType.LoginAvailabilityStatus
import kotlinx.coroutines.flow.FlowCollector

class UpdateEmailCollector<T>(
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
                    // Status is compared ignoring case, so "verified" leads to
                    // PREF_LOCATION_REQUIRED and then the location screen. Any other status keeps
                    // the previous loginAvailability.
                    when {
                        it.status.equals("NOT_VERIFIED", true) -> {
                            user?.loginAvailability = LoginAvailabilityStatus.LINK_CODE_REQUIRED
                        }
                        it.status.equals("VERIFIED", true) -> {
                            user?.loginAvailability = LoginAvailabilityStatus.PREF_LOCATION_REQUIRED
                        }
                    }
                    // Saving here lets the later reads in onCreate and the result callback see the
                    // new state.
                    activity.sessions.user = user
                }
                activity.proceedToNextScreen(user)
            }
            is Resource.Failure -> {
                EmailVerifyActivity.dismissProgressDialog(activity)
                // A Failure without an error invokes nothing, so the fragment gets no message.
                value.error?.let { callback?.invoke(it.message) }
            }
            else -> {}
        }
    }
}
