/*
 * MSAL listener for onboarding. Once the multiple-account client application is created, it starts
 * an interactive token request from the activity with the openid scope. Results go to the
 * activity's auth callback. Creation errors that carry a message are shown in a long toast.
 */
package io.solrerio.conferencingbooking.legacy.ui

import android.widget.Toast
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import io.solrerio.conferencingbooking.legacy.ui.views.onboarding.OnboardingActivity

class MultipleAccountCreatedListener(
    activity: OnboardingActivity
) : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
    /**
     * The field is typed as BaseActivity, which provides authCallback; the onboarding activity
     * passed in is one.
     */
    private val activity: BaseActivity = activity

    override fun onCreated(application: IMultipleAccountPublicClientApplication?) {
        // If the application is null, no token request is made.
        application?.acquireToken(
            AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .withScopes(listOf("openid"))
                .withCallback(activity.authCallback)
                .build()
        )
    }

    override fun onError(error: MsalException?) {
        if (error != null && error.message != null)
            Toast.makeText(activity.applicationContext, error.message, Toast.LENGTH_LONG).show()
    }
}
