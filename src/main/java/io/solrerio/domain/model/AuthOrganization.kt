/*
 * Holds an organization's sign-in options, logo and name, and every field may be null.
 */
package io.solrerio.domain.model

data class AuthOrganization(
    val id: Long?,
    val showOfficeSso: Boolean?,
    val showGoogleSso: Boolean?,
    val logoUrl: String?,
    val organizationName: String?,
    val premiumSubscriber: Boolean?
)
