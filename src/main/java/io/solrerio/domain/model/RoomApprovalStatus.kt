/*
 * Room approval states, each pairing a constant with its apiValue string.
 */
package io.solrerio.domain.model

enum class RoomApprovalStatus(val apiValue: String) {
    APPROVED("Approved"),
    REJECTED("Rejected"),
    PENDING("Pending Approval"),
    ALL("Show All")
}
