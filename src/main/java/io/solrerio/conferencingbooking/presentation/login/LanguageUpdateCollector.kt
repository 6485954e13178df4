/*
 * Turns the outcome of a profile update into a finish event on the login view model.
 */
package io.solrerio.conferencingbooking.presentation.login

import io.solrerio.conferencingbooking.utils.Resource

import kotlinx.coroutines.flow.FlowCollector

class LanguageUpdateCollector(private val viewModel: LoginViewModel) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        // Success and failure each emit one finish event, and any other resource state emits
        // nothing.
        when (value) {
            is Resource.Success -> viewModel.finishEvents.emit(Unit)
            is Resource.Failure -> viewModel.finishEvents.emit(Unit)
            else -> Unit
        }
    }
}
