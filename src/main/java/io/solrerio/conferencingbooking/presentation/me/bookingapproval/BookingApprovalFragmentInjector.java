package io.solrerio.conferencingbooking.presentation.me.bookingapproval;

/** Injection entry point that the fragment component implements for BookingApprovalFragment. */
public interface BookingApprovalFragmentInjector {
  void injectBookingApprovalFragment();
}
