/*
 * Saves the name, building, floor and preferred language to the user profile. The update's results
 * go to LanguageUpdateCollector, which signals finish when the update succeeds or fails.
 */
package io.solrerio.conferencingbooking.presentation.login

import io.solrerio.conferencingbooking.legacy.data.remote.request.UpdateUserProfileParam

/**
 * A null or unlisted code, such as "fr", stores an empty language name, and the call suspends
 * until the update flow completes.
 */
suspend fun LoginViewModel.updatePreferredLanguage(
    name: String,
    buildingID: Long,
    floorID: Long,
    preferredLanguage: String?
) =
    updateUserProfileUseCase.updateProfile(
        UpdateUserProfileParam(
            name,
            buildingID,
            floorID,
            // Language code to the language name stored in the profile
            when (preferredLanguage) {
                "en" -> "English"
                "ja" -> "Japanese"
                "ko" -> "Korean"
                "zh" -> "Chinese"
                else -> ""
            }
        )
    ).collect(LanguageUpdateCollector(this))
