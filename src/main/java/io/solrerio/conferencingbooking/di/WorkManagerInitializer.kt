/*
 * Builds the WorkManager singleton at startup from the App's own configuration and returns that
 * same instance.
 */
package io.solrerio.conferencingbooking.di

import android.content.Context
import androidx.startup.Initializer
import androidx.work.impl.WorkManagerImpl
import io.solrerio.conferencingbooking.App

class WorkManagerInitializer : Initializer<WorkManagerImpl> {
    override fun create(context: Context): WorkManagerImpl {
        // Throws ClassCastException unless the given context is the App instance.
        WorkManagerImpl.initialize(context, (context as App).workManagerConfiguration)
        return WorkManagerImpl.getInstance(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
