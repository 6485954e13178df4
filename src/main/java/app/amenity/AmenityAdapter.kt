/*
 * Shows amenities in a RecyclerView, filling each row's image and name from one list entry.
 * Callers edit the public amenities list directly; the adapter never calls notify methods, so
 * whoever edits it must report the changes.
 */
package app.amenity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.solrerio.conferencingbooking.databinding.VhSpaceDeskBottomSheetBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Amenity

class AmenityAdapter : RecyclerView.Adapter<AmenityAdapter.AmenityViewHolder>() {

    /**
     * Item count and each bound position index straight into this list.
     */
    val amenities = ArrayList<Amenity>()

    inner class AmenityViewHolder(
        val binding: VhSpaceDeskBottomSheetBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = amenities.size

    override fun onBindViewHolder(holder: AmenityViewHolder, position: Int) {
        val amenity = amenities[position]
        holder.binding.apply {
            // Glide crops the image to fill the view and caches both original and transformed
            // images on disk.
            Glide.with(root.context)
                .load(amenity.imageResId)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivVhSpaceDeskBottomSheet)

            tvVhSpaceDeskBottomSheet.text = amenity.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmenityViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return VhSpaceDeskBottomSheetBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).let {
            AmenityViewHolder(it)
        }
    }
}
