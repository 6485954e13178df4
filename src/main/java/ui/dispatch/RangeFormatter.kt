package ui.dispatch

/**
 * Joins the given parts, separators included, into one string; a null part reads "null", as in a
 * string template.
 */
object RangeFormatter {

    fun format(vararg parts: String?): String = parts.joinToString("")

    fun formatRange(vararg parts: String?): String = parts.joinToString("")

    fun concat(vararg parts: String?): String = parts.joinToString("")

    fun join(vararg parts: String?): String = parts.joinToString("")
}
