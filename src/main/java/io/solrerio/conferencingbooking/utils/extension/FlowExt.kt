/*
 * Wraps flows of Resource so collectors first get an empty state, get a failure value instead of
 * an upstream exception, and have upstream work run on the IO dispatcher. It also merges two or
 * three flows into pairs or triples of their latest values.
 */
package io.solrerio.conferencingbooking.utils.extension

import io.solrerio.conferencingbooking.legacy.data.remote.response.ErrorResponse
import io.solrerio.conferencingbooking.utils.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

/**
 * flowOn moves onStart, catch and upstream to IO, while the collector keeps its own context.
 */
fun <T> Flow<Resource<T>>.buildFlow(): Flow<Resource<T>> = this
    .onStart { emit(Resource.Empty()) }
    .catch { cause -> emit(Resource.Failure(ErrorResponse("error", -1, cause.message.orEmpty()))) }
    .flowOn(Dispatchers.IO)

/**
 * Without this name, both buildFlow functions compile to the same JVM signature and clash.
 */
@JvmName("buildFlowOf")
fun <T> buildFlow(flow: Flow<Resource<T>>): Flow<Resource<T>> = flow.buildFlow()

/**
 * Emits nothing until each of the three flows has emitted at least once.
 */
fun <T1 : Any, T2 : Any, T3 : Any> combine(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>
): Flow<Triple<T1, T2, T3>> = kotlinx.coroutines.flow.combine(flow1, flow2, flow3) { data1, data2, data3 ->
    Triple(data1, data2, data3)
}

fun <T1 : Any, T2 : Any> combineFlow(
    flow1: Flow<T1>,
    flow2: Flow<T2>
): Flow<Pair<T1, T2>> {
    return flow1.combine(flow2) { data1: T1, data2: T2 ->
        data1 to data2
    }
}

// Emits the latest values of all flows as one array whenever any of them emits.
inline fun <reified T> combine(vararg flows: Flow<T>): Flow<Array<T>> =
    kotlinx.coroutines.flow.combine(flows.asIterable()) { it }
