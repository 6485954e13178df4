/*
 * Holds an organization's id, name, alias and logo link, each optional.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

/**
 * All four fields default to null when absent.
 */
data class OrganizationResponse(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("alias")
    val alias: String? = null,

    @SerializedName("logoUrl")
    val logoUrl: String? = null
)
