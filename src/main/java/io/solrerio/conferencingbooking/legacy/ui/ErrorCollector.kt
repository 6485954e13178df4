/*
 * Collects a flow whose values are cast to Resource; each Failure carrying an error is logged and
 * passed to the activity's handleApiError, while other states are ignored.
 */
package io.solrerio.conferencingbooking.legacy.ui

import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class ErrorCollector<T>(private val activity: BaseActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a Resource throws ClassCastException here.
        when(value as Resource<*>) {
            is Resource.Success -> {

            }
            is Resource.Failure -> {
                value.error?.let {
                    AppLogger.error(it.message)
                    activity.handleApiError(it)
                }
            }
            else -> {}
        }
    }
}
