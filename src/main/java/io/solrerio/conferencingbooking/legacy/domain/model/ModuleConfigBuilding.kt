/*
 * Parcelable per-building module settings: a required building id plus an optional FeatureConfig
 * for each of five features, any of which may be null.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModuleConfigBuilding(
    val buildingId: Long,
    val roomBooking : FeatureConfig?,
    val deskBooking : FeatureConfig?,
    val vms : FeatureConfig?,
    val serviceRequest : FeatureConfig?,
    val newsfeed : FeatureConfig?,
): Parcelable
