/*
 * Fetches authorization for a desk group id, suspending until its flow completes into
 * AuthorizeDeskGroupCollector.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.core.extensions.AppLogger

suspend fun SpaceDeskLegacyViewModel.getAuthorizeDeskGroup(id: Long) {
    AppLogger.d("get-authorized-desk-group called...")
    deskGroupUseCases.authorizeDeskGroup.authorize(id).collect(AuthorizeDeskGroupCollector(this))
}
