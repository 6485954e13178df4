/*
 * Reuses EditProfileAFragment with profileName fixed to "C" and overrides nothing else.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile

class ProfileTypeCFragment : EditProfileAFragment() {
    private val profileType: String = "C"

    override val profileName: String get() {
        return profileType
    }
}
