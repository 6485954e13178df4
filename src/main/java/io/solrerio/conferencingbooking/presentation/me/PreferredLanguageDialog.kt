/*
 * Lets the user pick one of three languages in a radio group and reports the choice only on Save.
 * The starting choice comes from the fragment arguments. The group's change listener updates a
 * local variable that both button handlers share. Save passes that value to onLanguageSelected and
 * then dismisses, while Close dismisses without reporting. bindDialog runs in onStart, once the
 * dialog exists.
 */
package io.solrerio.conferencingbooking.presentation.me

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.DialogPreferredLanguageBinding
import io.solrerio.core.delegation.DialogBinder
import io.solrerio.core.delegation.DialogDelegate
import io.solrerio.core.extensions.viewBinding
import io.solrerio.domain.enumType.LanguageEnum

class PreferredLanguageDialog : DialogFragment(R.layout.dialog_preferred_language),
    DialogBinder by DialogDelegate() {

    private val binding by viewBinding(DialogPreferredLanguageBinding::bind)

    /**
     * When this is null, Save closes the dialog without reporting anything.
     */
    var onLanguageSelected: ((LanguageEnum) -> Unit)? = null

    companion object {
        private const val KEY_INITIAL_SELECTED_LANGUAGE = "initial_selected_language"
    }

    override fun onStart() {
        super.onStart()
        bindDialog(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Set default to English if not specified

            val initialSelectedLang = arguments?.let {
                // API 33 and later use the typed getSerializable. Older versions use the
                // deprecated overload with a safe cast, so a value of another type gives null.
                // Null, like missing arguments or a missing key, falls back to ENGLISH.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable(KEY_INITIAL_SELECTED_LANGUAGE, LanguageEnum::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializable(KEY_INITIAL_SELECTED_LANGUAGE) as? LanguageEnum
                }
            } ?: LanguageEnum.ENGLISH

            var currentLanguage =
                initialSelectedLang


            // Checks the matching button before the change listener is attached, so this first
            // check does not reach the listener.
            when (currentLanguage) {
                LanguageEnum.ENGLISH -> rgLanguageOption.check(R.id.rbEnglish)
                LanguageEnum.JAPANESE -> rgLanguageOption.check(R.id.rbJapanese)
                LanguageEnum.KOREAN -> rgLanguageOption.check(R.id.rbKorean)
            }


            // Any other id, such as -1 when the group is cleared, keeps the previous language.
            rgLanguageOption.setOnCheckedChangeListener { _, checkedId ->
                currentLanguage = when (checkedId) {
                    R.id.rbEnglish -> LanguageEnum.ENGLISH
                    R.id.rbJapanese -> LanguageEnum.JAPANESE
                    R.id.rbKorean -> LanguageEnum.KOREAN
                    else -> currentLanguage
                }
            }

            //handle button go back
            btnClose.setOnClickListener {
                dismiss()
            }
            // Handle Save Button Click
            btnSave.setOnClickListener {
                currentLanguage.let {
                    onLanguageSelected?.invoke(it)
                }
                dismiss()
            }
        }
    }
}
