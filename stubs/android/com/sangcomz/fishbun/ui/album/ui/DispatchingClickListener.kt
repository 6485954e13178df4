// Stand-in for a click listener class of FishBun's album screen that the app shares, which isn't served here.
// The app uses it once: DispatchingClickListener(sheet, 3) on ServiceRequestBottomSheet's close button, which
// closes the sheet (a BottomSheetDialogFragment).
package com.sangcomz.fishbun.ui.album.ui

import android.view.View
import androidx.fragment.app.DialogFragment

class DispatchingClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 3) (target as DialogFragment).dismiss()
    }
}
