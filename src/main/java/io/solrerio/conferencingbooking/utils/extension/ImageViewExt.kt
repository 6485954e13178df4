package io.solrerio.conferencingbooking.utils.extension

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the image at [url] into this view with Glide.
 */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

/**
 * Loads the image at [url] into this view with Glide, filling it and cropping at the centre.
 */
fun ImageView.loadImageCenterCrop(url: String?) {
    Glide.with(this).load(url).centerCrop().into(this)
}
