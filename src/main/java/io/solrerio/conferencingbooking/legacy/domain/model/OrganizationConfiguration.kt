/*
 * Holds organization-wide feature settings as a Parcelable value so it can pass between Android
 * components.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable and defaults to null, so an unset setting stays distinguishable from
 * false or zero.
 */
@Parcelize
data class OrganizationConfiguration(
    val id: Long? = null,
    val roomCheckinFeature: CheckInFeature? = null,
    val deskCheckinFeature: CheckInFeature? = null,
    val enableTimeLimit: Boolean? = null,
    val timeLimitDuration: Int? = null,
    val workflowEnabled: Boolean? = null,
    val newsfeedEnabled: Boolean? = null
) : Parcelable
