// Stand-in for Google's sign-in service, which can't be had here (no Google account or servers): the answer
// its sign-in screen gives, as an activity result Intent that GoogleSignIn.getSignedInAccountFromIntent (served)
// reads. The run returns it to the launcher that started the sign-in Intent (MainLoginFragment's
// googleSignInLauncher, BaseActivity's sign-in launcher); the app sends the account's server auth code.
package standin

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

object GoogleSignInAnswers {

    /** A signed-in account for [email], with a server auth code issued here (or the one given). */
    @JvmStatic
    fun signedIn(email: String, displayName: String, serverAuthCode: String = "local-google-" + UUID.randomUUID()): Intent {
        val account = GoogleSignInAccount.zab(
            JSONObject()
                .put("id", UUID.nameUUIDFromBytes(email.toByteArray()).toString())
                .put("email", email)
                .put("displayName", displayName)
                .put("serverAuthCode", serverAuthCode)
                .put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
                .put("obfuscatedIdentifier", email)
                .put("grantedScopes", JSONArray().put("email").put("profile"))
                .toString()
        )
        return Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }

    /** A sign-in that ended with [statusCode], e.g. GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    @JvmStatic
    fun failed(statusCode: Int = GoogleSignInStatusCodes.SIGN_IN_CANCELLED): Intent =
        Intent().putExtra("googleSignInStatus", Status(statusCode))
}
