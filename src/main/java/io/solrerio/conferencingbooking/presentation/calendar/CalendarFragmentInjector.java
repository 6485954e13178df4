/*
 * Declares the single member-injection entry point for CalendarFragment.
 */
package io.solrerio.conferencingbooking.presentation.calendar;

public interface CalendarFragmentInjector {
    void inject(CalendarFragment fragment);
}
