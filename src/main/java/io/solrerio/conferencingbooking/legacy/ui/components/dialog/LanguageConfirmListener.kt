/*
 * Closes the dialog first, then passes onLanguageChosen the code and name currently held in the
 * two Ref boxes. Nothing is reported when that callback is null.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Language dialog confirm button click listener
 */
class LanguageConfirmListener(
    private val dialog: PrefLangDialog,
    private val updateLangCode: Ref.ObjectRef<String>,
    private val updateLang: Ref.ObjectRef<String>,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        dialog.onLanguageChosen?.invoke(updateLangCode.element, updateLang.element)
    }
}
