/*
 * Requests the media-read permission that fits the device's Android version, for either a fragment
 * or an activity, and routes the user's answer to a granted or a denied callback. Either
 * initializeStoragePermission variant stores a Context, registers a RequestPermission launcher and
 * observes the lifecycle. requestReadStoragePermission then stores the callbacks and either
 * answers at once or launches the system prompt, and onDestroy clears the context, the launcher
 * and the callbacks.
 */
package io.solrerio.core.delegation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.solrerio.core.extensions.AppLogger

internal class StoragePermissionDelegateImpl : StoragePermissionDelegate, DefaultLifecycleObserver {

    private var context: Context? = null
    private var storagePermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * These are held between requestReadStoragePermission and the launcher's result, and each
     * request overwrites both, so only the latest pair is ever called.
     */
    private var onPermissionGranted: (() -> Unit)? = null
    private var onPermissionDenied: (() -> Unit)? = null

    override fun initializeStoragePermission(
        fragment: Fragment,
        lifecycleOwner: LifecycleOwner
    ) {
        context = fragment.requireContext()
        lifecycleOwner.lifecycle.addObserver(this)

        // The fragment variant logs each result through SolrerioLogger; the activity variant does
        // not.
        storagePermissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onLoggedStoragePermissionResult(it)
        }
    }
    /**
     * Same setup as the fragment variant, except that the Activity itself serves as the Context
     * and results skip the logging step.
     */
    override fun initializeStoragePermission(
        activity: AppCompatActivity,
        lifecycleOwner: LifecycleOwner
    ) {
        context = activity
        lifecycleOwner.lifecycle.addObserver(this)

        storagePermissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onStoragePermissionResult(it)
        }
    }

    override fun requestReadStoragePermission(onPermissionGranted: () -> Unit, onPermissionDenied: () -> Unit) {
        this.onPermissionGranted = onPermissionGranted
        this.onPermissionDenied = onPermissionDenied

        val storagePermission = getStoragePermissionString()
        context?.let { ctx ->
            if (ContextCompat.checkSelfPermission(ctx, storagePermission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted()
            } else {
                // The user's answer arrives later through the registered launcher and goes to
                // handlePermissionResult.
                storagePermissionLauncher?.launch(storagePermission)
            }
        } ?: Log.e("StoragePermissionDelegate", "Context is null when requesting storage permission.")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        context = null
        storagePermissionLauncher = null
        onPermissionGranted = null
        onPermissionDenied = null
    }

    override fun onResume(owner: LifecycleOwner) {
    }
    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    private fun onLoggedStoragePermissionResult(isGranted: Boolean) {
        AppLogger.d("storagepermission: $isGranted")
        handlePermissionResult(isGranted)
    }

    internal fun onStoragePermissionResult(isGranted: Boolean) {
        handlePermissionResult(isGranted)
    }

    /**
     * After onDestroy both callbacks are null, so a result that arrives late invokes nothing.
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            onPermissionGranted?.invoke()
        } else {
            onPermissionDenied?.invoke()
        }
    }

    private fun getStoragePermissionString(): String {
        // From API 33 (TIRAMISU) on, image reads need READ_MEDIA_IMAGES, while older devices use
        // READ_EXTERNAL_STORAGE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
    }
}
