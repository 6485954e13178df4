/*
 * Parcelable page number and total count; Gson fills totalData from the JSON key total_data.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Pagination(
    val page: Int? = null,
    @SerializedName("total_data")
    val totalData: Long? = null
): Parcelable
