/*
 * Handles the token-based reset flow in the same way as LoggedInResetPasswordCollector. Success
 * hides loading, refreshes a saved session password and shows a dialog that finishes the activity.
 * A 400 failure passes true to the callback with no dialog. Other failures pass false and show a
 * retry dialog that finishes the activity. The new password comes from the request map, not from a
 * separate argument.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.changeexpiredpass

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.showSolrerioAlertDialog
import kotlinx.coroutines.flow.FlowCollector

class ResetPasswordCollector<T>(
    private val activity: ChangeExpiredPasswordActivity,
    private val callback: (Boolean) -> Unit,
    private val map: Map<String, String>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any emitted value that is not a Resource makes this cast throw a ClassCastException.
        val p = value as Resource<*>
        when (p) {
            is Resource.Success -> {
                activity.hideLoading()
                if (
                    !activity.sessions.password.isNullOrEmpty()
                ) {
                    // The value is read from the "newpass" key set in resetPassword. If the key
                    // were absent, null would be stored, but only when a password was already
                    // saved.
                    activity.sessions.password = map["newpass"]
                }
                activity.showSolrerioAlertDialog(
                    activity.getString(R.string.password_updated)
                ) {
                    activity.finish()
                }
            }
            is Resource.Empty -> activity.showDialog(null)
            is Resource.Failure -> {
                activity.hideLoading()
                when (p.error?.code) {
                    // Error code 400 gives true and keeps the screen open. A null error or any
                    // other code falls through to the dialog branch.
                    400 -> callback.invoke(true)
                    else -> {
                        callback.invoke(false)
                        activity.showSolrerioAlertDialog(
                            buildString {
                                append(activity.getString(R.string.update_failed))
                                append(" \n")
                                append(activity.getString(R.string.try_again))
                            }
                        ) {
                            activity.finish()
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
