/*
 * Converts a room-approval config response, passing maxRequestAgeDays through AppUtils.orZero. The
 * id and minBookingLeadTimeMinute are copied unchanged.
 */
package mapper

import app.api.response.RoomApprovalConfigResponse
import app.resources.Converter
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.RoomApprovalConfig

class RoomApprovalConfigMapper : Converter<RoomApprovalConfigResponse, RoomApprovalConfig> {
    override fun to(source: RoomApprovalConfigResponse): RoomApprovalConfig {
        val id = source.id
        val maxRequestAgeDays = AppUtils.orZero(source.maxRequestAgeDays)
        // Unlike the age limit, the lead time does not go through AppUtils, so it passes through
        // as received.
        val minBookingLeadTimeMinute = source.minBookingLeadTimeMinute
        return RoomApprovalConfig(
            id = id,
            maxRequestAgeDays = maxRequestAgeDays,
            minBookingLeadTimeMinute = minBookingLeadTimeMinute
        )
    }
}
