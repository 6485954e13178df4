/*
 * Wraps a value with a handled flag so observers consume it once.
 */
package io.solrerio.conferencingbooking.utils

class Event<out T>(val value: T) {
    var handled: Boolean = false
}
