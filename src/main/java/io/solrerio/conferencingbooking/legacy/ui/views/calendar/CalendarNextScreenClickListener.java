package io.solrerio.conferencingbooking.legacy.ui.views.calendar;

import android.view.View;

import io.solrerio.core.extensions.AppLogger;

/**
 * Only logs the click; the clicked view is not read and nothing navigates from here.
 */
public final class CalendarNextScreenClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Reading the static field makes sure CalendarActivity is initialized.
        int value = CalendarActivity.DEFAULT_CODE;
        AppLogger.INSTANCE.debug("goto next screen");
    }
}
