package io.solrerio.conferencingbooking.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Lets callers obtain a dispatcher without depending on the concrete type providing it.
 */
interface HasDataSource {
    fun getDataSource(): CoroutineDispatcher
}
