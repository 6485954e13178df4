/*
 * Parcelable holder of an optional floor, building and desk group, each null by default;
 * @Parcelize generates the parcel code.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

import android.os.Parcelable

import io.solrerio.domain.model.Building

import kotlinx.parcelize.Parcelize

@Parcelize
data class SpaceDeskLocation(
    var floor: Floor? = null,
    var building: Building? = null,
    var deskGroup: DeskGroup? = null,
) : Parcelable
