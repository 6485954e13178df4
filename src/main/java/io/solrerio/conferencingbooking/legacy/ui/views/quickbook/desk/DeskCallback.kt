/*
 * Lets a caller hand over loaded extras or ask for a refresh.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import android.os.Bundle

interface DeskCallback {
    fun onDataReady(extras: Bundle?)
    fun onRefresh()
}
