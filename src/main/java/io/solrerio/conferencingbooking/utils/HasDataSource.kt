package io.solrerio.conferencingbooking.utils

import data.DataSource

/**
 * Lets callers obtain a DataSource without depending on the concrete type providing it.
 */
interface HasDataSource {
    fun getDataSource(): DataSource
}
