package io.solrerio.conferencingbooking.legacy.domain.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps tenantId to the serialized name tenant_id.
 */
data class MsalAudience(
    val type: String,
    @SerializedName("tenant_id") val tenantId: String
)
