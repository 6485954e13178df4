/*
 * Per-building feature configuration, with helpers that read the booking flags.
 */
package io.solrerio.domain.model

import android.os.Parcelable
import io.solrerio.core.extensions.AppUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModuleConfigBuilding(
    val buildingId: Long,
    val roomBooking: FeatureConfig?,
    val deskBooking: FeatureConfig?,
    val vms: FeatureConfig?,
    val serviceRequest: FeatureConfig?,
    val newsfeed: FeatureConfig?
) : Parcelable {

    /**
     * The safe call gives null when deskBooking is absent, and AppUtils.orFalse receives that
     * value.
     */
    fun isDeskReservationEnabled() = AppUtils.orFalse(deskBooking?.enabled)

    /**
     * Same safe-call pattern, applied to roomBooking.
     */
    fun isRoomReservationEnabled() = AppUtils.orFalse(roomBooking?.enabled)
}
