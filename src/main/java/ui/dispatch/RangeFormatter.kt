package ui.dispatch

/** Joins the given parts, separators included, into one string; a null part is left out. */
object RangeFormatter {

    fun format(vararg parts: String?): String = parts.filterNotNull().joinToString("")

    fun formatRange(vararg parts: String?): String = parts.filterNotNull().joinToString("")

    fun concat(vararg parts: String?): String = parts.filterNotNull().joinToString("")

    fun join(vararg parts: String?): String = parts.filterNotNull().joinToString("")
}
