package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.CancelReservationDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.CheckOutReservationDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.DeleteReservationRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.EndReservationRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ExtendReservationDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ExtendReservationRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.FindDeskReservationColleagueByIdUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.FindDeskReservationColleagueUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationDeskAllUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomAllByIdUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomAllUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomByIdUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomTimeSuggestionUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PatchReservationRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PostReservationDeskMultiDaysUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PostReservationDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PostReservationRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.SortAndGroupReservationByDateUseCase

/**
 * reservationLogicUseCase holds the sorting and grouping by date rather than a request. All
 * nineteen properties feed the generated equals, hashCode and toString. Declaration order fixes
 * component1 to component19, so moving a property shifts every later destructuring position.
 */
data class ReservationUseCases(
    val cancelReservationDesk: CancelReservationDeskUseCase,
    val checkOutReservationDesk: CheckOutReservationDeskUseCase,
    val deleteReservationRoom: DeleteReservationRoomUseCase,
    val endReservationRoom: EndReservationRoomUseCase,
    val extendReservationDesk: ExtendReservationDeskUseCase,
    val extendReservationRoom: ExtendReservationRoomUseCase,
    val getReservationDeskAll: GetReservationDeskAllUseCase,
    val getReservationRoomAllById: GetReservationRoomAllByIdUseCase,
    val getReservationRoomAll: GetReservationRoomAllUseCase,
    val getReservationRoomById: GetReservationRoomByIdUseCase,
    val getReservationRoomList: GetReservationRoomListUseCase,
    val getReservationRoomTimeSuggestion: GetReservationRoomTimeSuggestionUseCase,
    val patchReservationRoom: PatchReservationRoomUseCase,
    val postReservationDesk: PostReservationDeskUseCase,
    val postReservationDeskMultiDays: PostReservationDeskMultiDaysUseCase,
    val postReservationRoom: PostReservationRoomUseCase,
    val reservationLogicUseCase: SortAndGroupReservationByDateUseCase,
    val findDeskReservationColleague: FindDeskReservationColleagueUseCase,
    val findDeskReservationColleagueById: FindDeskReservationColleagueByIdUseCase
)
