/*
 * Holds one room booking approval request: who requested, approved or rejected it, the time
 * window, the status and an optional room, made Parcelable so it can pass between Android
 * components.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * isExpanded is the only var and defaults to false, so it can be toggled in place, and it takes
 * part in equals; room defaults to null.
 */
@Parcelize
data class RoomApproval (
    val id : Int,
    val approvedBy : User?,
    val approvedById : Int,
    val approvedTime : String?,
    val endTime : String,
    val eventId : Int,
    val eventStatus : String,
    val expiredTime : String,
    val rejectedBy : User?,
    val rejectedById : Int,
    val rejectedByRequestor : Boolean,
    val rejectedReason : String?,
    val rejectedTime : String,
    val requestStatus : RoomApprovalStatus,
    val requestedBy : User?,
    val requestedById : Int,
    val requestedTime : String,
    val room : RequestRoom? = null,
    val spaceId : Int,
    val startTime : String,
    var isExpanded : Boolean = false
) : Parcelable {
}
