/*
 * Handles the answer to a password notice dialog: a confirmed answer opens
 * ChangeExpiredPasswordActivity with an "ext_data" bundle, through the activity's
 * changePassLauncher when one is set or by a plain startActivity otherwise, while a declined
 * answer only calls the activity's disablePassRemainder.
 */
package io.solrerio.conferencingbooking.legacy.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import io.solrerio.conferencingbooking.legacy.ui.views.changeexpiredpass.ChangeExpiredPasswordActivity

internal class PasswordNoticeDialogListener(private val activity: BaseActivity) :
    Function2<DialogInterface, Boolean, Unit> {

    override fun invoke(dialog: DialogInterface, confirmed: Boolean) {
        if (confirmed) {
            val context: Context = activity
            val bundle: Bundle? = bundleOf("ext_data" to "")
            val launcher = activity.changePassLauncher
            // Without a launcher the screen is started directly with startActivity, which delivers
            // no result back to this activity.
            if (launcher == null) {
                val intent = Intent(activity, ChangeExpiredPasswordActivity::class.java)
                intent.putExtra("ext_data", bundle)
                context.startActivity(intent)
            } else {
                val intent = Intent(activity, ChangeExpiredPasswordActivity::class.java)
                if (bundle != null) {
                    intent.putExtra("ext_data", bundle)
                }
                launcher.launch(intent)
            }
        } else {
            activity.disablePassRemainder()
        }
    }
}
