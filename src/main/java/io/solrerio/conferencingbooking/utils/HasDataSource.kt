package io.solrerio.conferencingbooking.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Lets callers obtain the dispatcher their data work runs on without depending on the concrete
 * type providing it.
 */
interface HasDataSource {
    fun getDataSource(): CoroutineDispatcher
}
