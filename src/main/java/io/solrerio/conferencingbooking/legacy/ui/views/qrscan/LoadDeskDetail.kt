/*
 * Loads the desk named by a decoded QR response and either rejects it with an alert or passes it
 * on to a room search. It collects the desk-detail flow, hiding the toolbar loader on Success and
 * showing it on Empty. The loaded desk is stored on the fragment before the checks run, so it
 * stays set even when an alert follows.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import io.solrerio.conferencingbooking.utils.Resource

internal suspend fun loadDeskDetail(fragment: QRScanFragment, qrDecodeResponse: QrDecodeResponse) {
    // A missing did is still requested, as desk id 0.
    val deskId = (qrDecodeResponse.did ?: 0).toLong()
    val deskVm = fragment.viewModelDesk
    deskVm.deskUseCases.getDeskDetailLegacy.getDeskDetail(
        deskId
    ).collect {
        if (it is Resource.Success) {
            fragment.toolbarHost?.hideLoading()
            it.data?.let { desk ->
                fragment.desk = desk

                if (desk.active == false) {
                    fragment.showAlert(fragment.getString(R.string.unavailable_desk_message_dialog))
                    // return@collect ends only this emission, so later emissions are still
                    // handled.
                    return@collect
                }

                if ((desk.privateReservation == true || desk.isPrivateReservation == true) && desk.visible == false) {
                    fragment.showAlert(fragment.getString(R.string.alert_inaccessible_desk_qr_code))
                    return@collect
                }

                // Without a preferred building, no room search runs after the desk loads and
                // scanning resumes.
                fragment.sessions.user?.preferredBuildingId?.let { buildingID ->
                    fragment.homeListener?.findAvailableRooms(deskId, buildingID.toLong(), fragment.buildingCallback)
                } ?: fragment.startQrDecoder()
            }
        } else if (it is Resource.Empty) {
            fragment.toolbarHost?.showLoading()
        }
    }
}
