/*
 * Holds the desk, desk list and reservation profiles that the screen shows, as read-only state
 * flows. The two setters store values handed in by callers. getDeskProfiles fetches today's
 * profiles through DeskUseCases, then publishes them to profiles and also returns them.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.legacy.domain.model.DeskReservationProfile
import app.usecases.DeskUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReservationProfileViewModel(
    val deskUseCases: DeskUseCases
) : ViewModel() {
    private val mutableDesk = MutableStateFlow<Desk?>(null)
    val desk = mutableDesk.asStateFlow()

    private val mutableDeskList = MutableStateFlow<List<Desk>?>(null)
    val deskList = mutableDeskList.asStateFlow()

    private val mutableProfiles = MutableStateFlow<List<DeskReservationProfile>?>(null)
    val profiles = mutableProfiles.asStateFlow()

    /**
     * The value is set inside a launched coroutine, so collectors see it through desk rather than
     * as a return value.
     */
    fun setDeskInfo(desk: Desk) {
        viewModelScope.launch {
            mutableDesk.value = desk
        }
    }

    fun setDeskList(deskList: List<Desk>) {
        viewModelScope.launch {
            mutableDeskList.value = deskList
        }
    }

    /**
     * The user's desk reservation profiles for today, also handed to [profiles]; null when the
     * request fails or the user has none.
     */
    suspend fun getDeskProfiles(): List<DeskReservationProfile>? {
        var result: List<DeskReservationProfile>? = null
        // Locale.ROOT keeps ASCII digits and a fixed yyyy-MM-dd shape whatever the device locale
        // is, while the day still follows the default time zone.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
        // Suspends until the flow completes. Non-Success emissions are skipped, and a later
        // Success replaces an earlier one.
        deskUseCases.checkUserDrProfile(today).collect { if (it is Resource.Success) result = it.data }
        mutableProfiles.value = result
        return result
    }

}
