/*
 * Yields the producer's creation extras, falling back to the activity's defaults when the producer
 * is absent or returns null.
 */
package io.solrerio.conferencingbooking.legacy.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider12(private val extrasProducer: (() -> CreationExtras?)?, private val activity: ComponentActivity) : Function0<CreationExtras> { override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras }
