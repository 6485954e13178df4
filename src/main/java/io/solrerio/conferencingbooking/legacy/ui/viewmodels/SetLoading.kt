/*
 * Sets the view model's loading flag to the given value.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

fun SpaceDeskLegacyViewModel.setLoading(loading: Boolean) {
    loadingState.value = loading
}
