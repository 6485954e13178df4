/*
 * Hosts a fragment for changing an expired password and sends the new password down one of two
 * paths. onCreate reads a token from the intent before the layout is set. resetPassword then uses
 * the logged-in reset use case when that token is empty, or the token-based confirm use case when
 * it is not. The resulting flow goes to a collector that reports back through the callback and may
 * finish this activity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.changeexpiredpass

import android.os.Bundle
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textview.MaterialTextView
import app.binding.ConstraintRootBinding
import handlers.PasswordResetHandler
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.request.ResetExpPassRequest
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class ChangeExpiredPasswordActivity: BaseActivity(), PasswordResetHandler {

    // Inflates the layout and makes sure the required child views are present.
    private val binding: ConstraintRootBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_change_expired_password, null, false)
        // missingId follows the check order, so the error names the container when the container
        // is absent, and names tv_solrerio only when the container exists but the text view does
        // not.
        var missingId = R.id.container_change_expired_password
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.container_change_expired_password) != null) {
            missingId = R.id.tv_solrerio
            if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_solrerio) != null) {
                // The root is cast to ConstraintLayout directly, so a layout whose root is another
                // type fails here with a ClassCastException rather than with the missing-view
                // error.
                return@lazy ConstraintRootBinding(view as ConstraintLayout)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    private var token = ""

    companion object {
        const val NO_RESULT_CODE = 0
    }

    override fun clearFocus() {}

    override fun setupViews() {
        val fragment = ChangeExpiredPasswordFragment()
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_left
            )
            replace(R.id.container_change_expired_password, fragment, null)
            // Calling commit() after the state has been saved would throw an
            // IllegalStateException, so in that case the fragment swap is committed with possible
            // state loss instead.
            if (!supportFragmentManager.isStateSaved) commit() else commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The token falls back to an empty string when the intent, the "ext_data" bundle or its
        // "ext_data" key is missing.
        token = intent?.getBundleExtra("ext_data")?.getString("ext_data", "") ?: ""
        setContentView(binding.root)
        registerBackHandler()
    }

    override fun resetPassword(newPass: String, callback: (Boolean) -> Unit) {
        // An empty token sends only the new password. Otherwise the password and token go under
        // the "newpass" and "token" keys, which ResetPasswordCollector reads back.
        if (token.isEmpty()) {
            lifecycleScope.launch {
                getUserViewModel().resetPassUseCase.resetPass(
                    ResetExpPassRequest(newPass)
                ).collect(
                    LoggedInResetPasswordCollector(this@ChangeExpiredPasswordActivity, callback, newPass)
                )
            }
        } else {
            val map = mapOf("newpass" to newPass, "token" to token)
            lifecycleScope.launch {
                getAuthViewModel().confirmResetPassUseCase(map).collect(
                    ResetPasswordCollector(this@ChangeExpiredPasswordActivity, callback, map)
                )
            }
        }
    }
}
