/*
 * Maps each Result2 from the token-deletion flow onto MeViewModel's delete-token LiveData. Success
 * becomes OnSuccess, Empty becomes OnLoading, Idle becomes OnEmpty, and Failure becomes OnError.
 */
package io.solrerio.conferencingbooking.presentation.me

import io.solrerio.conferencingbooking.presentation.uimodel.state.UIState
import kotlinx.coroutines.flow.FlowCollector
import app.resources.Result2

internal class DeleteTokenCollector(
    private val model: MeViewModel,
) : FlowCollector<Result2<*>> {
    override suspend fun emit(value: Result2<*>) {
        when (value) {
            is Result2.Success -> {

                model.mutableDeleteTokenState.value = UIState.OnSuccess
            }
            is Result2.Empty -> {
                // Empty stands for the request being in flight, so the screen shows loading.
                model.mutableDeleteTokenState.value = UIState.OnLoading
            }
            is Result2.Idle -> {
                model.mutableDeleteTokenState.value = UIState.OnEmpty
            }
            is Result2.Failure -> {
                // A failure with a null error, or an error with a null message, yields an empty
                // string instead of null.
                val errorMessage = value.error?.message.orEmpty()
                model.mutableDeleteTokenState.value = UIState.OnError(errorMessage)
            }
        }
    }
}
