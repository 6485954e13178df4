/*
 * Wraps the profile update API call in a cold flow that emits the call's result once and then
 * hands that flow to buildFlow.
 */
package io.solrerio.conferencingbooking.legacy.domain.usecase.user

import io.solrerio.conferencingbooking.legacy.data.remote.request.UpdateUserProfileParam
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.conferencingbooking.utils.extension.buildFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.api.UserApi

class UpdateUserProfileUseCase(
    private val repository: UserApi
) {
    /**
     * Nothing is sent until the flow is collected, and each new collection sends the update
     * request again.
     */
    fun updateProfile(param: UpdateUserProfileParam): Flow<Resource<Unit>> = flow {
        emit(repository.updateUserProfileResult(param))
    }.buildFlow()
}
