/*
 * Parcelable record of a feature's plan, subscription status and dates.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * No field has a default, so all seven must be passed.
 */
@Parcelize
data class FeatureConfig(
    val id: Long,
    val name: String,
    val plan: String?,
    val subscriptionStatus: String?,
    val activationDate: String?,
    val expirationDate: String?,
    val enabled: Boolean
): Parcelable
