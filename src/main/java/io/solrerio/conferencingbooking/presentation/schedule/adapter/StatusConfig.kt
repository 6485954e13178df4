/*
 * Holds the visibility flags for a schedule item's tags, buttons and ongoing group, plus an
 * optional button configuration.
 */
package io.solrerio.conferencingbooking.presentation.schedule.adapter

internal data class StatusConfig(
    val startSoonTagVisible: Boolean,
    val onGoingTagVisible: Boolean,
    val btnViewVisible: Boolean,
    val btnCheckInVisible: Boolean,
    val onGoingGroupVisible: Boolean,
    val buttonConfig: ButtonConfig?
)
