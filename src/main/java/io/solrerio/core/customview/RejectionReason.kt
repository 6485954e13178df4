/*
 * Holds one optional, mutable rejection reason, null by default.
 */
package io.solrerio.core.customview

data class RejectionReason(var reason: String? = null)
