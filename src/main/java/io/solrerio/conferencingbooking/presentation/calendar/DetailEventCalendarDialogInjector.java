/*
 * Declares the single member-injection entry point for DetailEventCalendarDialog.
 */
package io.solrerio.conferencingbooking.presentation.calendar;

public interface DetailEventCalendarDialogInjector {
    void inject(DetailEventCalendarDialog detailEventCalendarDialog);
}
