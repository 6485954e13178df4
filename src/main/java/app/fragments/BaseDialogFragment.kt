package app.fragments

import android.view.ViewGroup

/**
 * Base of the legacy dialogs: sizes and places the dialog's window, relative to the screen.
 */
abstract class BaseDialogFragment : HiltBaseFragment() {

    /** Window width [percentage] of the screen width; the height wraps the content. */
    fun setWidthPercent(percentage: Int) {
        val width = resources.displayMetrics.widthPixels * percentage / 100
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Window height [percentage] of the screen height, full width. */
    fun setHeightPercent(percentage: Int) {
        val height = resources.displayMetrics.heightPixels * percentage / 100
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    fun setDialogGravity(gravity: Int) {
        dialog?.window?.setGravity(gravity)
    }
}
