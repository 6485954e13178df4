/*
 * Declares what the home screen's host supplies: refresh and loaded notices, a result launcher, a
 * room availability search answering through a callback, and a scan type choice.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.home

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import io.solrerio.conferencingbooking.utils.Const
import io.solrerio.domain.model.Building

/**
 * interface that defines callbacks for the home screen
 */
interface HomeCallbacks {
    fun onRefresh()
    fun onDataLoaded()
    fun getActivityLauncher(): ActivityResultLauncher<Intent>
    fun findAvailableRooms(startTime: Long, duration: Long, onAvailable: (Long, Building?) -> Unit)
    fun onScanTypeSelected(type: Const.ScanType)
}
