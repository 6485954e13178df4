/*
 * Reduces a daily-counts response to its countTotal values, one per entry, keeping the response's
 * order.
 */
package mapper

import app.api.response.ReservationDailyCountsResponse
import app.resources.Converter

class DailyCountsMapper : Converter<ReservationDailyCountsResponse, List<Int>> {
    override fun to(source: ReservationDailyCountsResponse): List<Int> {
        return source.dailyCounts.map {
            it.countTotal
        }
    }
}
