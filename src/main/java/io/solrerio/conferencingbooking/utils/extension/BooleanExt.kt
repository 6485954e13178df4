/*
 * Defaults a null Boolean to false or to true.
 */
package io.solrerio.conferencingbooking.utils.extension

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.orTrue(): Boolean = this ?: true
