/*
 * Maps the checked radio button to a language name and code and writes them into Ref boxes, where
 * a confirm listener can read them later. It also announces the choice through onLanguageConfirmed
 * with a localized string.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.widget.RadioGroup
import io.solrerio.conferencingbooking.R
import kotlin.jvm.internal.Ref

class LanguageRadioListener(
    private val dialog: PrefLangDialog,
    private val updateLang: Ref.ObjectRef<String>,
    private val updateLangCode: Ref.ObjectRef<String>,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any id not listed leaves both boxes unchanged, including the -1 that RadioGroup reports
        // when its selection is cleared. onLanguageConfirmed runs before the boxes are written, so
        // it still sees the previous values. For example, picking jap_pref_radio stores "Japanese"
        // and "ja" only after the callback returns.
        when {
            checkedId == R.id.english_pref_radio -> {
                dialog.onLanguageConfirmed?.invoke(dialog.getString(R.string.english_checked))
                updateLang.element = "English"
                updateLangCode.element = "en"
            }
            checkedId == R.id.jap_pref_radio -> {
                dialog.onLanguageConfirmed?.invoke(dialog.getString(R.string.japanese_checked))
                updateLang.element = "Japanese"
                updateLangCode.element = "ja"
            }
            checkedId == R.id.korean_pref_radio -> {
                dialog.onLanguageConfirmed?.invoke(dialog.getString(R.string.korean_checked))
                updateLang.element = "Korean"
                updateLangCode.element = "ko"
            }
            checkedId == R.id.chinese_pref_radio -> {
                dialog.onLanguageConfirmed?.invoke(dialog.getString(R.string.chinese_checked))
                updateLang.element = "Chinese"
                updateLangCode.element = "zh"
            }
        }
    }
}
