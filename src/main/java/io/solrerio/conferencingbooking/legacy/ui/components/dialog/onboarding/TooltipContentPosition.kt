package io.solrerio.conferencingbooking.legacy.ui.components.dialog.onboarding

/**
 * Each side has a fixed int code. UNDEFINED is 0, meaning no side is chosen.
 */
enum class TooltipContentPosition(val position: Int) {
    /**
     * Undefined position for content text in tooltip view.
     */
    UNDEFINED(0),

    /**
     * Add the content text view on top of tooltip
     */
    TOP(1),

    /**
     * Add the content text view to the right of tooltip
     */
    RIGHT(2),

    /**
     * Add the content text view to the bottom of tooltip
     */
    BOTTOM(3),

    /**
     * Add the content text view to the left of tooltip
     */
    LEFT(4)
}
