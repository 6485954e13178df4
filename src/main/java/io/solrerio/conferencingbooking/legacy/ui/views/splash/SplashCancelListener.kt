/*
 * Finishes the given SplashActivity whenever the dialog it listens to is cancelled.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.splash

import android.content.DialogInterface

class SplashCancelListener(private val activity: SplashActivity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        activity.finish()
    }
}
