/*
 * Groups OkHttp request bodies and multipart photo parts with two integer ids that default to
 * zero.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.request

import okhttp3.MultipartBody
import okhttp3.RequestBody

data class WorkflowSubmitRequest(
    var ssSiteId: Int = 0,
    var categoryId: Int = 0,
    val description: RequestBody,
    val locationDetail: RequestBody,
    val subCategory: RequestBody,
    var photos: List<MultipartBody.Part>? = null,
)
