package io.solrerio.conferencingbooking.presentation.me.bookingapproval;

/** Injection entry point that the fragment component implements for BookingApprovalPendingFragment. */
public interface BookingApprovalPendingFragmentInjector {
  void injectBookingApprovalPendingFragment(BookingApprovalPendingFragment fragment);
}
