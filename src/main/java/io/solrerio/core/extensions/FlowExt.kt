/*
 * buildFlow adds a leading Empty to a Result2 flow, maps errors to Failure and dispatches on IO.
 * The combine variants pack the latest values into tuples or an array.
 */
package io.solrerio.core.extensions

import app.resources.ApiError
import app.resources.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

/**
 * flowOn moves the Empty emission and the catch to IO. catch only sees upstream errors and maps
 * them to code -1.
 */
fun <T> Flow<Result2<T>>.buildFlow(): Flow<Result2<T>> {
    return this
        .onStart { emit(Result2.Empty()) }
        .catch { emit(Result2.Failure(ApiError("error", -1, it.message.orEmpty()))) }
        .flowOn(Dispatchers.IO)
}

/**
 * Renamed on the JVM because it would otherwise share the extension's compiled signature.
 */
@JvmName("buildFlowOf")
fun <T> buildFlow(flow: Flow<Result2<T>>): Flow<Result2<T>> = flow.buildFlow()

fun <T1, T2, T3> combine(flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>): Flow<Triple<T1, T2, T3>> {
    return combine(flow1, flow2, flow3) { t1, t2, t3 -> Triple(t1, t2, t3) }
}

fun <T1, T2> combineFlow(flow1: Flow<T1>, flow2: Flow<T2>): Flow<Pair<T1, T2>> {
    return flow1.combine(flow2) { t1, t2 -> t1 to t2 }
}

// Emits the latest values of all flows as an array, unchanged
inline fun <reified T> combine(vararg flows: Flow<T>): Flow<Array<T>> {
    return combine(flows.asIterable()) { it }
}
