/*
 * Packs InfoActivity options into a bundle under fixed keys and starts InfoActivity with that
 * bundle as its ext_data extra, either through a result launcher or directly.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.legacy.ui.views.info.InfoActivity

object InfoScreenLauncher {

    /** Opens [InfoActivity] with the given options, through [callbackLauncher] when one is given */
    fun launch(
        context: Context,
        options: InfoActivity.Options,
        data: Bundle? = null,
        callbackLauncher: ActivityResultLauncher<Intent>? = null,
    ) {
        // Each option goes under its own key, and the caller's data bundle is nested under
        // opt_bundle. InfoActivity therefore finds it inside ext_data, not as a top-level extra.
        val innerOptions = bundleOf(
            "is_success" to options.isSuccess,
            "opt_title" to options.message,
            "opt_desc" to options.description,
            "opt_primary_btn" to options.primaryButtonText,
            "opt_secondary_btn" to options.secondaryButtonText,
            "opt_icon_success" to options.iconSuccessResId,
            "opt_icon_fail" to options.iconFailResId,
            "opt_primary_error_btn" to options.primaryErrorButtonText,
            "opt_secondary_error_btn" to options.secondaryErrorButtonText,
            "opt_show_secondary_error_btn" to options.showSecondaryButtonOnError,
            "opt_full_width_btn" to options.fullWidthPrimaryButton,
            "opt_no_button" to options.noButtons,
            "opt_timer" to options.enableTimer,
            "opt_bundle" to data
        )

        val intent = Intent(context, InfoActivity::class.java).apply {
            putExtra("ext_data", innerOptions)
        }
        // Starting through the launcher lets the caller receive InfoActivity's result, while
        // startActivity gives nothing back.
        if (callbackLauncher != null) {
            callbackLauncher.launch(intent)
        } else context.startActivity(intent)
    }

}
