// Stand-in for Google's SafetyNet reCAPTCHA service, which can't be had here (no Play services on the device):
// the answer SafetyNetClient.verifyWithRecaptcha(siteKey) gives, with a user response token issued here.
// The served client fails under Robolectric (API_UNAVAILABLE), so the run answers verifyWithRecaptcha with
// this (a Robolectric shadow of SafetyNetClient); utils/SafetyNetRecaptcha reads tokenResult.
package standin

import com.google.android.gms.common.api.Status
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object SafetyNetAnswers {
    @JvmStatic
    fun recaptchaToken(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> {
        val token = "local-recaptcha-$siteKey-" + UUID.randomUUID()
        val response = SafetyNetApi.RecaptchaTokenResponse()
        response.setResult(object : SafetyNetApi.RecaptchaTokenResult {
            override fun getTokenResult() = token
            override fun getStatus() = Status.RESULT_SUCCESS
        })
        return Tasks.forResult(response)
    }
}
