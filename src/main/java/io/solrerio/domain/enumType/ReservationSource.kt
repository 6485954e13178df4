/*
 * Serializable reservation source, NONE or QR, each carrying a string value.
 */
package io.solrerio.domain.enumType

import java.io.Serializable

enum class ReservationSource(val value: String):Serializable {
    NONE(""), QR("QR")
}
