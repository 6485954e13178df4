/*
 * Pairs an authority type string with an MsalAudience that carries the tenant id.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

data class MsalAuthority(
    val type: String,
    val audience: MsalAudience
)
