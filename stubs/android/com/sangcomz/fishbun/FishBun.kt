// Stand-in for FishBun, an album image picker that isn't served here: FishBun.with(fragment) and the builder
// calls ImagePickerDelegateImpl and ServiceRequestFragment make. The settings go to Fishton; start* opens
// PickerActivity, whose result carries the picked images' Uris under "intent_path" (and the first as data).
package com.sangcomz.fishbun

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.sangcomz.fishbun.adapter.image.ImageAdapter
import com.sangcomz.fishbun.ui.picker.PickerActivity

object FishBun {
    @JvmStatic
    fun with(fragment: Fragment) = FishBunCreator(fragment)
}

class FishBunCreator(private val fragment: Fragment) {
    fun setImageAdapter(adapter: ImageAdapter) = apply { Fishton.imageAdapter = adapter }
    fun setIsUseDetailView(use: Boolean) = apply { Fishton.y = use }
    fun setPickerSpanCount(count: Int) = apply { Fishton.i = count }
    fun setActionBarColor(actionBar: Int, statusBar: Int, isStatusBarLight: Boolean) =
        apply { Fishton.m = actionBar; Fishton.o = statusBar; Fishton.p = isStatusBarLight }
    fun setActionBarTitleColor(color: Int) = apply { Fishton.n = color }
    fun hasCameraInPickerPage(has: Boolean) = apply { Fishton.l = has }
    fun setAllViewTitle(title: String) = apply { Fishton.u = title }
    fun setActionBarTitle(title: String) = apply { Fishton.v = title }
    fun setSelectCircleStrokeColor(color: Int) = apply { Fishton.A = color }
    fun isStartInAllView(all: Boolean) = apply { Fishton.q = all }
    fun exceptMimeType(types: List<MimeType>) = apply { Fishton.f = types }
    fun setMaxCount(count: Int) = apply { Fishton.d = count }

    fun startAlbumWithActivityResultLauncher(launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent(fragment.requireContext(), PickerActivity::class.java))

    fun startAlbumWithActivityResultCallback(launcher: ActivityResultLauncher<Intent>) =
        startAlbumWithActivityResultLauncher(launcher)
}
