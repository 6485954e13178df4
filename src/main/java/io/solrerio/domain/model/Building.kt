/*
 * A building with its location, note, configuration and floors, which can travel in a Bundle.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from these properties. Only id and name are required.
 */
@Parcelize
data class Building(
    val id: Long,
    val name: String,
    val address: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val note: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val buildingConfiguration: BuildingConfiguration? = null,
    val floors: List<io.solrerio.conferencingbooking.legacy.domain.model.Floor> = emptyList()
) : Parcelable
