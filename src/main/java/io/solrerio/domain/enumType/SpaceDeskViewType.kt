/*
 * List or floorplan view mode, each with its display label.
 */
package io.solrerio.domain.enumType

enum class SpaceDeskViewType(val displayValue: String) {
    LIST_VIEW("List View"), FLOORPLAN_VIEW("Floorplan View")
}
