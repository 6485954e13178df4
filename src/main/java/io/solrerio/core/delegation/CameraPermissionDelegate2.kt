/*
 * Wraps the camera runtime permission for a fragment. initializeCameraPermission registers a
 * permission launcher on the fragment. requestCameraPermission stores the grant and deny
 * callbacks, then either runs the grant callback at once or launches the system request. The
 * launcher's result comes back through onCameraPermissionResult, which picks the stored callback.
 * The fragment is held weakly, so requests and results do nothing once it has been collected.
 */
package io.solrerio.core.delegation

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class CameraPermissionDelegate2: CameraPermissionDelegate {
    private var fragmentRef: WeakReference<Fragment>? = null
    private var onCameraPermissionGranted: (() -> Unit)? = null
    private var onCameraPermissionDenied: (() -> Unit)? = null
    private var requestCameraPermissionLauncher: ActivityResultLauncher<String>? = null

    private fun onCameraPermissionResult(granted: Boolean) {
        // Ignore the result once the fragment is gone
        fragmentRef?.get() ?: return
        if (granted) {
            onCameraPermissionGranted?.invoke()
        } else {
            onCameraPermissionDenied?.invoke()
        }
    }

    /**
     * Must run before the fragment is started, since the AndroidX registration call throws
     * otherwise.
     */
    override fun initializeCameraPermission(fragment: Fragment) {
        fragmentRef = WeakReference(fragment)
        requestCameraPermissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted -> onCameraPermissionResult(granted) }
    }

    override fun requestCameraPermission(
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        // Stored before the check, so a later launcher result uses the callbacks of the latest
        // request.
        this.onCameraPermissionGranted = onPermissionGranted
        this.onCameraPermissionDenied = onPermissionDenied
        fragmentRef?.get()?.let{ fragment ->
            if (ContextCompat.checkSelfPermission(
                    fragment.requireContext(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                onPermissionGranted()
            } else {
                requestCameraPermissionLauncher?.launch(Manifest.permission.CAMERA)
            }
        }
    }
}
