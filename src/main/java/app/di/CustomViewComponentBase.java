package app.di;

import app.timeline.TimelineInjector;
import app.timeline.TimelineItemInjector;
import io.solrerio.conferencingbooking.customview.BookingTimeViewInjector;
import io.solrerio.conferencingbooking.customview.WeeklyScheduleInjector;

/** Provides methods for dependency injection inside the custom app Views. */
public abstract class CustomViewComponentBase implements

        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.components.ViewComponent,

        BookingTimeViewInjector,
        WeeklyScheduleInjector,
        TimelineInjector,
        TimelineItemInjector {
}
