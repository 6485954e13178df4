/*
 * Stores a chosen language code in the app's private preferences and applies it as the
 * application-wide locale through AppCompat.
 */
package io.solrerio.conferencingbooking.utils

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import java.util.Locale

class LanguageContextWrapper(base: Context) : ContextWrapper(base) {
    val context: Context = base
    /**
     * Each construction opens the same named preference file, so every wrapper reads and writes
     * the same stored values.
     */
    val preferences =
        SharedPreferencesStore(
            base.getSharedPreferences(
                "solrerioPreference",
                Context.MODE_PRIVATE
            )
        )

    fun setAppLanguage(selectedLanguage: String) {
        preferences.languageCode = selectedLanguage
        // The code is read as a BCP 47 tag such as "fr" or "pt-BR"; forLanguageTag gives an
        // undefined locale for malformed input rather than throwing.
        val localeList = LocaleListCompat.create(Locale.forLanguageTag(selectedLanguage))
        AppCompatDelegate.setApplicationLocales(localeList)
    }
}
