/*
 * Declares a no-argument inject method reached by casting the fragment's component.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile;

public interface EditProfileAEntryPoint {
  void inject();
}
