/*
 * Turns a reservation-holder response into ReservedByDetails, building the creator inline and
 * mapping the display mode string to DisplayCreatorType. The private AVATAR_ID object holds the
 * text that marks the placeholder avatar.
 */
package mapper

import app.api.response.ReservedByDetailsResponse
import app.resources.Converter
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.ReservationCreator
import io.solrerio.domain.model.ReservedByDetails

class ReservedByDetailsMapper :
    Converter<ReservedByDetailsResponse, ReservedByDetails> {

    override fun to(source: ReservedByDetailsResponse): ReservedByDetails {
        return ReservedByDetails(
            id = source.id,
            name = source.name,
            creator = source.creator?.let {
                // The avatar check is a case-insensitive substring match. Any URL containing
                // noUserImg, such as one ending in NOUSERIMG.png, yields a null avatarUrl.
                ReservationCreator(
                    id = it.id,
                    name = it.name,
                    // The placeholder image counts as no avatar
                    avatarUrl = if (it.avatarUrl.contains(
                            AVATAR_ID.id,
                            ignoreCase = true
                        )
                    ) null else it.avatarUrl
                )
            },
            displayCreatorAs = when (source.displayCreatorAs) {
                // Only the exact value strings of NAME and AVATAR are recognised. Anything else,
                // null included, gives a null display type rather than a default, while a missing
                // hideCreator becomes false.
                ReservedByDetails.DisplayCreatorType.NAME.value -> ReservedByDetails.DisplayCreatorType.NAME
                ReservedByDetails.DisplayCreatorType.AVATAR.value -> ReservedByDetails.DisplayCreatorType.AVATAR
                else -> null
            },
            hideCreator = AppUtils.orFalse(source.hideCreator),
            startTime = source.startTime,
            endTime = source.endTime
        )
    }
}

private object AVATAR_ID {
    const val id: String = "noUserImg"
}
