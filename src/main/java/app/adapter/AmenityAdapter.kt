/*
 * Shows amenities as checkable rows and reports the full checked set each time one is toggled.
 * Binding gives each holder its position, its amenity and a reference to the adapter's own list. A
 * click on the row or its checkbox flips checked on the list entry at that position, repaints the
 * box and sends every checked amenity to the callback. The callback is handed to a holder when the
 * holder is created, so onAmenitiesChanged has to be set before rows are first laid out.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ViewHolderFilterAmenityBinding as AmenityItemBinding
import com.google.android.material.checkbox.MaterialCheckBox
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Amenity

class AmenityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = arrayListOf<Amenity>()
    /**
     * Read only in onCreateViewHolder, so a later assignment reaches only holders created after
     * it.
     */
    var onAmenitiesChanged: ((List<Amenity>) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AmenityViewHolder).apply {
            this.boundPosition = position
            // Assigns the adapter's list itself, so a toggle in the holder changes the same
            // Amenity objects the adapter holds.
            this.items = this@AmenityAdapter.items

            val item = items[position]
            this.amenity = item

            item?.let {
                binding.apply {
                    tvVhFilterAmenity.text = it.name
                    chkVhFilterAmenity.checkedState =
                        if (it.checked) MaterialCheckBox.STATE_CHECKED else MaterialCheckBox.STATE_UNCHECKED
                    ivVhFilterAmenity.setImageDrawable(
                        ContextCompat.getDrawable(
                            root.context,
                            item.imageResId
                        )
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_filter_amenity, parent, false)
        val binding = AmenityItemBinding.bind(view)
        return AmenityViewHolder(binding, onAmenitiesChanged)
    }

    class AmenityViewHolder(
        val binding: AmenityItemBinding,
        val onAmenityChecked: ((List<Amenity>) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Starts at 0 until the first bind sets the real position.
         */
        var boundPosition: Int = DEFAULT_INDEX

        var amenity: Amenity? = null

        var items: List<Amenity> = arrayListOf()

        init {
            binding.root.setOnClickListener {
                changeAmenityStatus()
            }

            binding.chkVhFilterAmenity.setOnClickListener {
                changeAmenityStatus()
            }
        }

        private fun changeAmenityStatus() {
            amenity?.let { it ->
                (items.getOrElse(boundPosition) { null })?.let {
                    it.checked = it.checked.not()
                    // The box is set from the flipped model value, so the model decides what the
                    // box shows even when the box has already toggled itself.
                    binding.chkVhFilterAmenity.checkedState =
                        if (it.checked) MaterialCheckBox.STATE_CHECKED else MaterialCheckBox.STATE_UNCHECKED
                    onAmenityChecked?.invoke(getCheckedList())
                }
            }
        }

        private fun getCheckedList() = items.filter { it.checked }

        companion object {
            private const val DEFAULT_INDEX = 0
        }
    }
}
