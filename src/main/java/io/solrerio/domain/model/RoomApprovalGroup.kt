/*
 * Parcelable bundle of room approvals listed under one date string.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomApprovalGroup (
    val date : String,
    val approval : List<RoomApproval>
) : Parcelable {
}
