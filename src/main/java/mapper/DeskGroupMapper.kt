/*
 * Converts a desk group response into the DeskGroup domain model and delegates the optional
 * digitisation to the injected DigitisationMapper.
 */
package mapper

import app.api.response.DeskGroupResponse2
import app.resources.Converter
import io.solrerio.domain.model.DeskGroup

class DeskGroupMapper(private val digitisationMapper: DigitisationMapper) :
    Converter<DeskGroupResponse2, DeskGroup> {
    override fun to(source: DeskGroupResponse2): DeskGroup {
        // A missing id becomes 0L and a missing name an empty string, while the desk totals are
        // copied as they are.
        return DeskGroup(
            id = source.id ?: 0L,
            name = source.name.orEmpty(),
            digitisation = source.digitisation?.let { digitisationMapper.to(it) },
            totalDesk = source.totalDesk,
            totalActiveDesk = source.totalActiveDesk,
            totalVisibleDesk = source.totalVisibleDesk,
            totalAvailableDesks = source.totalAvailableDesks
        )
    }
}
