/*
 * Wraps a result as loaded, loading, failed or empty; only Success carries data and only Failure
 * carries an ErrorResponse.
 */
package io.solrerio.conferencingbooking.utils

import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse

sealed class Resource<out T>(val data: T?, val error: ErrorResponse?) {
    class Success<out T>(data: T? = null) : Resource<T>(data, null)
    class Loading<out T>() : Resource<T>(null, null)
    class Failure<out T>(error: ErrorResponse) : Resource<T>(null, error)
    class Empty<out T>() : Resource<T>(null, null)
}
