package mapper

import app.api.response.ParticipantSource
import app.resources.Converter
import io.solrerio.domain.model.Participant

/**
 * Plain field copy with no defaults. avatarUrl becomes avatarLink.
 */
class ParticipantMapper : Converter<ParticipantSource, Participant> {
    override fun to(source: ParticipantSource): Participant {
        return source.run {
            Participant(
                id = id,
                name = name,
                email = email,
                avatarLink = avatarUrl
            )
        }
    }
}
