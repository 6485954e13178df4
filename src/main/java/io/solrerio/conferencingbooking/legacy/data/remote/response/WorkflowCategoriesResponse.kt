/*
 * A workflow category with its active flag and subcategory names, which are read from the JSON key
 * subcat.
 */
package io.solrerio.conferencingbooking.legacy.data.remote.response

import com.google.gson.annotations.SerializedName

data class WorkflowCategoriesResponse(
    val id: Int,
    val name: String,
    val active: Boolean,
    @SerializedName("subcat")
    val subCat: List<String>? = null
)
