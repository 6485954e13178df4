/*
 * Orders desk groups with at least one available desk ahead of groups with none.
 */
package io.solrerio.domain.usecase

import io.solrerio.domain.model.DeskGroup
import kotlin.comparisons.compareValues

class AvailableDeskFirstComparator : Comparator<DeskGroup> {

    override fun compare(o1: DeskGroup?, o2: DeskGroup?): Int {
        val o1Available = o1!!.totalAvailableDesks > 0
        val o2Available = o2!!.totalAvailableDesks > 0
        // Swapped arguments make true sort before false.
        return compareValues(o2Available, o1Available)
    }
}
