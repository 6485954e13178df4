/*
 * Fragment-level injection component. Its inject methods fill fields of fragments, bottom sheets
 * and dialogs from the app component's sessions and analyticsTracker providers and from the
 * activity component's createPreferenceHelper. Fragments get view model factories by delegating to
 * the activity component, so fragment and activity view models resolve against the same app and
 * retained components. Values are obtained at injection time through a get() or a new
 * DateTimeHelper, and none is stored on this component.
 */
package app.di;

import io.solrerio.conferencingbooking.legacy.ui.BaseFragment;
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.CreateEventBottomSheet;
import io.solrerio.conferencingbooking.legacy.ui.components.bottomsheet.SpaceDeskBottomSheet;
import io.solrerio.conferencingbooking.presentation.calendar.CalendarFragment;
import io.solrerio.conferencingbooking.presentation.calendar.CalendarRoomDetailFragment;
import io.solrerio.conferencingbooking.presentation.calendar.DetailEventCalendarDialog;
import io.solrerio.conferencingbooking.presentation.calendar.RoomDetailCalendarDialog;
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationFloorplanFragment;
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationFragment;
import io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationListFragment;
import io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.CustomAndFavoritesProfileDialog;
import io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile.DeskReservationProfileFragment;
import io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditDeskReservationProfileFragment;
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.CustomLocationAndTimeFragment;
import io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.DeskReservationGroupListFragment;
import io.solrerio.conferencingbooking.presentation.login.DomainLoginFragment;
import io.solrerio.conferencingbooking.presentation.login.EmailLoginFragment;
import io.solrerio.conferencingbooking.presentation.login.OrgSelectionLoginFragment;
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalPendingFragment;
import io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalProcessedFragment;
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationsDeskActiveFragment;
import io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationsDeskPastFragment;
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomActiveFragment;
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomPastFragment;
import io.solrerio.conferencingbooking.presentation.me.myreservation.room.ReservationsRoomRequestFragment;
import io.solrerio.conferencingbooking.presentation.roomdetail.RoomDetailFragment;
import io.solrerio.conferencingbooking.presentation.roomdetail.RoomLocationFragment;
import io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationFragment;
import io.solrerio.conferencingbooking.presentation.roomreservation.FindRoomFragment;
import io.solrerio.conferencingbooking.presentation.roomreservation.QuickBookRoomFragment;
import io.solrerio.conferencingbooking.presentation.scan.DeskAvailabilityFragment;
import io.solrerio.conferencingbooking.presentation.scan.DeskAvailabilityFragment_MembersInjector;
import io.solrerio.conferencingbooking.presentation.scan.ScanFragment;
import io.solrerio.conferencingbooking.presentation.scan.ScanFragment_MembersInjector;
import io.solrerio.conferencingbooking.presentation.schedule.ScheduleFragment;
import io.solrerio.conferencingbooking.presentation.space.desk.DeskReservationBottomSheet;
import io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskFragment;
import io.solrerio.conferencingbooking.presentation.space.room.EventCalendarFragment;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceFragment;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomFragment;

/**
 * Built once per FragmentComponentBuilder.build() call. It holds no per-fragment state, so one
 * instance can inject several fragments without carrying values between them.
 */
public final class FragmentComponent extends FragmentComponentBase {

    /**
     * Supplies the sessions and analyticsTracker providers; get() is called per field, so two
     * fields in one method come from separate calls.
     */
    public final AppComponent singletonComponent;
    /**
     * The owning activity's component, used for createPreferenceHelper and for the view model
     * factory.
     */
    public final ActivityComponent activityComponent;

    /**
     * The retained component argument matches the builder's call but is not stored; retained-scope
     * objects are reached only through activityComponent.
     */
    public FragmentComponent(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public final void injectBookingApprovalProcessedFragment(BookingApprovalProcessedFragment fragment) {
        // Approval list fragments get both a formatter and sessions; the formatter wraps its own
        // sessions object from a separate provider call.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
        fragment.sessions = singletonComponent.sessions.get();
    }

    /**
     * This bottom sheet receives only the sessions object.
     */
    @Override
    public final void inject(SpaceDeskBottomSheet bottomSheet) {
        bottomSheet.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void inject(SpaceFragment fragment) {
        activityComponent.createPreferenceHelper();
    }

    /**
     * The formatter wraps sessions obtained through its own get() call. It matches the sessions
     * field only if that provider returns one shared instance.
     */
    @Override
    public final void inject(DeskReservationBottomSheet bottomSheet) {
        bottomSheet.sessions = singletonComponent.sessions.get();
        bottomSheet.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectRoomLocationFragment(RoomLocationFragment fragment) {
        singletonComponent.sessions.get();
        activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectQuickBookRoomFragment(QuickBookRoomFragment fragment) {
        singletonComponent.sessions.get();
        activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(CreateEventBottomSheet bottomSheet) {
        // Like the desk bottom sheet, this sheet is given sessions only.
        bottomSheet.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void inject() {}

    @Override
    public final void inject(SpaceDeskFragment fragment) {
        // SpaceDeskFragment gets only a formatter, and a new DateTimeHelper is built on every
        // inject call.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectRoomDetailFragment(RoomDetailFragment fragment) {
        // Room detail receives sessions and a formatter, the same pair
        // CreateRoomReservationFragment gets.
        fragment.sessions = singletonComponent.sessions.get();
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectReservationsDeskActiveFragment(ReservationsDeskActiveFragment fragment) {
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
        // Active desk reservations set the formatter first and sessions second, the same order as
        // the approval fragments.
        fragment.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void inject(CalendarRoomDetailFragment fragment) {
        singletonComponent.sessions.get();
    }

    @Override
    public final void injectFloorplanFragment(DeskReservationFloorplanFragment fragment) {
        // The floorplan fragment gets only a formatter, like the desk reservation list.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectDomainLoginFragment(DomainLoginFragment fragment) {
        // The domain, org selection and email login fragments each receive only the analytics
        // tracker, with no sessions or formatter.
        fragment.analyticsHelper = singletonComponent.analyticsTracker.get();
    }

    @Override
    public final void injectOrgSelectionLoginFragment(OrgSelectionLoginFragment fragment) {
        fragment.analyticsHelper = singletonComponent.analyticsTracker.get();
    }

    @Override
    public final void injectReservationsDeskPastFragment(ReservationsDeskPastFragment fragment) {
        // Past desk reservations receive a formatter only, unlike the active list, which also
        // receives sessions.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }


    @Override
    public final void injectProfileDialog(CustomAndFavoritesProfileDialog dialog) {
        // The profile dialog receives only a formatter, built the same way as for fragments.
        dialog.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectMainLoginFragment() {}

    @Override
    public final dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegates to the activity component, so fragment and activity view models resolve from
        // the same app and retained components and share one list of view model names.
        return activityComponent.getHiltInternalFactoryFactory();
    }

    @Override
    public final void injectReservationsRoomActiveFragment(ReservationsRoomActiveFragment fragment) {
        // Active room reservations receive only a formatter, while the active desk list also gets
        // sessions.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(DeskReservationProfileFragment fragment) {
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(ScheduleFragment fragment) {
        // ScheduleFragment's formatter is a new DateTimeHelper per inject call, not shared with
        // the activity's own dateFormatter.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectBookingApprovalPendingFragment(BookingApprovalPendingFragment fragment) {
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
        fragment.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void injectCreateRoomReservationFragment(CreateRoomReservationFragment fragment) {
        // Create room reservation sets sessions before the formatter; each field comes from a
        // separate provider call.
        fragment.sessions = singletonComponent.sessions.get();
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(BaseFragment fragment) {
        // BaseFragment mirrors BaseActivity: the analytics tracker and sessions are read from the
        // app component on every inject call.
        fragment.analyticsHelper = singletonComponent.analyticsTracker.get();
        fragment.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void injectReservationFragment(DeskReservationFragment fragment) {
        activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectReservationsRoomPastFragment(ReservationsRoomPastFragment fragment) {
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectDeskAvailabilityFragment(DeskAvailabilityFragment fragment) {
        // Goes through the generated DeskAvailabilityFragment_MembersInjector setters instead of
        // direct assignment, injecting sessions before the formatter.
        DeskAvailabilityFragment_MembersInjector.injectSessions(fragment, singletonComponent.sessions.get());
        DeskAvailabilityFragment_MembersInjector.injectDateFormatter(fragment, activityComponent.createPreferenceHelper());
    }

    @Override
    public final void injectScanFragment(ScanFragment fragment) {
        // ScanFragment receives only the formatter, also through its generated MembersInjector.
        ScanFragment_MembersInjector.injectDateFormatter(fragment, activityComponent.createPreferenceHelper());
    }

    @Override
    public final void injectReservationListFragment(DeskReservationListFragment fragment) {
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(EventCalendarFragment fragment) {
        // The event calendar fragment receives sessions only, with no formatter.
        fragment.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void inject(DeskReservationGroupListFragment fragment) {
        activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectReservationsRoomRequestFragment(ReservationsRoomRequestFragment fragment) {
        // Room reservation requests get a formatter, as do the active and past room lists.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(CalendarFragment fragment) {
        // CalendarFragment gets a formatter only, and each inject call replaces it with a new
        // DateTimeHelper.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(CustomLocationAndTimeFragment fragment) {
        // CustomLocationAndTimeFragment gets a fresh formatter per inject call and no sessions.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(EditDeskReservationProfileFragment fragment) {
        activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(SpaceRoomFragment fragment) {
        activityComponent.createPreferenceHelper();
    }

    @Override
    public final void inject(SpaceRoomDetailFragment fragment) {
        // The space room detail fragment also receives sessions only.
        fragment.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void injectFindRoomFragment(FindRoomFragment fragment) {
        // FindRoomFragment receives only a formatter, whereas CreateRoomReservationFragment also
        // receives sessions.
        fragment.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectEmailLoginFragment(EmailLoginFragment fragment) {
        fragment.analyticsHelper = singletonComponent.analyticsTracker.get();
    }

    @Override
    public final void injectMeFragment() {}

    @Override
    public final void inject(DetailEventCalendarDialog dialog) {
        // The detail dialog sets its formatter before sessions; both come from the same providers
        // the approval fragments use.
        dialog.dateFormatter = activityComponent.createPreferenceHelper();
        dialog.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void injectBookingApprovalFragment() {}

    @Override
    public final void inject(RoomDetailCalendarDialog dialog) {
        activityComponent.createPreferenceHelper();
    }

    @Override
    public final void injectMyReservationFragment() {}

    @Override
    public final void injectChooseLocationDialog() {}
}
