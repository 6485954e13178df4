package io.solrerio.conferencingbooking.legacy.ui.views.calendar

import androidx.lifecycle.ViewModel

/**
 * Has no members, so it holds no calendar state.
 */
class CalendarViewModel : ViewModel()
