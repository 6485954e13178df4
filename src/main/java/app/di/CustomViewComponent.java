package app.di;

import io.solrerio.conferencingbooking.customview.CustomBookingTimeView;
import io.solrerio.conferencingbooking.customview.WeeklyScheduleView;

/**
 * View-level component: the custom views get the singleton sessions and, like the activity, a
 * DateTimeHelper of their own.
 */
public final class CustomViewComponent extends CustomViewComponentBase {

    public final AppComponent singletonComponent;
    public final ActivityComponent activityComponent;

    public CustomViewComponent(AppComponent singletonComponent, ActivityComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public void inject(CustomBookingTimeView customBookingTimeView) {
        customBookingTimeView.dateFormatter = activityComponent.createPreferenceHelper();
    }

    @Override
    public void inject(WeeklyScheduleView weeklyScheduleView) {
        weeklyScheduleView.sessions = singletonComponent.sessions.get();
        weeklyScheduleView.dateFormatter = activityComponent.createPreferenceHelper();
    }
}
