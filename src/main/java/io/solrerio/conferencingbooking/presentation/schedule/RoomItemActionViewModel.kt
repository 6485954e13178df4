/*
 * Declares a ViewModel subclass with no constructor parameters, state or members.
 */
package io.solrerio.conferencingbooking.presentation.schedule

import androidx.lifecycle.ViewModel

class RoomItemActionViewModel(
) : ViewModel()
