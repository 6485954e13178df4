// Stand-in for FishBun's Glide image adapter, which isn't served here; it hands the loading on to Glide (served).
// Given to FishBun.setImageAdapter by ServiceRequestFragment (and, as p4.DateUtils, by ImagePickerDelegateImpl).
package imageloader

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sangcomz.fishbun.adapter.image.ImageAdapter

class PickerImageAdapter : ImageAdapter {
    override fun loadImage(target: ImageView, loadUrl: Uri) {
        Glide.with(target).load(loadUrl).centerCrop().into(target)
    }
}
