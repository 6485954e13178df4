/*
 * Carries one required, non-null code string, the only field it holds.
 */
package app.param

data class WayFinderParam(
    val code: String
)
