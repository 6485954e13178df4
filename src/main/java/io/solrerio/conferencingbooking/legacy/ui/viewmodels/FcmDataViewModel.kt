/*
 * Keeps the most recent FCM data, starting as null, in a state flow that module code writes and
 * observers only read.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import androidx.lifecycle.ViewModel
import io.solrerio.conferencingbooking.legacy.domain.model.FcmData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class FcmDataViewModel : ViewModel() {
    internal val mutableFcmData = MutableStateFlow<FcmData?>(null)
    val fcmData = mutableFcmData.asStateFlow()

}
