/*
 * Builds every screen view model on demand from dependencies held by an AppComponent. The
 * constructor stores the AppComponent and then creates 51 index-tagged providers.
 * getHiltViewModelMap hands those providers out keyed by class name, so nothing is built until a
 * caller invokes get() on one. Each get() switches on its index, builds fresh use-case objects
 * around repositories, sessions and decoders fetched from the AppComponent, and passes them to a
 * new view model. The static provide helpers and createDeskBookingHelper let several cases build
 * the same kind of dependency the same way.
 */
package app.di;

import com.google.common.collect.ImmutableMap;

import app.datetime.DateTimeHelper;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.AuthRepositoryHolder;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.ConfirmResetPassUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.GetOrganizationsByCompanyAliasUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.GetOrganizationsByEmailUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.LoginByEmailUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.LoginBySSOUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.LogoutUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.SendResetPassLinkUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.SendResetPasswordUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.VerifyCodeLoginUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.VerifyPuzzleUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.auth.VerifyResendCodeLoginUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.desk.GetDeskDetailUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.feedback.FeedbackUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.floor.GetFloorDetailUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.DeleteRoomReservationUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.EndRoomReservationUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.ExtendRoomReservationUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetDeskReservationsUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetRoomReservationDetailUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.SortAndGroupReservationByDateUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.DisablePassExpRemainderUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.PatchUserUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.ResendVerifyCodeUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.ResetPassUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.UpdateLinkEmailUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.UpdateUserProfileUseCase;
import io.solrerio.conferencingbooking.legacy.domain.usecase.user.VerifyUpdateLinkEmailUseCase;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.AuthViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.CommonViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskDetailViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskGroupViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FeedbackViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.HomeViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.MaintenanceViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.NewsFeedViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.NotificationViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.OrganizationViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.QrViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationProfileViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomReservationDetailViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomReservationEditViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.UserViewModel;
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.WorkflowViewModel;
import io.solrerio.conferencingbooking.legacy.ui.views.splash.SplashViewModel;
import io.solrerio.conferencingbooking.presentation.MainViewModel;
import io.solrerio.conferencingbooking.presentation.NavigationViewModel;
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationViewModel;
import io.solrerio.conferencingbooking.presentation.deskreservation.QuickbookDeskViewModel;
import io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.BookADeskOptionsViewModel;
import io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.BookADeskViewModel;
import io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile.DeskReservationProfileViewModel;
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditDeskReservationProfileViewModel;
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.ProfileAViewModel;
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.CustomLocationAndTimeViewModel;
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.DeskReservationGroupListViewModel;
import io.solrerio.conferencingbooking.presentation.login.LoginViewModel;
import io.solrerio.conferencingbooking.presentation.me.MeViewModel;
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalViewModel;
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationDeskViewModel;
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.MyRoomReservationViewModel;
import io.solrerio.conferencingbooking.presentation.roomdetail.RoomDetailViewModel;
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationViewModel;
import io.solrerio.conferencingbooking.presentation.roomreservation.FindRoomViewModel;
import io.solrerio.conferencingbooking.presentation.roomreservation.QuickBookRoomViewModel;
import io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationViewModel;
import io.solrerio.conferencingbooking.presentation.scan.ScanViewModel;
import io.solrerio.conferencingbooking.presentation.schedule.RoomItemActionViewModel;
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleViewModel;
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskViewModel;
import io.solrerio.conferencingbooking.presentation.space.room.EventCalendarViewModel;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailViewModel;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomViewModel;
import io.solrerio.domain.usecase.ActionApprovalReservationUseCase;
import io.solrerio.domain.usecase.CreateDeskReservationUseCase;
import io.solrerio.domain.usecase.CreateORUpdateReservationProfileUseCase;
import io.solrerio.domain.usecase.CreateRoomReservationUseCase;
import io.solrerio.domain.usecase.DeleteRoomReservationsUseCase;
import io.solrerio.domain.usecase.DeleteTokenUseCase;
import io.solrerio.domain.usecase.DeskBookableDateUseCase;
import io.solrerio.domain.usecase.DeskBookingUseCase;
import io.solrerio.domain.usecase.DeskCheckInUseCase;
import io.solrerio.domain.usecase.EndORDeleteDeskReservation;
import io.solrerio.domain.usecase.EndRoomReservationsUseCase;
import io.solrerio.domain.usecase.ExtendDeskReservationsUseCase;
import io.solrerio.domain.usecase.ExtendRoomReservationsUseCase;
import io.solrerio.domain.usecase.FindColleagueUseCase;
import io.solrerio.domain.usecase.GetAllRoomByFilterUseCase;
import io.solrerio.domain.usecase.GetAvailableDeskListUseCase;
import io.solrerio.domain.usecase.GetAvailableRoomUseCase;
import io.solrerio.domain.usecase.GetBookingApprovalByStatusUseCase;
import io.solrerio.domain.usecase.GetBuildingByIdUseCase;
import io.solrerio.domain.usecase.GetDeskDetailByIdUseCase;
import io.solrerio.domain.usecase.GetDeskGroupByIdUseCase;
import io.solrerio.domain.usecase.GetDeskGroupListUseCase;
import io.solrerio.domain.usecase.GetDeskGroupWithAvailabilityUseCase;
import io.solrerio.domain.usecase.GetDeskListByGroupUseCase;
import io.solrerio.domain.usecase.GetDeskProfileByBuildingIdUseCase;
import io.solrerio.domain.usecase.GetDeskReservationProfileUseCase;
import io.solrerio.domain.usecase.GetFloorByBuildingUseCase;
import io.solrerio.domain.usecase.GetFloorByIdUseCase;
import io.solrerio.domain.usecase.GetIsRemindRatingUseCase;
import io.solrerio.domain.usecase.GetPastRoomReservationsUseCase;
import io.solrerio.domain.usecase.GetRoomAmenitiesUseCase;
import io.solrerio.domain.usecase.GetRoomByIdUseCase;
import io.solrerio.domain.usecase.GetRoomParticipantsUseCase;
import io.solrerio.domain.usecase.GetRoomReservationByQRUseCase;
import io.solrerio.domain.usecase.GetRoomReservationsUseCase;
import io.solrerio.domain.usecase.GetUserProfileUseCase;
import io.solrerio.domain.usecase.GetWeeklyReservationCountUseCase;
import io.solrerio.domain.usecase.RemindRatingLaterUseCase;
import io.solrerio.domain.usecase.RoomCheckInUseCase;
import io.solrerio.domain.usecase.SubmitRatingFeedbackUseCase;
import io.solrerio.domain.usecase.UpdateProfilePictureUseCase;
import io.solrerio.domain.usecase.UpdateRoomReservationUseCase;
import io.solrerio.domain.usecase.UpdateTokenUseCase;
import io.solrerio.domain.usecase.WayFinderDeskBookingUseCase;
import io.solrerio.domain.usecase.WayFinderRoomBookingUseCase;

/**
 * Holds one switching provider per view model, plus a map from each view model's fully qualified
 * class name to its provider. All providers share this module and reach every dependency through
 * its appComponent. Adding a view model takes four matching edits: a field, an index in
 * initialize(), a case in ViewModelSwitchingProvider.get(), and a map entry in
 * getHiltViewModelMap().
 */
public final class ViewModelFactoriesModule extends ViewComponentBase {
    /**
     * Source of every repository, session and shared use case that the providers read. It must be
     * set before initialize() runs, since each provider copies this reference when it is created.
     */
    public final AppComponent appComponent;

    /**
     * Each provider field is assigned once in initialize(), with an index equal to its position in
     * this list: 0 for this one, up to 50 for workflowViewModel. The fields are raw types, so only
     * the unchecked cast inside get() decides which class a provider returns. Fields, indices and
     * map entries are kept in the same order by simple class name, which makes a mismatch easy to
     * spot.
     */
    public ViewModelSwitchingProvider authViewModel;

    public ViewModelSwitchingProvider bookADeskOptionsViewModel;

    public ViewModelSwitchingProvider bookADeskViewModel;

    public ViewModelSwitchingProvider bookingApprovalViewModel;

    public ViewModelSwitchingProvider buildingViewModel;

    public ViewModelSwitchingProvider chooseLocationViewModel;

    public ViewModelSwitchingProvider commonViewModel;

    public ViewModelSwitchingProvider createRoomReservationViewModel;

    public ViewModelSwitchingProvider customLocationAndTimeViewModel;

    public ViewModelSwitchingProvider deskDetailViewModel;

    public ViewModelSwitchingProvider deskGroupViewModel;

    public ViewModelSwitchingProvider deskReservationGroupListViewModel;

    public ViewModelSwitchingProvider deskReservationProfileViewModel;

    public ViewModelSwitchingProvider deskReservationViewModel;

    public ViewModelSwitchingProvider deskViewModel;

    public ViewModelSwitchingProvider editDeskReservationProfileViewModel;

    public ViewModelSwitchingProvider eventCalendarViewModel;

    public ViewModelSwitchingProvider feedbackViewModel;

    public ViewModelSwitchingProvider findRoomViewModel;

    public ViewModelSwitchingProvider floorViewModel;

    /**
     * Index 20. Its case builds the legacy GetRoomReservationsUseCase and
     * GetDeskReservationsUseCase on reservationRepository. It does not use the newer classes of
     * similar names that back the schedule screen.
     */
    public ViewModelSwitchingProvider homeViewModel;

    public ViewModelSwitchingProvider loginViewModel;

    public ViewModelSwitchingProvider mainViewModel;

    public ViewModelSwitchingProvider maintenanceViewModel;

    public ViewModelSwitchingProvider meViewModel;

    public ViewModelSwitchingProvider myRoomReservationViewModel;

    public ViewModelSwitchingProvider navigationViewModel;

    public ViewModelSwitchingProvider newsFeedViewModel;

    public ViewModelSwitchingProvider notificationViewModel;

    public ViewModelSwitchingProvider organizationViewModel;

    public ViewModelSwitchingProvider profileAViewModel;

    public ViewModelSwitchingProvider qrViewModel;

    /**
     * Index 32, for QuickBookRoomViewModel. The next field, quickbookDeskViewModel, spells "book"
     * in lower case and maps to QuickbookDeskViewModel at index 33, so the two names are easy to
     * swap when editing the switch or the map.
     */
    public ViewModelSwitchingProvider quickBookRoomViewModel;

    public ViewModelSwitchingProvider quickbookDeskViewModel;

    public ViewModelSwitchingProvider reservationDeskViewModel;

    public ViewModelSwitchingProvider reservationProfileViewModel;

    public ViewModelSwitchingProvider reservationViewModel;

    public ViewModelSwitchingProvider roomDetailViewModel;

    public ViewModelSwitchingProvider roomItemActionViewModel;

    public ViewModelSwitchingProvider roomReservationDetailViewModel;

    public ViewModelSwitchingProvider roomReservationEditViewModel;

    public ViewModelSwitchingProvider roomViewModel;

    public ViewModelSwitchingProvider scanViewModel;

    public ViewModelSwitchingProvider scheduleViewModel;

    /**
     * Index 44, for SpaceDeskLegacyViewModel from the legacy package. spaceDeskViewModel below is
     * index 45 and builds the newer SpaceDeskViewModel from an entirely different set of use
     * cases.
     */
    public ViewModelSwitchingProvider spaceDeskLegacyViewModel;

    public ViewModelSwitchingProvider spaceDeskViewModel;

    public ViewModelSwitchingProvider spaceRoomDetailViewModel;

    public ViewModelSwitchingProvider spaceRoomViewModel;

    public ViewModelSwitchingProvider splashViewModel;

    public ViewModelSwitchingProvider userViewModel;

    /**
     * Index 50, the highest in use. A new provider would take 51, and the expected size passed to
     * the map builder would rise with it.
     */
    public ViewModelSwitchingProvider workflowViewModel;

    /**
     * Creates only the 51 providers. No view model, use case or DateTimeHelper is constructed
     * until a provider's get() is called.
     */
    public ViewModelFactoriesModule(AppComponent appComponent,
        ActivityRetainedComponent activityRetainedComponent) {
        // Assigned first because initialize() passes this field into every provider. Reversing the
        // two lines would hand each provider a null AppComponent, and any case that reads the
        // provider's own appComponent field would then throw NullPointerException.
        this.appComponent = appComponent;


        // After this returns, every provider field is non-null. getHiltViewModelMap depends on
        // that, since Guava's ImmutableMap builder rejects null values with a
        // NullPointerException.
        initialize();
    }


    /**
     * Each provider's index must equal the case in ViewModelSwitchingProvider.get() that builds
     * the matching class; the field name alone does not tie them together. For example, giving
     * buildingViewModel index 3 instead of 4 would make it build a BookingApprovalViewModel. That
     * only surfaces as a ClassCastException where the result is used as a BuildingViewModel.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
        // Every provider created here gets this module's AppComponent and this module. So inside
        // get(), the provider's appComponent field and viewModelComponent.appComponent name the
        // same object, and cases may mix the two freely.
        this.authViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 0);
        this.bookADeskOptionsViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 1);
        this.bookADeskViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 2);
        this.bookingApprovalViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 3);
        this.buildingViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 4);
        this.chooseLocationViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 5);
        this.commonViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 6);
        this.createRoomReservationViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 7);
        this.customLocationAndTimeViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 8);
        this.deskDetailViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 9);
        this.deskGroupViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 10);
        this.deskReservationGroupListViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 11);
        this.deskReservationProfileViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 12);
        this.deskReservationViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 13);
        this.deskViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 14);
        this.editDeskReservationProfileViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 15);
        this.eventCalendarViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 16);
        this.feedbackViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 17);
        this.findRoomViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 18);
        this.floorViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 19);
        this.homeViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 20);
        this.loginViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 21);
        this.mainViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 22);
        this.maintenanceViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 23);
        this.meViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 24);
        this.myRoomReservationViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 25);
        this.navigationViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 26);
        this.newsFeedViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 27);
        this.notificationViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 28);
        this.organizationViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 29);
        this.profileAViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 30);
        this.qrViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 31);
        this.quickBookRoomViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 32);
        this.quickbookDeskViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 33);
        this.reservationDeskViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 34);
        this.reservationProfileViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 35);
        this.reservationViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 36);
        this.roomDetailViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 37);
        this.roomItemActionViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 38);
        this.roomReservationDetailViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 39);
        this.roomReservationEditViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 40);
        this.roomViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 41);
        this.scanViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 42);
        this.scheduleViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 43);
        this.spaceDeskLegacyViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 44);
        this.spaceDeskViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 45);
        this.spaceRoomDetailViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 46);
        this.spaceRoomViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 47);
        this.splashViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 48);
        this.userViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 49);
        // Index 50 is the last one get() handles before its default branch.
        this.workflowViewModel = new ViewModelSwitchingProvider<>(appComponent, this, 50);
    }


    // Maps each view model class name to the provider that creates it.
    @Override
    @SuppressWarnings("unchecked")
    public final ImmutableMap getHiltViewModelMap() {
        // The 51 passed to builderWithExpectedSize is only a capacity hint, so a forgotten put()
        // is not caught here. buildOrThrow does throw IllegalArgumentException if two put() calls
        // share a key. Keys are literal strings that must equal each class's fully qualified name;
        // a renamed or moved view model needs its key edited by hand, because the compiler will
        // not flag a stale string. Values are the providers themselves, so building this map
        // constructs no view model.
        return ImmutableMap.builderWithExpectedSize(51).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.AuthViewModel", authViewModel).put("io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.BookADeskOptionsViewModel", bookADeskOptionsViewModel).put("io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.BookADeskViewModel", bookADeskViewModel).put("io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalViewModel", bookingApprovalViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel", buildingViewModel).put("io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationViewModel", chooseLocationViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.CommonViewModel", commonViewModel).put("io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationViewModel", createRoomReservationViewModel).put("io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.CustomLocationAndTimeViewModel", customLocationAndTimeViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskDetailViewModel", deskDetailViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskGroupViewModel", deskGroupViewModel).put("io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.DeskReservationGroupListViewModel", deskReservationGroupListViewModel).put("io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile.DeskReservationProfileViewModel", deskReservationProfileViewModel).put("io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationViewModel", deskReservationViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel", deskViewModel).put("io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditDeskReservationProfileViewModel", editDeskReservationProfileViewModel).put("io.solrerio.conferencingbooking.presentation.space.room.EventCalendarViewModel", eventCalendarViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.FeedbackViewModel", feedbackViewModel).put("io.solrerio.conferencingbooking.presentation.roomreservation.FindRoomViewModel", findRoomViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel", floorViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.HomeViewModel", homeViewModel).put("io.solrerio.conferencingbooking.presentation.login.LoginViewModel", loginViewModel).put("io.solrerio.conferencingbooking.presentation.MainViewModel", mainViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.MaintenanceViewModel", maintenanceViewModel).put("io.solrerio.conferencingbooking.presentation.me.MeViewModel", meViewModel).put("io.solrerio.conferencingbooking.presentation.me.myreservation.room.MyRoomReservationViewModel", myRoomReservationViewModel).put("io.solrerio.conferencingbooking.presentation.NavigationViewModel", navigationViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.NewsFeedViewModel", newsFeedViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.NotificationViewModel", notificationViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.OrganizationViewModel", organizationViewModel).put("io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.ProfileAViewModel", profileAViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.QrViewModel", qrViewModel).put("io.solrerio.conferencingbooking.presentation.roomreservation.QuickBookRoomViewModel", quickBookRoomViewModel).put("io.solrerio.conferencingbooking.presentation.deskreservation.QuickbookDeskViewModel", quickbookDeskViewModel).put("io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationDeskViewModel", reservationDeskViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationProfileViewModel", reservationProfileViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel", reservationViewModel).put("io.solrerio.conferencingbooking.presentation.roomdetail.RoomDetailViewModel", roomDetailViewModel).put("io.solrerio.conferencingbooking.presentation.schedule.RoomItemActionViewModel", roomItemActionViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomReservationDetailViewModel", roomReservationDetailViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomReservationEditViewModel", roomReservationEditViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomViewModel", roomViewModel).put("io.solrerio.conferencingbooking.presentation.scan.ScanViewModel", scanViewModel).put("io.solrerio.conferencingbooking.presentation.schedule.ScheduleViewModel", scheduleViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel", spaceDeskLegacyViewModel).put("io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskViewModel", spaceDeskViewModel).put("io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailViewModel", spaceRoomDetailViewModel).put("io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomViewModel", spaceRoomViewModel).put("io.solrerio.conferencingbooking.legacy.ui.views.splash.SplashViewModel", splashViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.UserViewModel", userViewModel).put("io.solrerio.conferencingbooking.legacy.ui.viewmodels.WorkflowViewModel", workflowViewModel).buildOrThrow();
    }


    /**
     * Returns an empty immutable map, so the assisted map contributes no entries. Every view model
     * listed here is reachable only through getHiltViewModelMap.
     */
    @Override
    public final ImmutableMap getHiltViewModelAssistedMap() {
        return ImmutableMap.of();
    }


    /**
     * Returns a new DateTimeHelper on each call, built from whatever appComponent.sessions.get()
     * returns at that moment. Cases 2, 12, 13, 18, 33 and 43 call it. Case 43 calls it twice, so
     * its ScheduleViewModel and the DeskBookableDateUseCase passed to it hold two separate helper
     * objects.
     */
    public final DateTimeHelper createDeskBookingHelper() {
        return new DateTimeHelper(appComponent.sessions.get());
    }


    /**
     * The provide helpers are static and take the module as an argument. That lets the nested
     * static provider class reach them through its viewModelComponent field. Each call builds a
     * new use case rather than returning a stored one.
     */
    public static GetDeskReservationProfileUseCase provideDeskReservationProfileUseCase(
        ViewModelFactoriesModule viewModelFactoriesModule) {
        // Wraps userRepository, the same repository provideUserProfileUseCase reads. Used by cases
        // 1, 11, 12 and 15.
        return new GetDeskReservationProfileUseCase(viewModelFactoriesModule.appComponent.userRepository.get());
    }


    /**
     * Used by cases 5, 18, 30, 45 and 47. This helper and provideFloorByIdUseCase both wrap
     * buildingInfoRepository and differ only in the use-case class they build.
     */
    public static GetFloorByBuildingUseCase provideFloorByBuildingUseCase(
        ViewModelFactoriesModule viewModelFactoriesModule) {
        return new GetFloorByBuildingUseCase(viewModelFactoriesModule.appComponent.buildingInfoRepository.get());
    }


    /**
     * Used by cases 1, 2, 8, 13 and 46, all screens that look up a single floor rather than list a
     * building's floors.
     */
    public static GetFloorByIdUseCase provideFloorByIdUseCase(ViewModelFactoriesModule viewModelFactoriesModule) {
        return new GetFloorByIdUseCase(viewModelFactoriesModule.appComponent.buildingInfoRepository.get());
    }


    /**
     * The most widely called helper, used by eleven cases: 5, 8, 11, 12, 16, 18, 21, 22, 24, 43
     * and 48. Each of those view models receives its own GetUserProfileUseCase instance.
     */
    public static GetUserProfileUseCase provideUserProfileUseCase(ViewModelFactoriesModule viewModelFactoriesModule) {
        return new GetUserProfileUseCase(viewModelFactoriesModule.appComponent.userRepository.get());
    }

    /**
     * One class stands in for 51 provider types: the index fixed at construction selects which
     * constructor call get() runs. A provider keeps no built view model, so each get() returns a
     * new instance, along with new use cases created for it.
     */
    public static final class ViewModelSwitchingProvider<T> implements javax.inject.Provider<T> {
        /**
         * Read directly by cases that take ready-made shared objects such as sessions, grouped use
         * cases or qrCodeDecoder. initialize() sets it to the same instance as
         * viewModelComponent.appComponent.
         */
        public final AppComponent appComponent;

        /**
         * Gives access to the module's static helpers and createDeskBookingHelper(). Use cases
         * built inside get() reach their repositories through viewModelComponent.appComponent.
         */
        public final ViewModelFactoriesModule viewModelComponent;

        /**
         * Must be in the range 0 to 50 for providers to build anything; any other value reaches
         * the default branch of get(). It is final, so a provider never changes which view model
         * it builds.
         */
        public final int providerIndex;

        /**
         * Only stores its arguments; all construction work is deferred to get().
         */
        public ViewModelSwitchingProvider(AppComponent appComponent, ViewModelFactoriesModule viewModelComponent,
            int providerIndex) {
            this.appComponent = appComponent;
            this.viewModelComponent = viewModelComponent;
            this.providerIndex = providerIndex;
        }

        // Creates the view model that belongs to this provider's index.
        @Override
        @SuppressWarnings("unchecked")
        public final T get() {
            // Each case returns directly, so no case falls through to the next. Repository fields
            // are read with .get() once per use case, so a single view model may trigger several
            // get() calls on the same repository provider.
            switch (providerIndex) {
                // All five arguments wrap authRepository, each through its own
                // authRepository.get() call. LogoutUseCase here is the imported legacy auth class.
                // Case 24 builds the io.solrerio.domain.usecase LogoutUseCase, which wraps
                // approvalDataRepository instead.
                case 0: {
                    return (T) new AuthViewModel(new SendResetPassLinkUseCase(viewModelComponent.appComponent.authRepository.get()), new LogoutUseCase(viewModelComponent.appComponent.authRepository.get()), new VerifyPuzzleUseCase(viewModelComponent.appComponent.authRepository.get()), new AuthRepositoryHolder(viewModelComponent.appComponent.authRepository.get()), new ConfirmResetPassUseCase(viewModelComponent.appComponent.authRepository.get()));
                }

                // Takes sessions through the provider's own appComponent field and the two lookups
                // through module helpers. Both routes lead to the same AppComponent.
                case 1: {
                    return (T) new BookADeskOptionsViewModel(appComponent.sessions.get(), provideDeskReservationProfileUseCase(viewModelComponent), provideFloorByIdUseCase(viewModelComponent));
                }

                // Receives sessions twice: directly, and inside DeskBookingUseCase.
                // CreateDeskReservationUseCase wraps roomReservationDataSource here, as it does in
                // cases 13 and 45. The DateTimeHelper comes first in the argument list, the same
                // order as case 12.
                case 2: {
                    return (T) new BookADeskViewModel(viewModelComponent.createDeskBookingHelper(), appComponent.sessions.get(), appComponent.getBuildingListUseCase.get(), provideFloorByIdUseCase(viewModelComponent), new GetDeskGroupWithAvailabilityUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new GetAvailableDeskListUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new CreateDeskReservationUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new DeskBookingUseCase(viewModelComponent.appComponent.sessions.get()));
                }

                // Both use cases wrap approvalRepository. Case 25 builds its own
                // ActionApprovalReservationUseCase the same way, so each screen gets a separate
                // use-case object.
                case 3: {
                    return (T) new BookingApprovalViewModel(new GetBookingApprovalByStatusUseCase(viewModelComponent.appComponent.approvalRepository.get()), new ActionApprovalReservationUseCase(viewModelComponent.appComponent.approvalRepository.get()));
                }

                // Like several legacy view models, it takes a grouped use-case object and
                // qrCodeDecoder ready-made from appComponent. No use case is created in this case.
                case 4: {
                    return (T) new BuildingViewModel(appComponent.sessions.get(), appComponent.buildingUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Builds GetRoomAmenitiesUseCase on buildingInfoRepository directly rather than
                // through a helper. Cases 45 and 47 repeat the same construction.
                case 5: {
                    return (T) new ChooseLocationViewModel(appComponent.sessions.get(), provideUserProfileUseCase(viewModelComponent), appComponent.getBuildingListUseCase.get(), provideFloorByBuildingUseCase(viewModelComponent), new GetRoomAmenitiesUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()));
                }

                // Built only from four objects taken from appComponent, so no use case is
                // constructed here.
                case 6: {
                    return (T) new CommonViewModel(appComponent.notificationUseCases.get(), appComponent.newsFeedUseCases.get(), appComponent.deviceUseCases.get(), appComponent.sessions.get());
                }

                // GetRoomParticipantsUseCase here is the imported io.solrerio.domain.usecase class
                // on roomReservationDataSource. Case 40 needs the legacy class of the same name
                // and spells it out in full.
                case 7: {
                    return (T) new CreateRoomReservationViewModel(new GetRoomParticipantsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()));
                }

                // GetDeskGroupListUseCase wraps buildingInfoRepository. Cases 30 and 45 build the
                // same class the same way.
                case 8: {
                    return (T) new CustomLocationAndTimeViewModel(appComponent.sessions.get(), provideUserProfileUseCase(viewModelComponent), new GetDeskGroupListUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), provideFloorByIdUseCase(viewModelComponent));
                }

                // deskRepository and floorRepository are read by no other case in this switch.
                // Both use cases here are legacy classes.
                case 9: {
                    return (T) new DeskDetailViewModel(appComponent.sessions.get(), new GetDeskDetailUseCase(viewModelComponent.appComponent.deskRepository.get()), new GetFloorDetailUseCase(viewModelComponent.appComponent.floorRepository.get()));
                }

                // Takes the grouped deskGroupUseCases and qrCodeDecoder from appComponent. The
                // same deskGroupUseCases object is also handed to case 44.
                case 10: {
                    return (T) new DeskGroupViewModel(appComponent.deskGroupUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Both use cases wrap userRepository: one reads the user profile and the other the
                // desk reservation profile.
                case 11: {
                    return (T) new DeskReservationGroupListViewModel(appComponent.sessions.get(), provideUserProfileUseCase(viewModelComponent), provideDeskReservationProfileUseCase(viewModelComponent));
                }

                // The DateTimeHelper comes before sessions here, while cases 13, 18, 33 and 43
                // pass sessions first. Keep each argument list in the order its own constructor
                // expects.
                case 12: {
                    return (T) new DeskReservationProfileViewModel(viewModelComponent.createDeskBookingHelper(), appComponent.sessions.get(), provideUserProfileUseCase(viewModelComponent), provideDeskReservationProfileUseCase(viewModelComponent));
                }

                // GetDeskGroupByIdUseCase is built only in this case. Reservation creation goes
                // through CreateDeskReservationUseCase on roomReservationDataSource.
                case 13: {
                    return (T) new DeskReservationViewModel(appComponent.sessions.get(), viewModelComponent.createDeskBookingHelper(), new GetAvailableDeskListUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new GetDeskGroupByIdUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), provideFloorByIdUseCase(viewModelComponent), new CreateDeskReservationUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()));
                }

                // DeskViewModel and ReservationProfileViewModel in case 35 both receive
                // appComponent.deskUseCases.
                case 14: {
                    return (T) new DeskViewModel(appComponent.deskUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Needs only sessions and the desk reservation profile lookup, which wraps
                // userRepository.
                case 15: {
                    return (T) new EditDeskReservationProfileViewModel(appComponent.sessions.get(), provideDeskReservationProfileUseCase(viewModelComponent));
                }

                // GetRoomReservationsUseCase here is the imported io.solrerio.domain.usecase class
                // on roomReservationDataSource. It is not the fully qualified legacy one used in
                // case 20.
                case 16: {
                    return (T) new EventCalendarViewModel(appComponent.sessions.get(), provideUserProfileUseCase(viewModelComponent), new GetAllRoomByFilterUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new GetRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()));
                }

                // feedbackRepository is read only in this case.
                case 17: {
                    return (T) new FeedbackViewModel(new FeedbackUseCase(viewModelComponent.appComponent.feedbackRepository.get()));
                }

                // Passes sessions, then a new DateTimeHelper, then the profile, building and floor
                // lookups. GetAvailableRoomUseCase on roomReservationDataSource is built only
                // here.
                case 18: {
                    return (T) new FindRoomViewModel(appComponent.sessions.get(), viewModelComponent.createDeskBookingHelper(), provideUserProfileUseCase(viewModelComponent), appComponent.getBuildingListUseCase.get(), provideFloorByBuildingUseCase(viewModelComponent), new GetAvailableRoomUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()));
                }

                // Takes the grouped floorUseCases and qrCodeDecoder from appComponent. The same
                // floorUseCases object is also handed to case 44.
                case 19: {
                    return (T) new FloorViewModel(appComponent.floorUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Every use case here is a legacy class on reservationRepository, apart from
                // SortAndGroupReservationByDateUseCase, which wraps sessions. Case 43, by
                // contrast, takes its desk reservation use case ready-made from appComponent.
                case 20: {
                    // This GetRoomReservationsUseCase is written out in full because the name
                    // already refers to the io.solrerio.domain.usecase class imported above. The
                    // legacy class reads from reservationRepository instead of
                    // roomReservationDataSource.
                    return (T) new HomeViewModel(appComponent.sessions.get(), new GetDeskReservationsUseCase(viewModelComponent.appComponent.reservationRepository.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetRoomReservationsUseCase(viewModelComponent.appComponent.reservationRepository.get()), new SortAndGroupReservationByDateUseCase(viewModelComponent.appComponent.sessions.get()));
                }

                // Eleven arguments, nine of them use cases on authRepository.
                // UpdateUserProfileUseCase here is the imported legacy user class on
                // organizationRepository. Case 24 builds the io.solrerio.domain.usecase class of
                // the same name on userRepository.
                case 21: {
                    return (T) new LoginViewModel(appComponent.sessions.get(), new GetOrganizationsByEmailUseCase(viewModelComponent.appComponent.authRepository.get()), new GetOrganizationsByCompanyAliasUseCase(viewModelComponent.appComponent.authRepository.get()), new LoginByEmailUseCase(viewModelComponent.appComponent.authRepository.get()), new LoginBySSOUseCase(viewModelComponent.appComponent.authRepository.get()), provideUserProfileUseCase(viewModelComponent), new VerifyPuzzleUseCase(viewModelComponent.appComponent.authRepository.get()), new VerifyCodeLoginUseCase(viewModelComponent.appComponent.authRepository.get()), new VerifyResendCodeLoginUseCase(viewModelComponent.appComponent.authRepository.get()), new SendResetPasswordUseCase(viewModelComponent.appComponent.authRepository.get()), new UpdateUserProfileUseCase(viewModelComponent.appComponent.organizationRepository.get()));
                }

                // UpdateTokenUseCase wraps approvalDataRepository, the repository case 24 uses for
                // DeleteTokenUseCase and the newer LogoutUseCase.
                case 22: {
                    return (T) new MainViewModel(appComponent.sessions.get(), provideUserProfileUseCase(viewModelComponent), new GetBuildingByIdUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new UpdateTokenUseCase(viewModelComponent.appComponent.approvalDataRepository.get()));
                }

                // Needs sessions and the grouped maintenanceUseCases, both taken from
                // appComponent.
                case 23: {
                    return (T) new MaintenanceViewModel(appComponent.sessions.get(), appComponent.maintenanceUseCases.get());
                }

                // UpdateUserProfileUseCase and LogoutUseCase are fully qualified because their
                // imported simple names refer to the legacy classes used in cases 21 and 0.
                // Switching to the short names would select those other classes with their
                // different repositories. DeleteTokenUseCase and LogoutUseCase both wrap
                // approvalDataRepository.
                case 24: {
                    return (T) new MeViewModel(appComponent.sessions.get(), provideUserProfileUseCase(viewModelComponent), new io.solrerio.domain.usecase.UpdateUserProfileUseCase(viewModelComponent.appComponent.userRepository.get()), new UpdateProfilePictureUseCase(viewModelComponent.appComponent.userRepository.get()), new DeleteTokenUseCase(viewModelComponent.appComponent.approvalDataRepository.get()), new io.solrerio.domain.usecase.LogoutUseCase(viewModelComponent.appComponent.approvalDataRepository.get()));
                }

                // Mixes four use cases taken ready-made from appComponent with five built here.
                // The plural-named Delete, Extend and End classes come from
                // io.solrerio.domain.usecase and wrap roomReservationDataSource. They are not the
                // singular legacy classes on reservationRepository used in case 39.
                case 25: {
                    return (T) new MyRoomReservationViewModel(appComponent.sessions.get(), appComponent.getMyRoomReservationsUseCase.get(), new GetPastRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), appComponent.getRoomReservationsWithPaginationUseCase.get(), new DeleteRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new ExtendRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new EndRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), appComponent.getRoomApprovalListUseCase.get(), new ActionApprovalReservationUseCase(viewModelComponent.appComponent.approvalRepository.get()));
                }

                // Needs only sessions.
                case 26: {
                    return (T) new NavigationViewModel(appComponent.sessions.get());
                }

                // Takes the grouped newsFeedUseCases and qrCodeDecoder. Case 6 receives the same
                // newsFeedUseCases object.
                case 27: {
                    return (T) new NewsFeedViewModel(appComponent.newsFeedUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Takes the grouped notificationUseCases and qrCodeDecoder. Case 6 receives the
                // same notificationUseCases object.
                case 28: {
                    return (T) new NotificationViewModel(appComponent.notificationUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Built from the single grouped organizationUseCases object.
                case 29: {
                    return (T) new OrganizationViewModel(appComponent.organizationUseCases.get());
                }

                // CreateORUpdateReservationProfileUseCase is built only here and wraps
                // roomReservationDataSource. The reading side,
                // provideDeskReservationProfileUseCase, wraps userRepository.
                case 30: {
                    return (T) new ProfileAViewModel(appComponent.sessions.get(), appComponent.getBuildingListUseCase.get(), provideFloorByBuildingUseCase(viewModelComponent), new GetDeskGroupListUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new CreateORUpdateReservationProfileUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()));
                }

                // Takes the grouped qrUseCases and qrCodeDecoder, both from appComponent.
                case 31: {
                    return (T) new QrViewModel(appComponent.qrUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Takes only CreateRoomReservationUseCase. Case 37 builds its own instance of the
                // same class.
                case 32: {
                    return (T) new QuickBookRoomViewModel(new CreateRoomReservationUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()));
                }

                // Needs only sessions and a fresh DateTimeHelper.
                case 33: {
                    return (T) new QuickbookDeskViewModel(appComponent.sessions.get(), viewModelComponent.createDeskBookingHelper());
                }

                // EndORDeleteDeskReservation and ExtendDeskReservationsUseCase are built here and
                // again in case 43, each time as new objects on roomReservationDataSource. The
                // paginated desk reservation use case comes ready-made from appComponent.
                case 34: {
                    return (T) new ReservationDeskViewModel(new EndORDeleteDeskReservation(viewModelComponent.appComponent.roomReservationDataSource.get()), new ExtendDeskReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), appComponent.getDeskReservationsWithPaginationUseCase.get());
                }

                // Shares appComponent.deskUseCases with cases 14 and 44.
                case 35: {
                    return (T) new ReservationProfileViewModel(appComponent.deskUseCases.get());
                }

                // Takes the grouped reservationUseCases and qrCodeDecoder from appComponent.
                case 36: {
                    return (T) new ReservationViewModel(appComponent.reservationUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // All six use cases wrap roomReservationDataSource, each through its own get()
                // call. The plural Delete, Extend and End classes match those in cases 25 and 43.
                case 37: {
                    return (T) new RoomDetailViewModel(new EndRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new ExtendRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new UpdateRoomReservationUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new DeleteRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new CreateRoomReservationUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new GetRoomParticipantsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()));
                }

                // Has no constructor dependencies, so this case reads neither AppComponent
                // reference.
                case 38: {
                    return (T) new RoomItemActionViewModel();
                }

                // All four use cases are singular-named legacy classes on reservationRepository.
                // The plural-named classes in cases 25, 37 and 43 come from
                // io.solrerio.domain.usecase and wrap roomReservationDataSource.
                case 39: {
                    return (T) new RoomReservationDetailViewModel(new GetRoomReservationDetailUseCase(viewModelComponent.appComponent.reservationRepository.get()), new DeleteRoomReservationUseCase(viewModelComponent.appComponent.reservationRepository.get()), new ExtendRoomReservationUseCase(viewModelComponent.appComponent.reservationRepository.get()), new EndRoomReservationUseCase(viewModelComponent.appComponent.reservationRepository.get()));
                }

                case 40: {
                    // Both use cases are the legacy reservation classes, written out in full
                    // because the imported GetRoomParticipantsUseCase and
                    // UpdateRoomReservationUseCase belong to io.solrerio.domain.usecase. They must
                    // stay on reservationRepository to match this legacy view model.
                    return (T) new RoomReservationEditViewModel(new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.GetRoomParticipantsUseCase(viewModelComponent.appComponent.reservationRepository.get()), new io.solrerio.conferencingbooking.legacy.domain.usecase.reservation.UpdateRoomReservationUseCase(viewModelComponent.appComponent.reservationRepository.get()));
                }

                // Takes the grouped roomUseCases and qrCodeDecoder from appComponent.
                case 41: {
                    return (T) new RoomViewModel(appComponent.roomUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Nine dependencies from four sources. Check-in and way-finder use cases wrap
                // scanQrDataSource, the room and desk lookups wrap buildingInfoRepository, and the
                // QR reservation lookup wraps roomReservationDataSource. sessions and
                // scanQrUseCase come ready-made from appComponent.
                case 42: {
                    return (T) new ScanViewModel(appComponent.sessions.get(), appComponent.scanQrUseCase.get(), new RoomCheckInUseCase(viewModelComponent.appComponent.scanQrDataSource.get()), new DeskCheckInUseCase(viewModelComponent.appComponent.scanQrDataSource.get()), new GetRoomByIdUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new GetDeskDetailByIdUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new WayFinderRoomBookingUseCase(viewModelComponent.appComponent.scanQrDataSource.get()), new WayFinderDeskBookingUseCase(viewModelComponent.appComponent.scanQrDataSource.get()), new GetRoomReservationByQRUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()));
                }

                // The largest case, with fifteen arguments. It calls createDeskBookingHelper()
                // twice, once for the view model and once inside DeskBookableDateUseCase, giving
                // two separate helpers. Room and desk reservation actions wrap
                // roomReservationDataSource. The three rating use cases wrap userRepository.
                case 43: {
                    return (T) new ScheduleViewModel(appComponent.sessions.get(), viewModelComponent.createDeskBookingHelper(), provideUserProfileUseCase(viewModelComponent), appComponent.getMyRoomReservationsUseCase.get(), new EndRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new DeleteRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new ExtendRoomReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), appComponent.getDeskReservationsUseCase.get(), new DeskBookableDateUseCase(viewModelComponent.appComponent.sessions.get(), viewModelComponent.createDeskBookingHelper()), new EndORDeleteDeskReservation(viewModelComponent.appComponent.roomReservationDataSource.get()), new ExtendDeskReservationsUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new GetWeeklyReservationCountUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new GetIsRemindRatingUseCase(viewModelComponent.appComponent.userRepository.get()), new RemindRatingLaterUseCase(viewModelComponent.appComponent.userRepository.get()), new SubmitRatingFeedbackUseCase(viewModelComponent.appComponent.userRepository.get()));
                }

                // Takes four legacy grouped use cases and qrCodeDecoder, the same objects given to
                // cases 4, 19, 10 and 14. It shares nothing built here with SpaceDeskViewModel in
                // case 45.
                case 44: {
                    return (T) new SpaceDeskLegacyViewModel(appComponent.buildingUseCases.get(), appComponent.floorUseCases.get(), appComponent.deskGroupUseCases.get(), appComponent.deskUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Nine dependencies. GetDeskListByGroupUseCase, GetDeskProfileByBuildingIdUseCase
                // and FindColleagueUseCase are built only in this case; the first two wrap
                // buildingInfoRepository and the last wraps roomReservationDataSource.
                case 45: {
                    return (T) new SpaceDeskViewModel(appComponent.sessions.get(), appComponent.getBuildingListUseCase.get(), provideFloorByBuildingUseCase(viewModelComponent), new GetRoomAmenitiesUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new GetDeskGroupListUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new GetDeskListByGroupUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new CreateDeskReservationUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()), new GetDeskProfileByBuildingIdUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), new FindColleagueUseCase(viewModelComponent.appComponent.roomReservationDataSource.get()));
                }

                // GetAllRoomByFilterUseCase also feeds cases 16 and 47. Here it pairs with the
                // single-floor lookup rather than the floors-by-building list used in case 47.
                case 46: {
                    return (T) new SpaceRoomDetailViewModel(appComponent.sessions.get(), new GetAllRoomByFilterUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), provideFloorByIdUseCase(viewModelComponent));
                }

                // Shares the room filter, building list, floors-by-building and amenity lookups
                // with other room-search screens. Every use case in it is a new instance.
                case 47: {
                    return (T) new SpaceRoomViewModel(appComponent.sessions.get(), new GetAllRoomByFilterUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()), appComponent.getBuildingListUseCase.get(), provideFloorByBuildingUseCase(viewModelComponent), new GetRoomAmenitiesUseCase(viewModelComponent.appComponent.buildingInfoRepository.get()));
                }

                // Needs only sessions and the user profile lookup on userRepository.
                case 48: {
                    return (T) new SplashViewModel(appComponent.sessions.get(), provideUserProfileUseCase(viewModelComponent));
                }

                // Six use cases wrap organizationRepository; roomReservationUseCases and
                // qrCodeDecoder come ready-made from appComponent.
                case 49: {
                    return (T) new UserViewModel(new UpdateLinkEmailUseCase(viewModelComponent.appComponent.organizationRepository.get()), new VerifyUpdateLinkEmailUseCase(viewModelComponent.appComponent.organizationRepository.get()), new ResendVerifyCodeUseCase(viewModelComponent.appComponent.organizationRepository.get()), new PatchUserUseCase(viewModelComponent.appComponent.organizationRepository.get()), new DisablePassExpRemainderUseCase(viewModelComponent.appComponent.organizationRepository.get()), new ResetPassUseCase(viewModelComponent.appComponent.organizationRepository.get()), appComponent.roomReservationUseCases.get(), appComponent.qrCodeDecoder.get());
                }

                // Built from the single grouped reservationListUseCases object. This is the last
                // valid index.
                case 50: {
                    return (T) new WorkflowViewModel(appComponent.reservationListUseCases.get());
                }

                // Reached only by an index outside 0 to 50, which initialize() never assigns. The
                // AssertionError carries that index as its detail message.
                default: {
                    throw new AssertionError(providerIndex);
                }
            }
        }
    }
}
