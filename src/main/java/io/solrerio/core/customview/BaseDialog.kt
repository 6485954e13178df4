/*
 * Base AlertDialog with a fixed window style whose show and dismiss ignore repeated calls and skip
 * showing while the host Activity is finishing.
 */
package io.solrerio.core.customview

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import app.resources.StyleResources

abstract class BaseDialog(context: Context) : AlertDialog(context, StyleResources.WrapContentDialog) {

    /**
     * Unwraps ContextWrapper layers until it finds an Activity, and returns null if there is none.
     */
    private fun getActivityContext(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> {
                getActivityContext(context.baseContext)
            }

            else -> null
        }
    }

    override fun dismiss() {
        if (isShowing) {
            super.dismiss()
        }
    }

    override fun show() {
        val activity = getActivityContext(context)
        // If no Activity is found, this check is skipped and the dialog may still show.
        if (activity != null && activity.isFinishing) return

        if (!isShowing) {
            super.show()
        }
    }
}
