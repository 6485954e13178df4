/*
 * Replaces the desk group list with the given one as a whole, without merging.
 */
package io.solrerio.conferencingbooking.legacy.ui.viewmodels

import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup

fun SpaceDeskLegacyViewModel.setDeskGroupList(deskGroupList: List<DeskGroup>) {
    deskGroupListState.value = deskGroupList
}
