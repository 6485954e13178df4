/*
 * Converts a digitisation response into a Digitisation. It passes fontSize and pointSize through
 * AppUtils.orZero and copies labelPos unchanged, whereas DeskReservationMapper turns a missing
 * labelPos into an empty string.
 */
package mapper

import app.api.response.DigitisationResponse2
import app.resources.Converter
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.Digitisation

class DigitisationMapper : Converter<DigitisationResponse2, Digitisation> {
    override fun to(source: DigitisationResponse2): Digitisation {
        // Named arguments make this independent of parameter order. A missing coordinate becomes
        // an empty string.
        return Digitisation(
                id = source.id,
                enabled = source.enabled,
                digitisationType = source.digitisationType,
                coordinate = source.coordinate ?: "",
                fontSize = AppUtils.orZero(source.fontSize),
                pointSize = AppUtils.orZero(source.pointSize),
                digitisationPoint = source.digitisationPoint,
                labelPos = source.labelPos
        )
    }
}
