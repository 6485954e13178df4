package io.solrerio.conferencingbooking.presentation.me.bookingapproval;

/** Injection entry point that the fragment component implements for BookingApprovalProcessedFragment. */
public interface BookingApprovalProcessedFragmentInjector {
  void injectBookingApprovalProcessedFragment(BookingApprovalProcessedFragment fragment);
}
