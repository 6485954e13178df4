/*
 * Exposes an ActivityResultLauncher for Intents that implementing hosts provide to callers.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.search

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface IntentLauncherHost {
    val intentLauncher: ActivityResultLauncher<Intent>
}
