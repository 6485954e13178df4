/*
 * Collects a flow whose values are cast to Resource and drives the activity's progress UI and a
 * result callback from them. When showProgress is true, Empty opens a dialog and Success or
 * Failure hides loading; a Failure carrying an error is logged and reported to onResult with a
 * null user.
 */
package io.solrerio.conferencingbooking.legacy.ui

import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import io.solrerio.domain.model.User
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector<T>(
    private val activity: BaseActivity
) : FlowCollector<T> {
    private val showProgress: Boolean = false
    private val onResult: ((User?, ErrorResponse) -> Unit)? = null

    override suspend fun emit(value: T) {
        when(value as Resource<*>) {
            is Resource.Empty -> if (showProgress) activity.showDialog(null)
            is Resource.Success -> if (showProgress) activity.hideLoading()
            is Resource.Failure -> {
                if (showProgress) activity.hideLoading()
                value.error?.let {
                    AppLogger.e(it.message)
                    onResult?.invoke(null, it)
                }
            }
            else -> {}
        }
    }
}
