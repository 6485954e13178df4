/*
 * Bundles the event calendar screen's views as typed final fields, so callers reach them without
 * looking each one up. The constructor stores each argument once, and getRoot hands back the root
 * ConstraintLayout that the ViewBinding interface asks for.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_event_calendar, in the order EventCalendarActivity passes them.
 */
public final class EventCalendarBinding implements ViewBinding {
    /**
     * Kept private, so the root is reached only through getRoot.
     */
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * A nested binding for the toolbar rather than a View; the toolbar's own views sit behind it.
     */
    @NonNull public final io.solrerio.conferencingbooking.databinding.ToolbarBinding toolbar;
    @NonNull public final android.widget.FrameLayout boxEventCalendar;
    @NonNull public final androidx.appcompat.widget.AppCompatButton btnEventCalendarBack;
    @NonNull public final androidx.appcompat.widget.AppCompatButton btnEventCalendarSelectTime;
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewScrollable timelineEventCalendar;
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineView timelineViewEventCalendar;

    /**
     * Arguments are matched by position only. The two AppCompatButton parameters share a type, so
     * swapping them still compiles but puts each button in the other's field.
     */
    public EventCalendarBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull io.solrerio.conferencingbooking.databinding.ToolbarBinding toolbar, @NonNull android.widget.FrameLayout boxEventCalendar, @NonNull androidx.appcompat.widget.AppCompatButton btnEventCalendarBack, @NonNull androidx.appcompat.widget.AppCompatButton btnEventCalendarSelectTime, @NonNull io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewScrollable timelineEventCalendar, @NonNull io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineView timelineViewEventCalendar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.boxEventCalendar = boxEventCalendar;
        this.btnEventCalendarBack = btnEventCalendarBack;
        this.btnEventCalendarSelectTime = btnEventCalendarSelectTime;
        this.timelineEventCalendar = timelineEventCalendar;
        this.timelineViewEventCalendar = timelineViewEventCalendar;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
