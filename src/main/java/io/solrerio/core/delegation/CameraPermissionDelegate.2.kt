package io.solrerio.core.delegation

import androidx.fragment.app.Fragment

/**
 * Call initializeCameraPermission first; requests are made on that fragment's behalf.
 */
interface CameraPermissionDelegate {
    fun initializeCameraPermission(
        fragment: Fragment
    )

    fun requestCameraPermission(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    )
}
