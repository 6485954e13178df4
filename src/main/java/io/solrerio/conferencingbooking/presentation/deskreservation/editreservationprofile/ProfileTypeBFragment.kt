/*
 * Reuses EditProfileAFragment with profileName fixed to "B" and overrides nothing else.
 */
package io.solrerio.conferencingbooking.presentation.deskreservation.editreservationprofile

class ProfileTypeBFragment : EditProfileAFragment() {
    private val profileType: String = "B"

    override val profileName: String get() {
        return  profileType
    }
}
