/*
 * Carries a room request's status plus the nullable name and email of whoever approved or rejected
 * it.
 */
package io.solrerio.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomApprovalInfo(
    val approvedByEmail: String?,
    val approvedByName: String?,
    val rejectedByEmail: String?,
    val rejectedByName: String?,
    val requestStatus: RoomApprovalStatus
): Parcelable
