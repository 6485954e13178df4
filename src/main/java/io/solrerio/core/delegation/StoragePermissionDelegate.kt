/*
 * Storage permission contract that can be initialized from either a fragment or an activity, each
 * with a lifecycle owner. It is then requested with grant and deny callbacks.
 */
package io.solrerio.core.delegation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

interface StoragePermissionDelegate {
    fun initializeStoragePermission(
        fragment: Fragment,
        lifecycleOwner: LifecycleOwner
    )

    fun initializeStoragePermission(
        activity: AppCompatActivity,
        lifecycleOwner: LifecycleOwner
    )

    fun requestReadStoragePermission(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    )
}
