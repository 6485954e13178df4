/*
 * Wraps one page of results of element type T together with paging counters read from the same
 * JSON object.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * The counters are plain Ints, and nothing here checks them against each other or against data's
 * size.
 */
data class PaginationResponse<T>(
    @SerializedName("data")
    val data: List<T>,
    @SerializedName("pageCount")
    val pageCount: Int,
    @SerializedName("pageIndex")
    val pageIndex: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("totalRow")
    val totalRow: Int,
    @SerializedName("totalCount")
    val totalCount: Int,
    @SerializedName("totalPageCount")
    val totalPageCount: Int
)
