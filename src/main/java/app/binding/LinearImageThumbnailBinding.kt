package app.binding

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of component_linear_image_thumbnail, found by LinearImageThumbnail and handed in as they are. */
class LinearImageThumbnailBinding(
    val root: LinearLayoutCompat,
    val btnDeleteImage1: AppCompatImageButton,
    val btnDeleteImage2: AppCompatImageButton,
    val btnDeleteImage3: AppCompatImageButton,
    val clUploadImage1: ConstraintLayout,
    val clUploadImage2: ConstraintLayout,
    val clUploadImage3: ConstraintLayout,
    val ivUpload: AppCompatImageView,
    val ivUploadImage1: AppCompatImageView,
    val ivUploadImage2: AppCompatImageView,
    val ivUploadImage3: AppCompatImageView,
    val view: View,
)
