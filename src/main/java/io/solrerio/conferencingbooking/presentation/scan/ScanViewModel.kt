/*
 * Turns scanned QR codes and numeric IDs into observable UI states for desk and room check-in,
 * room and desk lookup, and way-finder booking. Each public method starts a coroutine in
 * viewModelScope that collects one use case's Flow of Result2 values and maps each value onto a
 * state posted to one private SingleLiveEvent, exposed read-only as LiveData. The scan flow
 * depends on qrCode being assigned before fetchDecodeQR or fetchRoomReservationByQR runs.
 * fetchRoomReservationByQR chains into roomCheckIn, so both feed the same room check-in stream.
 */
package io.solrerio.conferencingbooking.presentation.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.param.CheckInQrParam
import app.param.WayFinderParam
import app.resources.Result2 as Result
import io.solrerio.conferencingbooking.presentation.uimodel.args.ScanArgs
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskReservationState
import io.solrerio.conferencingbooking.presentation.uimodel.state.DeskState
import io.solrerio.conferencingbooking.presentation.uimodel.state.QRDecodeState
import io.solrerio.conferencingbooking.presentation.uimodel.state.RoomInfoState
import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import io.solrerio.conferencingbooking.utils.extension.SingleLiveEvent
import io.solrerio.core.extensions.AppUtils
import io.solrerio.domain.model.preferences.SharedPreferencesStore
import io.solrerio.domain.usecase.DeskCheckInUseCase
import io.solrerio.domain.usecase.GetDeskDetailByIdUseCase
import io.solrerio.domain.usecase.GetRoomByIdUseCase
import io.solrerio.domain.usecase.GetRoomReservationByQRUseCase
import io.solrerio.domain.usecase.RoomCheckInUseCase
import io.solrerio.domain.usecase.ScanQRUseCase
import io.solrerio.domain.usecase.WayFinderDeskBookingUseCase
import io.solrerio.domain.usecase.WayFinderRoomBookingUseCase
import kotlinx.coroutines.launch

/**
 * Every use case is invoked and collected inside viewModelScope, so collection stops when the
 * ViewModel is cleared, and setValue runs on that scope's main dispatcher.
 */
class ScanViewModel(
    val sessions: SharedPreferencesStore,
    private val scanQRUseCase: ScanQRUseCase,
    private val roomCheckInUseCase: RoomCheckInUseCase,
    private val deskCheckInUseCase: DeskCheckInUseCase,
    private val getRoomByIdUseCase: GetRoomByIdUseCase,
    private val getDeskByIdUseCase: GetDeskDetailByIdUseCase,
    private val wayFinderRoomBookingUseCase: WayFinderRoomBookingUseCase,
    private val wayFinderDeskBookingUseCase: WayFinderDeskBookingUseCase,
    private val getRoomReservationByQRUseCase: GetRoomReservationByQRUseCase
) : ViewModel() {
    /**
     * Each backing event is written by exactly one method, except _roomCheckIn, which both
     * fetchRoomReservationByQR and roomCheckIn write to.
     */
    private val _scanQRDecode = SingleLiveEvent<QRDecodeState>()
    val decodeQR: LiveData<QRDecodeState> get() = _scanQRDecode

    private val _roomCheckIn = SingleLiveEvent<UIState>()
    val roomCheckIn: LiveData<UIState> get() = _roomCheckIn

    private val _deskCheckIn = SingleLiveEvent<UIState>()
    val deskCheckIn: LiveData<UIState> get() = _deskCheckIn

    private val _roomInfo = SingleLiveEvent<RoomInfoState>()
    val roomInfo: LiveData<RoomInfoState> get() = _roomInfo

    private val _desk = SingleLiveEvent<DeskState>()
    val desk: LiveData<DeskState> get() = _desk

    private val _wayFinderRoom = SingleLiveEvent<UIState>()
    val wayFinderRoom: LiveData<UIState> get() = _wayFinderRoom

    private val _wayFinderDesk = SingleLiveEvent<DeskReservationState>()
    val wayFinderDesk: LiveData<DeskReservationState> get() = _wayFinderDesk

    /**
     * Raw scanned text read by fetchDecodeQR and fetchRoomReservationByQR; a null value is sent to
     * the use cases as an empty string.
     */
    var qrCode: String? = null

    var scanQRArgs: ScanArgs? = null

    /**
     * Each call launches a separate collector, so two quick calls run concurrently and whichever
     * emits last decides the state observers end up with.
     */
    fun deskCheckIn(param: CheckInQrParam) {
        viewModelScope.launch {
            deskCheckInUseCase(param).collect { result ->
                when (result) {
                    is Result.Success -> {
                        _deskCheckIn.setValue(UIState.OnSuccess)
                    }
                    is Result.Idle -> {
                        _deskCheckIn.setValue(UIState.OnEmpty)
                    }
                    is Result.Empty -> {
                        _deskCheckIn.setValue(UIState.OnLoading)
                    }
                    is Result.Failure -> {
                        // A failure whose error or message is null is reported as OnError with an
                        // empty string rather than being dropped.
                        _deskCheckIn.setValue(UIState.OnError(result.error?.message.orEmpty()))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Assign qrCode before calling this; the decoded payload is delivered through decodeQR.
     */
    fun fetchDecodeQR() {
        viewModelScope.launch {
            scanQRUseCase(qrCode.orEmpty()).collect { result ->
                when (result) {
                    is Result.Success -> {
                        val item = result.data
                        // A Success carrying null data posts nothing, so the observer sees no
                        // terminal state for that emission.
                        if (item != null) {
                            _scanQRDecode.setValue(QRDecodeState.OnSuccess(item))
                        }
                    }
                    is Result.Idle -> {
                        _scanQRDecode.setValue(QRDecodeState.OnEmpty)
                    }
                    is Result.Empty -> {
                        _scanQRDecode.setValue(QRDecodeState.OnLoading)
                    }
                    is Result.Failure -> {
                        _scanQRDecode.setValue(QRDecodeState.OnError(result.error?.message.orEmpty()))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * The Int id is widened to Long for the use case, e.g. 42 becomes 42L, with no loss of value.
     */
    fun fetchDeskDetailById(id: Int) {
        viewModelScope.launch {
            getDeskByIdUseCase.invoke(id.toLong()).collect { result ->
                when (result) {
                    is Result.Success -> {
                        val item = result.data
                        if (item != null) {
                            // Only non-null desk data reaches DeskState.OnSuccess; a null payload
                            // leaves the previous state visible.
                            _desk.setValue(DeskState.OnSuccess(item))
                        }
                    }
                    is Result.Idle -> {
                        _desk.setValue(DeskState.OnEmpty)
                    }
                    is Result.Empty -> {
                        _desk.setValue(DeskState.OnLoading)
                    }
                    is Result.Failure -> {
                        _desk.setValue(DeskState.OnError(result.error?.message.orEmpty()))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Room lookup uses the same widening and null handling as fetchDeskDetailById, publishing to
     * roomInfo instead.
     */
    fun fetchRoomDetailById(id: Int) {
        viewModelScope.launch {
            getRoomByIdUseCase(id.toLong()).collect { result ->
                when (result) {
                    is Result.Success -> {
                        val item = result.data
                        if (item != null) {
                            _roomInfo.setValue(RoomInfoState.OnSuccess(item))
                        }
                    }
                    is Result.Idle -> {
                        _roomInfo.setValue(RoomInfoState.OnEmpty)
                    }
                    is Result.Empty -> {
                        _roomInfo.setValue(RoomInfoState.OnLoading)
                    }
                    is Result.Failure -> {
                        _roomInfo.setValue(RoomInfoState.OnError(result.error?.message.orEmpty()))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Looks up the reservation for the current qrCode. On success it does not post OnSuccess
     * itself; instead the roomCheckIn call it makes supplies the OnSuccess or error.
     */
    fun fetchRoomReservationByQR() {
        viewModelScope.launch {
            getRoomReservationByQRUseCase(qrCode.orEmpty()).collect { result ->
                when (result) {
                    is Result.Success -> {
                        // If the reservation payload is null, no check-in is started and nothing
                        // is posted for that emission.
                        val item = result.data
                        if (item != null) {
                            // A found reservation is checked in right away with the scanned code
                            roomCheckIn(
                                CheckInQrParam(
                                    AppUtils.orZero(item.id),
                                    qrCode.orEmpty()
                                )
                            )
                        }
                    }
                    is Result.Idle -> {
                        // Lookup states go to _roomCheckIn, so a roomCheckIn observer sees the
                        // lookup phase and then the check-in phase on one stream without telling
                        // them apart.
                        _roomCheckIn.setValue(UIState.OnEmpty)
                    }
                    is Result.Empty -> {
                        _roomCheckIn.setValue(UIState.OnLoading)
                    }
                    is Result.Failure -> {
                        _roomCheckIn.setValue(UIState.OnError(result.error?.message.orEmpty()))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Can be called directly with a known reservation id or indirectly from
     * fetchRoomReservationByQR; either way the result lands on roomCheckIn.
     */
    fun roomCheckIn(param: CheckInQrParam) {
        viewModelScope.launch {
            roomCheckInUseCase(param).collect { result ->
                when (result) {
                    is Result.Success -> {
                        // Room check-in success carries no payload, only the OnSuccess marker.
                        _roomCheckIn.setValue(UIState.OnSuccess)
                    }
                    is Result.Idle -> {
                        _roomCheckIn.setValue(UIState.OnEmpty)
                    }
                    is Result.Empty -> {
                        _roomCheckIn.setValue(UIState.OnLoading)
                    }
                    is Result.Failure -> {
                        _roomCheckIn.setValue(UIState.OnError(result.error?.message.orEmpty()))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Desk way-finder results reach observers as a list even though the use case yields a single
     * item.
     */
    fun wayFinderDeskBooking(param: WayFinderParam) {
        viewModelScope.launch {
            wayFinderDeskBookingUseCase(param).collect { result ->
                when (result) {
                    is Result.Success -> {
                        // The single result is wrapped in a one-element list to fit
                        // DeskReservationState.OnSuccess; null data yields null here, and nothing
                        // is posted.
                        val list = result.data?.let { listOf(it) }
                        if (list != null) {
                            _wayFinderDesk.setValue(DeskReservationState.OnSuccess(list))
                        }
                    }
                    is Result.Idle -> {
                        _wayFinderDesk.setValue(DeskReservationState.OnEmpty)
                    }
                    is Result.Empty -> {
                        _wayFinderDesk.setValue(DeskReservationState.OnLoading)
                    }
                    is Result.Failure -> {
                        _wayFinderDesk.setValue(DeskReservationState.OnError(result.error?.message.orEmpty()))
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Room way-finder booking reports only the outcome, unlike the desk variant, which forwards
     * the booking data.
     */
    fun wayFinderRoomBooking(param: WayFinderParam) {
        viewModelScope.launch {
            wayFinderRoomBookingUseCase(param).collect { result ->
                when (result) {
                    is Result.Success -> {
                        // Any returned data is discarded; observers get only the OnSuccess marker.
                        _wayFinderRoom.setValue(UIState.OnSuccess)
                    }
                    is Result.Idle -> {
                        _wayFinderRoom.setValue(UIState.OnEmpty)
                    }
                    is Result.Empty -> {
                        _wayFinderRoom.setValue(UIState.OnLoading)
                    }
                    is Result.Failure -> {
                        _wayFinderRoom.setValue(UIState.OnError(result.error?.message.orEmpty()))
                    }
                    else -> Unit
                }
            }
        }
    }
}
