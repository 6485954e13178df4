/*
 * Lets a fragment take a photo with the camera app or pick one image from the gallery through the
 * FishBun picker, then hands the resulting Intent to a callback the caller supplies.
 * initializeImagePickers stores the fragment, registers two activity-result launchers and observes
 * the lifecycle. takePicture and openGallery then store the callback and start a launcher. Both
 * result paths end in handleImagePicked, and onDestroy clears every reference so results that
 * arrive afterwards are dropped.
 */
package io.solrerio.core.delegation

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.sangcomz.fishbun.FishBun
import com.sangcomz.fishbun.MimeType
import p4.DateUtils
import app.resources.ColorResources

internal class ImagePickerDelegateImpl : ImagePickerDelegate, DefaultLifecycleObserver {

    private var fragment: Fragment? = null
    private var launcherTakePicture: ActivityResultLauncher<Intent>? = null
    private var launcherChooseFromLib: ActivityResultLauncher<Intent>? = null
    private var pickerLauncher: ActivityResultLauncher<Void?>? = null

    /**
     * Both picking paths share this one slot, and each takePicture or openGallery call replaces
     * it, so only the latest request's callback receives a result.
     */
    private var onImagePicked: ((Intent) -> Unit)? = null

    override fun initializeImagePickers(
        fragment: Fragment,
        lifecycleOwner: LifecycleOwner
    ) {
        this.fragment = fragment
        lifecycleOwner.lifecycle.addObserver(this)
        // registerForActivityResult throws once the fragment has reached STARTED, so this method
        // has to be called early in the fragment's setup.
        launcherTakePicture = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onTakePictureResult(it)
        }
        launcherChooseFromLib = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onChooseFromLibResult(it)
        }
    }

    override fun takePicture(onImagePicked: (Intent) -> Unit) {
        this.onImagePicked = onImagePicked
        fragment?.let {
            // No EXTRA_OUTPUT is set, so the camera app returns its result inside the returned
            // Intent instead of writing to a file the caller chose.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            launcherTakePicture?.launch(intent)
        } ?: Log.e("ImagePickerDelegate", "Fragment is null")
    }

    override fun openGallery(onImagePicked: (Intent) -> Unit) {
        this.onImagePicked = onImagePicked
        // Picks one image at a time in four grid columns, with GIFs excluded and no camera tile.
        // The result comes back through launcherChooseFromLib, which is force-unwrapped, so
        // initializeImagePickers must have run first.
        fragment?.let { safeFragment ->
            FishBun.with(safeFragment)
                .setImageAdapter(DateUtils())
                .setIsUseDetailView(false)
                .setPickerSpanCount(4)
                .setActionBarColor(Color.BLACK, Color.BLACK, false)
                .setActionBarTitleColor(Color.WHITE)
                .hasCameraInPickerPage(false)
                .setAllViewTitle("All")
                .setActionBarTitle("Gallery")
                .setSelectCircleStrokeColor(
                    ContextCompat.getColor(safeFragment.requireContext(), ColorResources.primaryOrange)
                )
                .isStartInAllView(false)
                .exceptMimeType(listOf(MimeType.GIF))
                .setMaxCount(1)
                .startAlbumWithActivityResultLauncher(launcherChooseFromLib!!)
        } ?: Log.e("ImagePickerDelegate", "Fragment is null")
    }

    override fun pickMultiplePictures() {
        pickerLauncher?.launch(null)
    }

    internal fun onTakePictureResult(result: ActivityResult) {
        // A result code other than RESULT_OK, such as when the user backs out, gives null data, so
        // the callback is skipped and nothing reports the cancellation.
        val data = if (result.resultCode == Activity.RESULT_OK) result.data else null
        handleImagePicked(result.resultCode == Activity.RESULT_OK && data != null, data)
    }

    private fun onChooseFromLibResult(result: ActivityResult) {
        val data = if (result.resultCode == Activity.RESULT_OK) result.data else null
        handleImagePicked(result.resultCode == Activity.RESULT_OK && data != null, data)
    }

    private fun handleImagePicked(success: Boolean, data: Intent?) {
        // fragment is null after onDestroy, so a result delivered after destruction is logged and
        // discarded and never reaches a stale callback.
        if (fragment == null) {
            Log.e("ImagePickerDelegate", "Fragment is null")
            return
        }

        if (success && data != null) {
            onImagePicked?.invoke(data)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        fragment = null
        launcherTakePicture = null
        launcherChooseFromLib = null
        pickerLauncher = null
        onImagePicked = null
    }
}
