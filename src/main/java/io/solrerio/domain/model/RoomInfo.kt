/*
 * Describes a room's identity, floor, capacity, amenities, approval setup and hide flags, and is
 * parcelable so it can pass between Android components.
 */
package io.solrerio.domain.model

import android.graphics.RectF
import android.os.Parcelable

import io.solrerio.core.Const.RoomBookableStatus
import io.solrerio.domain.enumType.RoomAvailabilityStatus

import kotlinx.parcelize.Parcelize

/**
 * Only id, currentAvailability, requiredApproval, hideEventCreator and hideEventTitle lack
 * defaults, so callers must supply them; rect is a var and can be set later.
 */
@Parcelize
data class RoomInfo(
    val id: Long,
    val name: String? = null,
    val active: Boolean = false,
    val amenities: List<String?>? = null,
    val displayBackgroundUrl: String? = null,
    val digitisation: Digitisation? = null,
    val floor: Floor? = null,
    val capacity: Int = 0,
    val currentAvailability: RoomAvailabilityStatus,
    val requiredApproval: Boolean,
    val roomApprovalConfig: RoomApprovalConfig? = null,
    val zone: String? = null,
    val note: String? = null,
    val bookableStatus: RoomBookableStatus? = null,
    val hideEventCreator: Boolean,
    val hideEventTitle: Boolean,
    @Transient var rect: RectF? = null
) : Parcelable {
    /**
     * Worked out on each read; true only for RESTRICTED, so a null bookableStatus counts as not
     * restricted.
     */
    val isRoomRestricted: Boolean
        get() = bookableStatus == RoomBookableStatus.RESTRICTED
}
