/*
 * Holds four mutable edge offsets, each starting at zero.
 */
package io.solrerio.conferencingbooking.legacy.domain.model

data class Padding(
    var start: Int = 0,
    var top: Int = 0,
    var end: Int = 0,
    var bottom: Int = 0
)
