/*
 * Parameter keys for analytics events; each constant's value is the snake_case key string, so
 * PARAM_MULTI_DAYS, for example, gives multidays.
 */
package io.solrerio.conferencingbooking.utils.fcm

enum class AnalyticParams(val value: String) {
    PARAM_EMAIL("email"),
    PARAM_DOMAIN_ALIAS("domain_alias"),

    PARAM_EVENT_NAME("event_name"),

    PARAM_DATE("date"),

    PARAM_START_TIME("start_time"),

    PARAM_END_TIME("end_time"),

    PARAM_MULTI_DAYS("multidays"),

    PARAM_BUILDING_NAME("building_name"),
    PARAM_FLOOR_NAME("floor_name"),

    PARAM_ZONE_NAME("zone_name"),
    PARAM_ZONE_SEARCH("zone_search"),
}
