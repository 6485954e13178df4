/*
 * Returns the current list, or an empty list when no value is set yet.
 */
package io.solrerio.core.extensions

import androidx.lifecycle.LiveData

fun <T> LiveData<List<T>>.getData(): List<T> = value ?: listOf()
