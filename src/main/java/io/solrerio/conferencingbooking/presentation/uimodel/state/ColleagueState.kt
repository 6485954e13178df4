/*
 * States of a colleague list load: loading, empty, a loaded list, or an error message.
 */
package io.solrerio.conferencingbooking.presentation.uimodel.state

import io.solrerio.domain.model.Colleague

sealed class ColleagueState {
    object Loading : ColleagueState()
    object Empty : ColleagueState()
    data class Success(val colleagues: List<Colleague>) : ColleagueState()
    data class Error(val error: String) : ColleagueState()
}
