/*
 * Bundles the room detail, room list and room amenities use cases into one data class value.
 */
package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.room.GetRoomAmenitiesUseCase2
import io.solrerio.conferencingbooking.legacy.domain.usecase.room.GetRoomDetailUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.room.GetRoomListUseCase

/**
 * Equality and hashCode cover all three properties.
 */
data class RoomUseCases(
    val getRoomDetail: GetRoomDetailUseCase,
    val getRoomList: GetRoomListUseCase,
    val getRoomAmenities: GetRoomAmenitiesUseCase2
)
