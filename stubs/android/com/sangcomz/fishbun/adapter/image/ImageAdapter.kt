// Stand-in for FishBun's ImageAdapter (how the picker loads an image into a view), which isn't served here.
package com.sangcomz.fishbun.adapter.image

import android.net.Uri
import android.widget.ImageView

interface ImageAdapter {
    fun loadImage(target: ImageView, loadUrl: Uri)
}
