/*
 * Loads the room named by a decoded QR response and opens its detail screen. It collects the
 * room-detail flow: Empty shows the toolbar loader and Failure shows the error message. Success
 * hides the loader, then either alerts for a restricted room or builds the room's booking state
 * with RoomStatusBinder. In the second case it starts SpaceRoomDetailActivity with the room, that
 * state and a QR reservation source.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.qrscan

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import app.room.status.RoomStatusBinder
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.data.remote.response.QrDecodeResponse
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailActivity
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.domain.enumType.ReservationSource

internal suspend fun loadRoomDetail(fragment: QRScanFragment, qrDecodeResponse: QrDecodeResponse) {
    val roomVm = fragment.viewModelRoom
    // A missing sid is still requested, as room id 0.
    roomVm.roomUseCases.getRoomDetail.observeRoomDetail(
        (qrDecodeResponse.sid ?: 0).toLong()
    ).collect {
        if (it is Resource.Success) {
            fragment.toolbarHost?.hideLoading()
            it.data?.let { room ->
                if (room.bookableStatus == "RESTRICTED") {
                    // Only the exact string RESTRICTED blocks the room; any other status goes on
                    // to the detail screen.
                    fragment.showAlert(
                        fragment.resources.getString(R.string.alert_space_restricted)
                    )
                } else {
                    RoomStatusBinder(
                        fragment.requireActivity(),
                        room,
                        null,
                        null,
                        fragment.sessions.timeZone
                    ).run {
                        // bookState is read for the extras only after updateStatus has run.
                        updateStatus()

                        val context: Context = fragment.requireActivity()
                        val bundleOf = bundleOf(
                            "ext_room" to room,
                            "ext_state" to bookState,
                            "ext_reservation_src" to ReservationSource.QR.value
                        )

                        // When wayfinderLauncher is set, the intent goes through it; otherwise the
                        // activity context starts it directly with the same ext_data bundle.
                        fragment.wayfinderLauncher?.let { launcher ->
                            val intent = Intent(context, SpaceRoomDetailActivity::class.java)
                            if (bundleOf != null) {
                                intent.putExtra("ext_data", bundleOf)
                            }

                            launcher.launch(intent)
                        } ?: context.startActivity(Intent(context, SpaceRoomDetailActivity::class.java).also { intent ->
                            bundleOf.apply {
                                intent.putExtra("ext_data", bundleOf)
                            }
                        })
                    }
                }
            }
        } else if (it is Resource.Failure) {
            // A Failure without an error shows nothing.
            it.error?.let { error ->
                fragment.showAlert(error.message)
            }
        } else if (it is Resource.Empty) {
            fragment.toolbarHost?.showLoading()
        }
    }
}
