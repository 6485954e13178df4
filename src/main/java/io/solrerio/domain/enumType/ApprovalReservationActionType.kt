/*
 * Three actions, reject, approve and cancel, taken on reservation approvals.
 */
package io.solrerio.domain.enumType

enum class ApprovalReservationActionType {
    REJECT,
    APPROVE,
    CANCEL
}
