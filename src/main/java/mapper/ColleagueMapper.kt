/*
 * Copies each field of a colleague response one-to-one into the Colleague domain model, with no
 * defaults, renaming or nested mapping.
 */
package mapper

import app.api.response.ColleagueResponse
import app.resources.Converter
import io.solrerio.domain.model.Colleague

class ColleagueMapper : Converter<ColleagueResponse, Colleague> {
    override fun to(source: ColleagueResponse): Colleague {
        // Start time, end time and time zone pass through as the response holds them, so a null in
        // the response stays null here and reading the times is left to consumers.
        return Colleague(
            buildingId = source.buildingId,
            buildingName = source.buildingName,
            creatorId = source.creatorId,
            creatorName = source.creatorName,
            deskGroupId = source.deskGroupId,
            deskGroupName = source.deskGroupName,
            deskId = source.deskId,
            deskName = source.deskName,
            endTime = source.endTime,
            floorId = source.floorId,
            floorName = source.floorName,
            id = source.id,
            name = source.name,
            startTime = source.startTime,
            timeZone = source.timeZone
        )
    }
}
