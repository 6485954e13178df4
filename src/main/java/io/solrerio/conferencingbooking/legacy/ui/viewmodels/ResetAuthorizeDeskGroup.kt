/*
 * Clears the desk group authorization result by setting it to null.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

fun SpaceDeskLegacyViewModel.resetAuthorizeDeskGroup() {
    deskGroupAuthorizeState.value = null
}
