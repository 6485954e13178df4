package io.solrerio.core.delegation

import androidx.fragment.app.Fragment

/**
 * Delegate that encapsulates the logic required to request and handle camera
 * permission.
 */
interface CameraPermissionDelegate {
    /**
     * Initializes camera permission handling for the given fragment.
     */
    fun initializeCameraPermission(fragment: Fragment)

    /**
     * Requests the camera permission and executes the provided callbacks
     * depending on the result.
     *
     * @param onPermissionGranted A lambda that will be executed if the
     * permission is granted.
     * @param onPermissionDenied A lambda that will be executed if the
     * permission is denied.
     */
    fun requestCameraPermission(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    )
}
