/*
 * Activity-scoped injection component. It fills activity fields from the app component's
 * providers, builds the view model factory that the activity and its fragments use, and creates
 * builders for fragment and view components. Every child builder receives this component plus its
 * two parents, so fragments reach the app-scope providers directly and get the date formatter
 * through createPreferenceHelper. No injected value is cached here: each injection calls get() on
 * a provider, and each formatter and factory is created anew per call.
 */
package app.di;

import com.google.common.collect.ImmutableSet;

import app.datetime.DateTimeHelper;
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity;
import io.solrerio.conferencingbooking.legacy.ui.views.emailverify.EmailVerifyActivity;
import io.solrerio.conferencingbooking.legacy.ui.views.maintenance.MaintenanceActivity;
import io.solrerio.conferencingbooking.legacy.ui.views.splash.SplashActivity;
import io.solrerio.conferencingbooking.presentation.MainActivity;
import io.solrerio.conferencingbooking.presentation.scan.ScanViewModel_HiltModules_KeyModule_ProvideFactory;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailActivity;

/**
 * One instance is made per ActivityComponentBuilder.build() call. It only stores its two parent
 * components and reads them at injection time.
 */
public final class ActivityComponent extends ActivityComponentBase {

    /**
     * Self reference handed to the fragment and view builders, so the components they build can
     * call createPreferenceHelper and getHiltInternalFactoryFactory on this activity component.
     */
    public final ActivityComponent activityComponent = this;
    /**
     * Supplies the sessions and analyticsTracker providers used by the inject methods here and in
     * child components.
     */
    public final AppComponent singletonComponent;
    /**
     * Passed on unchanged to the view model factory provider and to the child builders.
     */
    public final ActivityRetainedComponent activityRetainedComponent;

    public ActivityComponent(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Returns the view model key set together with a factory provider. Both are rebuilt on every
     * call, and fragments reuse this method through their own getHiltInternalFactoryFactory().
     */
    @Override
    public final dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Fully qualified view model class names. ImmutableSet keeps this order and drops
        // duplicates, and one entry comes from the scan key module's provide() call rather than
        // from a literal.
        ImmutableSet<String> viewModelKeys = ImmutableSet.of(
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.AuthViewModel",
                "io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.BookADeskOptionsViewModel",
                "io.solrerio.conferencingbooking.presentation.deskreservation.bookadesk.BookADeskViewModel",
                "io.solrerio.conferencingbooking.presentation.me.bookingapproval.BookingApprovalViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.BuildingViewModel",
                "io.solrerio.conferencingbooking.presentation.roomreservation.dialog.ChooseLocationViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.CommonViewModel",
                "io.solrerio.conferencingbooking.presentation.roomreservation.CreateRoomReservationViewModel",
                "io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.CustomLocationAndTimeViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskDetailViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskGroupViewModel",
                "io.solrerio.conferencingbooking.presentation.deskreservation.locationandtime.DeskReservationGroupListViewModel",
                "io.solrerio.conferencingbooking.presentation.deskreservation.deskreservationprofile.DeskReservationProfileViewModel",
                "io.solrerio.conferencingbooking.presentation.deskreservation.DeskReservationViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.DeskViewModel",
                "io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.EditDeskReservationProfileViewModel",
                "io.solrerio.conferencingbooking.presentation.space.room.EventCalendarViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.FeedbackViewModel",
                "io.solrerio.conferencingbooking.presentation.roomreservation.FindRoomViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.FloorViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.HomeViewModel",
                "io.solrerio.conferencingbooking.presentation.login.LoginViewModel",
                "io.solrerio.conferencingbooking.presentation.MainViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.MaintenanceViewModel",
                "io.solrerio.conferencingbooking.presentation.me.MeViewModel",
                "io.solrerio.conferencingbooking.presentation.me.myreservation.room.MyRoomReservationViewModel",
                "io.solrerio.conferencingbooking.presentation.NavigationViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.NewsFeedViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.NotificationViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.OrganizationViewModel",
                "io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile.ProfileAViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.QrViewModel",
                "io.solrerio.conferencingbooking.presentation.roomreservation.QuickBookRoomViewModel",
                "io.solrerio.conferencingbooking.presentation.deskreservation.QuickbookDeskViewModel",
                "io.solrerio.conferencingbooking.presentation.me.myreservation.desk.ReservationDeskViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationProfileViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.ReservationViewModel",
                "io.solrerio.conferencingbooking.presentation.roomdetail.RoomDetailViewModel",
                "io.solrerio.conferencingbooking.presentation.schedule.RoomItemActionViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomReservationDetailViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomReservationEditViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.RoomViewModel",
                ScanViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
                "io.solrerio.conferencingbooking.presentation.schedule.ScheduleViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.SpaceDeskLegacyViewModel",
                "io.solrerio.conferencingbooking.presentation.space.desk.SpaceDeskViewModel",
                "io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailViewModel",
                "io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.views.splash.SplashViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.UserViewModel",
                "io.solrerio.conferencingbooking.legacy.ui.viewmodels.WorkflowViewModel"
        );
        // The provider receives the app and retained components but not this one, so view model
        // dependencies resolve from those two scopes only.
        ViewModelFactoryProvider viewModelFactoryProvider = new ViewModelFactoryProvider(singletonComponent, activityRetainedComponent);
        // Hilt's generated factory pairs the key set with this provider.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelFactoryProvider);
    }

    /**
     * Splash, maintenance and space room detail activities receive only the sessions object.
     */
    @Override
    public final void inject(SplashActivity activity) {
        activity.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void inject(MaintenanceActivity activity) {
        activity.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void inject(SpaceRoomDetailActivity activity) {
        activity.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final void injectMultiOrgLoginActivity() {
    }

    @Override
    public final void inject(BaseActivity activity) {
        // The analyticsHelper field is filled from the analyticsTracker provider, and both fields
        // are overwritten on every inject call.
        activity.analyticsHelper = singletonComponent.analyticsTracker.get();
        activity.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final ViewComponentBuilder viewComponentBuilder() {
        // A new builder on each call; it carries this component, so built views reach the same app
        // and activity components as the activity.
        return new ViewComponentBuilder(singletonComponent, activityRetainedComponent, activityComponent);
    }

    @Override
    public final void inject(MainActivity activity) {
        activity.sessions = singletonComponent.sessions.get();
        // The formatter is a fresh DateTimeHelper that wraps a sessions object from a second get()
        // call, not the one assigned just above.
        activity.dateFormatter = createPreferenceHelper();
    }

    @Override
    public final void inject(EmailVerifyActivity activity) {
        activity.analyticsHelper = singletonComponent.analyticsTracker.get();
        // Same two fields as BaseActivity, set in the same order.
        activity.sessions = singletonComponent.sessions.get();
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // A new builder on each call; every fragment component it builds shares this activity
        // component and so gets its date formatters from createPreferenceHelper.
        return new FragmentComponentBuilder(singletonComponent, activityRetainedComponent, activityComponent);
    }

    /**
     * Builds a new DateTimeHelper around the current sessions object on each call and keeps no
     * reference, so every activity, fragment or dialog given a dateFormatter holds its own
     * instance.
     */
    public final DateTimeHelper createPreferenceHelper() {
        return new DateTimeHelper(singletonComponent.sessions.get());
    }
}
