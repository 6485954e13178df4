/*
 * Implements ViewBinding for a calendar fragment: three FrameLayout buttons, an arrow image, a
 * nested week binding, two timeline views and a month title are public final fields set once in
 * the constructor. The root ConstraintLayout is private and reached only through getRoot.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of fragment_legacy_calendar, in the order CalendarFragment passes them.
 */
public final class CalendarBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * expandButton, nextMonthButton and prevMonthButton are all FrameLayouts, so swapping their
     * constructor arguments compiles yet binds a field to the wrong view.
     */
    @NonNull public final android.widget.FrameLayout expandButton;
    @NonNull public final android.widget.FrameLayout nextMonthButton;
    @NonNull public final android.widget.FrameLayout prevMonthButton;
    @NonNull public final androidx.appcompat.widget.AppCompatImageView arrowIcon;
    /**
     * A nested binding, not a view; its children are read through its own fields.
     */
    @NonNull public final app.binding.WeekLayoutsBinding weeks;
    /**
     * The two timeline fields have different types, so their arguments cannot be swapped
     * unnoticed.
     */
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewScrollable timeline;
    @NonNull public final io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewUser userTimeline;
    @NonNull public final androidx.appcompat.widget.AppCompatTextView monthName;

    public CalendarBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.FrameLayout expandButton, @NonNull android.widget.FrameLayout nextMonthButton, @NonNull android.widget.FrameLayout prevMonthButton, @NonNull androidx.appcompat.widget.AppCompatImageView arrowIcon, @NonNull app.binding.WeekLayoutsBinding weeks, @NonNull io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewScrollable timeline, @NonNull io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewUser userTimeline, @NonNull androidx.appcompat.widget.AppCompatTextView monthName) {
        this.rootView = rootView;
        this.expandButton = expandButton;
        this.nextMonthButton = nextMonthButton;
        this.prevMonthButton = prevMonthButton;
        this.arrowIcon = arrowIcon;
        this.weeks = weeks;
        this.timeline = timeline;
        this.userTimeline = userTimeline;
        this.monthName = monthName;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
