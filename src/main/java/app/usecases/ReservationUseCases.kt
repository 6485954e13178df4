package app.usecases

import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.CancelReservationDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.CheckOutReservationDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.DeleteReservationRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.EndReservationRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ExtendReservationDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ExtendReservationRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.FindDeskReservationColleagueUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationDeskAllUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomAllByIdUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomAllUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomListUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetReservationRoomTimeSuggestionUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PostReservationDeskMultiDaysUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PostReservationDeskUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.PostReservationRoomUseCase
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ReservationRepositoryBinder
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ReservationRepositoryCarrier
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ReservationRepositoryHolder
import coroutine.debug.DomainModule

/**
 * Not every member here has a use case type. getReservationRoomById holds a
 * ReservationRepositoryCarrier, patchReservationRoom holds a ReservationRepositoryBinder,
 * findDeskReservationColleagueById holds a ReservationRepositoryHolder, and
 * reservationLogicUseCase holds a DomainModule. Callers only get what those types expose, so check
 * the declared type rather than relying on the property name. All nineteen properties feed the
 * generated equals, hashCode and toString. Declaration order fixes component1 to component19, so
 * moving a property shifts every later destructuring position.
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
    val getReservationRoomById: ReservationRepositoryCarrier,
    val getReservationRoomList: GetReservationRoomListUseCase,
    val getReservationRoomTimeSuggestion: GetReservationRoomTimeSuggestionUseCase,
    val patchReservationRoom: ReservationRepositoryBinder,
    val postReservationDesk: PostReservationDeskUseCase,
    val postReservationDeskMultiDays: PostReservationDeskMultiDaysUseCase,
    val postReservationRoom: PostReservationRoomUseCase,
    val reservationLogicUseCase: DomainModule,
    val findDeskReservationColleague: FindDeskReservationColleagueUseCase,
    val findDeskReservationColleagueById: ReservationRepositoryHolder
)
