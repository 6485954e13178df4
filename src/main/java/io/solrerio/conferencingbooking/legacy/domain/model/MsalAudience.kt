package io.solrerio.conferencingbooking.legacy.domain.model

import json.FieldName

/**
 * FieldName maps tenantId to the serialized name tenant_id.
 */
data class MsalAudience(
    val type: String,
    @FieldName("tenant_id") val tenantId: String
)
