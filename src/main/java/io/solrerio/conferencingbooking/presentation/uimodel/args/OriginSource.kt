/*
 * Lists the flows a reservation can start from.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.args

/**
 * value is a plain parameter, not a val, so the string is never stored; each string repeats its
 * constant's name.
 */
enum class OriginSource(value: String) {
    ROOM_RESERVATION("ROOM_RESERVATION"),
    DESK_RESERVATION("DESK_RESERVATION"),
    QUICKBOOK_ROOM_RESERVATION("QUICKBOOK_ROOM_RESERVATION"),
    QUICKBOOK_DESK_RESERVATION("QUICKBOOK_DESK_RESERVATION"),
    CUSTOM_LOCATION_AND_TIME("CUSTOM_LOCATION_AND_TIME"),
    SERVICE_REQUEST("SERVICE_REQUEST")
}
