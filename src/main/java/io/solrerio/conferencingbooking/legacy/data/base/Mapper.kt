/*
 * Declares a one-way conversion from a T value to an E.
 */
package io.solrerio.conferencingbooking.legacy.data.base

interface Mapper<T, E> {
    fun to(value: T): E
}
