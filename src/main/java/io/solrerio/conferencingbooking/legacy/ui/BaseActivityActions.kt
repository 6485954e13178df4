/*
 * Declares the UI helper contract an activity offers: progress dialogs and loading, toolbar flags,
 * badges, keyboard and focus, view visibility, permission requests and a suspending user fetch.
 * Only signatures are given here, so all behaviour belongs to implementers.
 */
package io.solrerio.conferencingbooking.legacy.ui

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import com.google.android.material.badge.BadgeDrawable
import io.solrerio.conferencingbooking.legacy.ui.components.dialog.ProgressDialog
import io.solrerio.domain.model.User

interface BaseActivityActions {
    fun showDialog(messageResId: Int?, imageResId: Int?): ProgressDialog
    fun showInfo(building: String, floor: String)
    fun getBadge(): BadgeDrawable
    /**
     * Suspends; the callback itself is nullable and, when given, may receive a null User.
     */
    suspend fun fetchUser(onResult: ((User?) -> Unit)?)
    fun clearFocus()
    fun hideKeyboard()
    fun registerPermissionLauncher(activity: ActivityResultLauncher<String>, onResult: (Boolean) -> Unit)
    fun focusOnView(view: View?)
    fun getInboxBadge(): BadgeDrawable
    fun setBadgeVisible(badge: BadgeDrawable?, status: Boolean)
    fun resetState()
    fun setToolbarFlags(back: Boolean, actions: Boolean, title: Boolean)
    fun getToolbar(): Toolbar?
    fun hideLoading()
    fun showLoading()
    fun requestPermission(permissionLauncher: ActivityResultLauncher<String>, callback: (Boolean) -> Unit)
    fun setViewVisible(view: View?, isVisible: Boolean)
}
