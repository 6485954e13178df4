/*
 * Declares two ways to bind a nullable dialog: normal and full-screen.
 */
package io.solrerio.core.delegation

import android.app.Dialog

interface DialogBinder {
    fun bindDialog(
        defaultDialog: Dialog?
    )

    fun bindDialogFullScreen(
        defaultDialog: Dialog?,
    )
}
