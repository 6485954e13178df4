/*
 * Distinguishes the four room-reservation modes: creating, viewing, editing or requesting
 * approval.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.args

enum class RoomDetailType {
    CREATE_ROOM_RESERVATION,
    VIEW_ROOM_RESERVATION,
    EDIT_ROOM_RESERVATION,
    REQUEST_ROOM_APPROVAL
}
