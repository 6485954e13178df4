/*
 * Parcelable feature record whose plan, subscription and date fields may be null, so it can be
 * passed between Android components.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeatureConfig(
    val id: Long,
    val name: String,
    val plan: String?,
    val subscriptionStatus: String?,
    val activationDate: String?,
    val expirationDate: String?,
    val enabled: Boolean
) : Parcelable
