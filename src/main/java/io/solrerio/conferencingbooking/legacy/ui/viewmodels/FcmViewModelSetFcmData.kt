/*
 * Extension that stores the given FcmData, null included, into FcmDataViewModel's mutableFcmData
 * from a viewModelScope coroutine.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.viewModelScope
import io.solrerio.conferencingbooking.legacy.domain.model.FcmData
import kotlinx.coroutines.launch

internal fun FcmDataViewModel.setFcmData(fcmData: FcmData?) {
    viewModelScope.launch {
        mutableFcmData.value = fcmData
    }
}
