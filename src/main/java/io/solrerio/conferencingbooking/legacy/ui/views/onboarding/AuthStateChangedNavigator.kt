/*
 * Picks the screen that follows onboarding once the push-token update calls back, then opens it.
 * On invocation it hides the loading indicator and finds the first unmet requirement: a linked
 * calendar with an email, then a VERIFIED status, then a preferred building and floor. It starts
 * the matching activity and then finishes the onboarding activity. The four private constants only
 * label those outcomes between the two when blocks.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.onboarding

import android.content.Intent
import android.os.Bundle
import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.legacy.ui.views.emailverify.EmailVerifyActivity
import io.solrerio.conferencingbooking.legacy.ui.views.forcesetlocation.ForceSetLocationActivity
import io.solrerio.conferencingbooking.presentation.MainActivity
import io.solrerio.domain.model.User

private const val EMAIL_ADDRESS_EMPTY = 1
private const val EMAIL_ADDRESS_UNVERIFIED = 2
private const val LOCATION_IS_EMPTY = 3
private const val DEFAULT = 4

internal class AuthStateChangedNavigator(
    private val activity: OnboardingActivity,
    private val user: User
) : (ErrorResponse?) -> Unit {
    override fun invoke(response: ErrorResponse?) {
        // Inside with(activity) a bare user would be the Context's own getUser().
        val user = user
        with(activity) {
            hideLoading()
            val linkedCalendar = user.linkedCalendar
            // The first match wins. With no linked calendar, the email is null, which gives
            // EMAIL_ADDRESS_EMPTY. A non-blank email whose status is anything but VERIFIED gives
            // EMAIL_ADDRESS_UNVERIFIED. A verified calendar with preferredFloor null gives
            // LOCATION_IS_EMPTY.
            val validated = when {
                (linkedCalendar?.emailAddress.isNullOrBlank()) -> EMAIL_ADDRESS_EMPTY
                linkedCalendar?.status != "VERIFIED" -> EMAIL_ADDRESS_UNVERIFIED
                user.preferredBuilding == null || user.preferredFloor == null -> LOCATION_IS_EMPTY
                else -> DEFAULT
            }
            when (validated) {
                // An empty email and an unverified email both lead to the email verification
                // screen.
                EMAIL_ADDRESS_EMPTY,
                EMAIL_ADDRESS_UNVERIFIED -> {
                    startActivity(
                        Intent(
                            this,
                            EmailVerifyActivity::class.java
                        ).apply {
                            // The cast selects the Bundle overload of putExtra, so ext_data is
                            // present with a null value.
                            putExtra("ext_data", null as Bundle?)
                        }
                    )
                }

                LOCATION_IS_EMPTY -> {
                    startActivity(
                        Intent(
                            this,
                            ForceSetLocationActivity::class.java
                        ).apply {
                            putExtra("ext_data", null as Bundle?)
                        }
                    )
                }

                DEFAULT -> {
                    startActivity(
                        Intent(this, MainActivity::class.java).apply {
                            putExtra("ext_data", null as Bundle?)
                        }
                    )
                }
            }
            // This runs for every outcome, so the onboarding activity leaves the back stack
            // whichever screen was started.
            finish()
        }
    }
}
