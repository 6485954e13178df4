/*
 * Wraps another desk-group comparator and orders by name only when that comparator calls two
 * groups equal.
 */
package io.solrerio.domain.usecase

import io.solrerio.domain.model.DeskGroup
import kotlin.comparisons.compareValues

class DeskGroupNameTieBreaker(private val comparator: Comparator<DeskGroup>) : Comparator<DeskGroup> {
    override fun compare(o1: DeskGroup, o2: DeskGroup): Int {
        val result = this.comparator.compare(o1, o2)
        // Nonzero results pass through unchanged.
        return if (result == 0) compareValues(o1.name, o2.name) else result
    }

}
