/*
 * A compound view that shows up to three image slots in a row, each filled from a bitmap and
 * paired with a delete button. The constructor inflates the layout, builds the binding from its
 * required child views and reads how many slots may open from the imageCount attribute. Taps on
 * slots and delete buttons are only forwarded as zero-based positions to the ThumbnailListener,
 * and the host then calls setImageAt to show a chosen bitmap. Filling one slot reveals the next as
 * an add placeholder while imageCount allows, so slots open one at a time.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.image

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.binding.LinearImageThumbnailBinding
import io.solrerio.conferencingbooking.R

class LinearImageThumbnail : LinearLayoutCompat {

    /**
     * Receives tap events, and taps are ignored while it is null. It is set through
     * setLinearImageThumbListener.
     */
    internal var listener: ThumbnailListener? = null

    /**
     * Maximum number of slots that can be opened, read from the imageCount attribute with a
     * default of 1. Filling slot 1 checks it against 1 and filling slot 2 checks it against 2, so
     * any value above 3 acts like 3.
     */
    private var imageCount = 1

    /**
     * Built by hand in the constructor; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: LinearImageThumbnailBinding

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        // Inflated without attaching so the binding can be built from it first; it is then added
        // as this view's child.
        val v =
            LayoutInflater.from(context).inflate(R.layout.component_linear_image_thumbnail, this, false)

        // Every child view of the layout is required; a missing one fails with its resource name
        fun <T : View> requireView(id: Int): T =
            v.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))

        binding = LinearImageThumbnailBinding(
            v as LinearLayoutCompat,
            requireView<AppCompatImageButton>(R.id.btn_delete_image_1),
            requireView<AppCompatImageButton>(R.id.btn_delete_image_2),
            requireView<AppCompatImageButton>(R.id.btn_delete_image_3),
            requireView<ConstraintLayout>(R.id.cl_upload_image_1),
            requireView<ConstraintLayout>(R.id.cl_upload_image_2),
            requireView<ConstraintLayout>(R.id.cl_upload_image_3),
            requireView<AppCompatImageView>(R.id.iv_upload),
            requireView<AppCompatImageView>(R.id.iv_upload_image_1),
            requireView<AppCompatImageView>(R.id.iv_upload_image_2),
            requireView<AppCompatImageView>(R.id.iv_upload_image_3),
            v
        )

        addView(v)

        // The attribute array must be recycled, so recycle runs in finally even if reading the
        // value throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.LinearImageThumbnail, 0, 0)
            .apply {
                try {
                    imageCount = getInteger(R.styleable.LinearImageThumbnail_imageCount, 1)
                } finally {
                    recycle()
                }
            }

        // A tap on the layout root that no child with its own listener consumes counts as
        // selecting slot 0.
        binding.root.setOnClickListener {
            listener?.onImageSelected(0)
        }

        binding.ivUploadImage1.setOnClickListener {
            listener?.onImageSelected(0)
        }

        // Delete buttons only notify the listener. Nothing in this view hides a filled slot or its
        // delete button again.
        binding.btnDeleteImage1.setOnClickListener {
            listener?.onImageRemoved(0)
        }

        binding.ivUploadImage2.setOnClickListener {
            listener?.onImageSelected(1)
        }

        binding.btnDeleteImage2.setOnClickListener {
            listener?.onImageRemoved(1)
        }

        binding.ivUploadImage3.setOnClickListener {
            listener?.onImageSelected(2)
        }

        binding.btnDeleteImage3.setOnClickListener {
            listener?.onImageRemoved(2)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Fills slot 1: the inset and CENTER_INSIDE scale used for the add icon are replaced by zero
     * padding and FIT_CENTER, and the generic upload icon is hidden. Padding values are in pixels.
     */
    private fun setImageThumbnail1(bitmap: Bitmap) {
        binding.ivUpload.visibility = View.GONE

        binding.ivUploadImage1.apply {
            cropToPadding = false
            setPadding(0, 0, 0, 0)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageBitmap(bitmap)
            tag = "selected"
            visibility = View.VISIBLE
        }

        binding.btnDeleteImage1.visibility = View.VISIBLE
        binding.clUploadImage1.visibility = View.VISIBLE

        // With imageCount 1 only this slot is ever opened. With 2 or more, slot 2 appears as a
        // grey add icon inset by 40 pixels and waits for its own setImageAt call.
        if (imageCount > 1) {
            binding.ivUploadImage2.apply {
                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.ic_add_grey, null
                    )
                )
                cropToPadding = true
                setPadding(40, 40, 40, 40)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                visibility = View.VISIBLE
            }

            binding.clUploadImage2.visibility = View.VISIBLE
        }
    }

    /**
     * Fills slot 2 in the same way as slot 1 and reveals slot 3 as a placeholder when imageCount
     * is 3 or more.
     */
    private fun setImageThumbnail2(bitmap: Bitmap) {
        binding.ivUploadImage2.apply {
            cropToPadding = false
            setPadding(0, 0, 0, 0)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageBitmap(bitmap)
            tag = "selected"
            visibility = View.VISIBLE
        }

        binding.btnDeleteImage2.visibility = View.VISIBLE
        binding.clUploadImage2.visibility = View.VISIBLE

        if (imageCount > 2) {
            binding.ivUploadImage3.apply {
                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources, R.drawable.ic_add_grey, null
                    )
                )
                cropToPadding = true
                setPadding(40, 40, 40, 40)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                visibility = View.VISIBLE
            }

            binding.clUploadImage3.visibility = View.VISIBLE
        }
    }

    /**
     * This is the last slot, so no further placeholder is opened.
     */
    private fun setImageThumbnail3(bitmap: Bitmap) {
        binding.ivUploadImage3.apply {
            cropToPadding = false
            setPadding(0, 0, 0, 0)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageBitmap(bitmap)
            tag = "selected"
            visibility = View.VISIBLE
        }

        binding.btnDeleteImage3.visibility = View.VISIBLE
        binding.clUploadImage3.visibility = View.VISIBLE
    }

    /**
     * The index is zero-based, and values outside 0..2 are ignored. Any slot may be filled
     * regardless of imageCount or whether earlier slots hold images.
     */
    fun setImageAt(bitmap: Bitmap, index: Int) {
        when (index) {
            0 -> setImageThumbnail1(bitmap)
            1 -> setImageThumbnail2(bitmap)
            2 -> setImageThumbnail3(bitmap)
        }
    }

    fun setLinearImageThumbListener(listener: ThumbnailListener) {
        this.listener = listener
    }

    /**
     * Both callbacks receive zero-based slot indices from 0 to 2.
     */
    interface ThumbnailListener {
        fun onImageSelected(position: Int)
        fun onImageRemoved(position: Int)
    }
}
