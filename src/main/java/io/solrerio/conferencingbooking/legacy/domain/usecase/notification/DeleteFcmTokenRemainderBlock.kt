package io.solrerio.conferencingbooking.legacy.domain.usecase.notification

import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

// Completes without emitting anything.
fun deleteFcmTokenRemainderBlock(): suspend FlowCollector<Resource<Unit>>.() -> Unit = {
}
