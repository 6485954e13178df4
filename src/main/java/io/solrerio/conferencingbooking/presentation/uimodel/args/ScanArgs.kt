/*
 * Pairs a reservation id with a Const.ScanType in one Parcelable value for passing between
 * screens.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.args

import android.os.Parcelable
import io.solrerio.conferencingbooking.utils.Const
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScanArgs(
    val reservationId: Long,
    val scanType: Const.ScanType
) : Parcelable
