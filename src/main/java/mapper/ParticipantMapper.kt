/*
 * Converts a UserReservationResponse2 into a domain Participant through the shared Converter
 * interface, carrying id, name, email and avatarUrl across as they stand.
 */
package mapper

import app.api.response.UserReservationResponse2
import app.resources.Converter
import io.solrerio.domain.model.Participant

/**
 * Plain field copy with no defaults.
 */
class ParticipantMapper : Converter<UserReservationResponse2, Participant> {
    override fun to(source: UserReservationResponse2): Participant {
        return source.run {
            Participant(
                id = id,
                name = name,
                email = email,
                avatarUrl = avatarUrl
            )
        }
    }
}
