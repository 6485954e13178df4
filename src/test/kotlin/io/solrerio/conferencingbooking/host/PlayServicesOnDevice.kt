package io.solrerio.conferencingbooking.host

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.Task
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.SafetyNetAnswers

/**
 * Google Play services on the host device (robolectric.properties installs these shadows): no
 * Google-signed Play services package can be had under Robolectric, so the availability check
 * answers that it is there, and SafetyNet's reCAPTCHA answers through the stand-in in stubs/.
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesAvailable {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}

@Implements(SafetyNetClient::class)
class SafetyNetOnDevice {
    @Implementation
    fun verifyWithRecaptcha(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> =
        SafetyNetAnswers.recaptchaToken(siteKey)
}
