/*
 * Builds ScanViewModel instances from nine providers: the preference store and eight use cases.
 * The use cases cover QR scanning, room and desk check-in, room and desk lookup by id, way-finder
 * room and desk bookings, and room reservation by QR. get() resolves every provider and passes the
 * values, in constructor order, to newInstance, which calls ScanViewModel's constructor. Each
 * get() therefore returns a new view model, while the providers' scopes decide whether its
 * dependencies are shared. create only stores providers, and newInstance takes ready-made
 * dependencies.
 */
package io.solrerio.conferencingbooking.presentation.scan;

import io.solrerio.domain.model.preferences.SharedPreferencesStore;
import io.solrerio.domain.usecase.DeskCheckInUseCase;
import io.solrerio.domain.usecase.GetDeskDetailByIdUseCase;
import io.solrerio.domain.usecase.GetRoomByIdUseCase;
import io.solrerio.domain.usecase.GetRoomReservationByQRUseCase;
import io.solrerio.domain.usecase.RoomCheckInUseCase;
import io.solrerio.domain.usecase.ScanQRUseCase;
import io.solrerio.domain.usecase.WayFinderDeskBookingUseCase;
import io.solrerio.domain.usecase.WayFinderRoomBookingUseCase;

import javax.inject.Provider;

public final class ScanViewModel_Factory implements Provider<ScanViewModel> {
  /**
   * Providers are stored unresolved, so no dependency is created until get() runs.
   */
  private final Provider<SharedPreferencesStore> sessionsProvider;

  private final Provider<ScanQRUseCase> scanQRUseCaseProvider;

  private final Provider<RoomCheckInUseCase> roomCheckInUseCaseProvider;

  private final Provider<DeskCheckInUseCase> deskCheckInUseCaseProvider;

  private final Provider<GetRoomByIdUseCase> getRoomByIdUseCaseProvider;

  private final Provider<GetDeskDetailByIdUseCase> getDeskByIdUseCaseProvider;

  private final Provider<WayFinderRoomBookingUseCase> wayFinderRoomBookingUseCaseProvider;

  private final Provider<WayFinderDeskBookingUseCase> wayFinderDeskBookingUseCaseProvider;

  private final Provider<GetRoomReservationByQRUseCase> getRoomReservationByQRUseCaseProvider;

  public ScanViewModel_Factory(Provider<SharedPreferencesStore> sessionsProvider,
      Provider<ScanQRUseCase> scanQRUseCaseProvider,
      Provider<RoomCheckInUseCase> roomCheckInUseCaseProvider,
      Provider<DeskCheckInUseCase> deskCheckInUseCaseProvider,
      Provider<GetRoomByIdUseCase> getRoomByIdUseCaseProvider,
      Provider<GetDeskDetailByIdUseCase> getDeskByIdUseCaseProvider,
      Provider<WayFinderRoomBookingUseCase> wayFinderRoomBookingUseCaseProvider,
      Provider<WayFinderDeskBookingUseCase> wayFinderDeskBookingUseCaseProvider,
      Provider<GetRoomReservationByQRUseCase> getRoomReservationByQRUseCaseProvider) {
    this.sessionsProvider = sessionsProvider;
    this.scanQRUseCaseProvider = scanQRUseCaseProvider;
    this.roomCheckInUseCaseProvider = roomCheckInUseCaseProvider;
    this.deskCheckInUseCaseProvider = deskCheckInUseCaseProvider;
    this.getRoomByIdUseCaseProvider = getRoomByIdUseCaseProvider;
    this.getDeskByIdUseCaseProvider = getDeskByIdUseCaseProvider;
    this.wayFinderRoomBookingUseCaseProvider = wayFinderRoomBookingUseCaseProvider;
    this.wayFinderDeskBookingUseCaseProvider = wayFinderDeskBookingUseCaseProvider;
    this.getRoomReservationByQRUseCaseProvider = getRoomReservationByQRUseCaseProvider;
  }

  @Override
  public ScanViewModel get() {
    // Resolves all nine providers left to right on every call. A change to ScanViewModel's
    // constructor must be mirrored here, in create's parameters and in newInstance.
    return newInstance(sessionsProvider.get(), scanQRUseCaseProvider.get(), roomCheckInUseCaseProvider.get(), deskCheckInUseCaseProvider.get(), getRoomByIdUseCaseProvider.get(), getDeskByIdUseCaseProvider.get(), wayFinderRoomBookingUseCaseProvider.get(), wayFinderDeskBookingUseCaseProvider.get(), getRoomReservationByQRUseCaseProvider.get());
  }

  /**
   * Only wraps the given providers in a new factory; none of them is resolved here.
   */
  public static ScanViewModel_Factory create(Provider<SharedPreferencesStore> sessionsProvider,
      Provider<ScanQRUseCase> scanQRUseCaseProvider,
      Provider<RoomCheckInUseCase> roomCheckInUseCaseProvider,
      Provider<DeskCheckInUseCase> deskCheckInUseCaseProvider,
      Provider<GetRoomByIdUseCase> getRoomByIdUseCaseProvider,
      Provider<GetDeskDetailByIdUseCase> getDeskByIdUseCaseProvider,
      Provider<WayFinderRoomBookingUseCase> wayFinderRoomBookingUseCaseProvider,
      Provider<WayFinderDeskBookingUseCase> wayFinderDeskBookingUseCaseProvider,
      Provider<GetRoomReservationByQRUseCase> getRoomReservationByQRUseCaseProvider) {
    return new ScanViewModel_Factory(sessionsProvider, scanQRUseCaseProvider, roomCheckInUseCaseProvider, deskCheckInUseCaseProvider, getRoomByIdUseCaseProvider, getDeskByIdUseCaseProvider, wayFinderRoomBookingUseCaseProvider, wayFinderDeskBookingUseCaseProvider, getRoomReservationByQRUseCaseProvider);
  }

  /**
   * Skips the providers entirely: callers pass the nine dependencies directly, and get() uses this
   * same path.
   */
  public static ScanViewModel newInstance(SharedPreferencesStore sessions,
      ScanQRUseCase scanQRUseCase, RoomCheckInUseCase roomCheckInUseCase,
      DeskCheckInUseCase deskCheckInUseCase, GetRoomByIdUseCase getRoomByIdUseCase,
      GetDeskDetailByIdUseCase getDeskByIdUseCase,
      WayFinderRoomBookingUseCase wayFinderRoomBookingUseCase,
      WayFinderDeskBookingUseCase wayFinderDeskBookingUseCase,
      GetRoomReservationByQRUseCase getRoomReservationByQRUseCase) {
    return new ScanViewModel(sessions, scanQRUseCase, roomCheckInUseCase, deskCheckInUseCase, getRoomByIdUseCase, getDeskByIdUseCase, wayFinderRoomBookingUseCase, wayFinderDeskBookingUseCase, getRoomReservationByQRUseCase);
  }
}
