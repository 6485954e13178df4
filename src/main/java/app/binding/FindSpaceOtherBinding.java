/*
 * Holds the typed views of a form screen: a title field, date, start, end and duration texts, back
 * and submit buttons, and the included toolbar's binding. Nothing is looked up here. The caller
 * supplies every reference, and the class only stores them and returns the root.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of activity_find_space_other, in the order FindSpaceOtherActivity passes them.
 */
public final class FindSpaceOtherBinding implements ViewBinding {
    @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * A nested binding, not a view, so its views are reached through its own fields.
     */
    @NonNull public final io.solrerio.conferencingbooking.databinding.ToolbarBinding appbar;
    @NonNull public final com.google.android.material.button.MaterialButton backButton;
    @NonNull public final com.google.android.material.button.MaterialButton submitButton;
    @NonNull public final androidx.appcompat.widget.AppCompatEditText title;
    @NonNull public final com.google.android.material.textview.MaterialTextView endTime;
    @NonNull public final com.google.android.material.textview.MaterialTextView date;
    @NonNull public final com.google.android.material.textview.MaterialTextView duration;
    @NonNull public final com.google.android.material.textview.MaterialTextView startTime;

    /**
     * Order matters more than names here. The four MaterialTextViews run endTime, date, duration,
     * startTime, not in time order, so a caller that passes start before end would compile and
     * swap the two fields. Values are stored unchecked.
     */
    public FindSpaceOtherBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull io.solrerio.conferencingbooking.databinding.ToolbarBinding appbar, @NonNull com.google.android.material.button.MaterialButton backButton, @NonNull com.google.android.material.button.MaterialButton submitButton, @NonNull androidx.appcompat.widget.AppCompatEditText title, @NonNull com.google.android.material.textview.MaterialTextView endTime, @NonNull com.google.android.material.textview.MaterialTextView date, @NonNull com.google.android.material.textview.MaterialTextView duration, @NonNull com.google.android.material.textview.MaterialTextView startTime) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.backButton = backButton;
        this.submitButton = submitButton;
        this.title = title;
        this.endTime = endTime;
        this.date = date;
        this.duration = duration;
        this.startTime = startTime;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }
}
