/*
 * Merges desk and room reservations into one list for display. Each reservation gets a day key
 * built from its start time in the session's locale and time zone. Reservations are then grouped
 * by that key, sorted by it and each group is preceded by a date header entry. The result is
 * emitted as a Resource through a flow finished by buildFlow.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.reservation

import app.resources.DateUtils
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservation
import io.solrerio.conferencingbooking.legacy.domain.model.RoomReservation
import io.solrerio.conferencingbooking.legacy.domain.model.homeReservation.BaseReservation
import io.solrerio.conferencingbooking.legacy.domain.model.homeReservation.DateReservationType
import io.solrerio.conferencingbooking.legacy.domain.model.homeReservation.DeskReservationType
import io.solrerio.conferencingbooking.legacy.domain.model.homeReservation.RoomReservationType
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Date

class SortAndGroupReservationByDateUseCase(
    private val sessions: SharedPreferencesStore
) {
    fun sortAndGroup(
        request: Pair<List<DeskReservation>, List<RoomReservation>>
    ): Flow<Resource<List<BaseReservation>>> = flow {
        val convertedList = mutableListOf<BaseReservation>()

        // When both lists are empty, a Loading value is emitted first, but execution continues, so
        // an empty Success list follows it.
        if (request.first.isEmpty() && request.second.isEmpty()) {
            emit(Resource.Loading())
        }

        if (request.first.isNotEmpty()) {
            convertedList += request.first.map { reservation ->
                DeskReservationType(
                    reservation.startTimeDate?.time?.let {
                        // The key is the start time formatted as yyyyMMdd. Fixed-width, year-first
                        // digits make string order match day order, which the sorted map below
                        // relies on. A null start time gives an empty key, which sorts before
                        // every day.
                        DateUtils.defaultSdf("yyyyMMdd", sessions.locale, sessions.timeZone).format(
                                Date(
                                    it
                                )
                            )
                    }.orEmpty(), reservation
                )
            }
        }

        if (request.second.isNotEmpty()) {
            // Room entries are appended after desk entries, and groupBy keeps insertion order, so
            // within one day desks come before rooms.
            convertedList += request.second.map { reservation ->
                RoomReservationType(
                    reservation.startTimeDate?.time?.let {
                        DateUtils.defaultSdf("yyyyMMdd", sessions.locale, sessions.timeZone).format(
                                Date(
                                    it
                                )
                            )
                    }.orEmpty(), reservation
                )
            }
        }

        // Sorted by day, each day's reservations preceded by a date header
        val finalGrouping =
            convertedList.groupBy { it.startDate }
                .toSortedMap()
                .flatMap { entry ->
                    listOf(DateReservationType(entry.key)) + entry.value
                }.toList()

        emit(Resource.Success(finalGrouping))
    }.buildFlow()
}
