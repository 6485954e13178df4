/*
 * Defines the contract for loading an image URI into an ImageView, either full size or as a
 * preview.
 */
package app.imageloading

import android.net.Uri
import android.widget.ImageView

interface ImageLoader {
  fun loadImage(imageView: ImageView, image: Uri)
  fun loadPreview(imageView: ImageView, image: Uri)
}
