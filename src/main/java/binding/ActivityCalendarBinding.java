/*
 * Implements ViewBinding for a calendar screen: the root ConstraintLayout and two MaterialButtons
 * are final fields set once in the constructor, and only the root is private, reached through
 * getRoot.
 */
package binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_calendar, in the order CalendarActivity passes them.
 */
public final class ActivityCalendarBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull public final com.google.android.material.button.MaterialButton btnCalendarBack;
    @NonNull public final com.google.android.material.button.MaterialButton btnCalendarSelectTime;

    /**
     * The two buttons share a type, so swapping those arguments compiles yet binds each field to
     * the other view.
     */
    public ActivityCalendarBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.google.android.material.button.MaterialButton btnCalendarBack, @NonNull com.google.android.material.button.MaterialButton btnCalendarSelectTime) {
        this.rootView = rootView;
        this.btnCalendarBack = btnCalendarBack;
        this.btnCalendarSelectTime = btnCalendarSelectTime;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
