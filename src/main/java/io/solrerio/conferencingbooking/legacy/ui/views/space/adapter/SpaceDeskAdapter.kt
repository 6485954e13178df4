/*
 * Feeds a RecyclerView with desks and picks either a placeholder row or a full desk row for each
 * item. setDesks replaces the whole list and rebinds every row. onBindViewHolder fills in the
 * name, group, amenities and an availability badge. Each DeskViewHolder keeps the desk it last
 * bound, so a tap on the row passes that desk to the click callback that was captured when the
 * holder was created.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DummySpaceItemBinding
import io.solrerio.conferencingbooking.databinding.ViewHolderSpaceDeskBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.utils.getAmenityList
import io.solrerio.conferencingbooking.utils.setClickableItemBackground

class SpaceDeskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list; setDesks clears and refills it, so the caller's list is not
     * kept.
     */
    private val desks = ArrayList<Desk>()
    var onDeskClickListener: ((Desk) -> Unit)? = null

    // A desk with id 0 is shown with the empty layout
    override fun getItemViewType(position: Int): Int {
        val desk = desks[position]

        return if (desk.id == 0L) {
            EMPTY_VIEW_TYPE
        } else {
            DESK_VIEW_TYPE
        }
    }

    override fun getItemCount(): Int = desks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DESK_VIEW_TYPE) {
            val binding = ViewHolderSpaceDeskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The callback is read only once, here, so onDeskClickListener must be assigned before
            // rows are created; holders that already exist keep the old value.
            DeskViewHolder(binding, onDeskClickListener)
        } else {
            val binding = DummySpaceItemBinding.inflate(LayoutInflater.from(parent.context), parent as RecyclerView)
            EmptyViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val desk = desks[position]

        // Placeholder rows hold an EmptyViewHolder, so returning here keeps the cast below from
        // failing.
        if (desk.id == 0L) return

        holder as DeskViewHolder
        holder.desk = desk
        val binding = holder.binding

        binding.tvSpaceDeskTitle.text = desk.name

        binding.tvSpaceDeskGroupName.text = desk.deskGroup?.name.orEmpty()

        // This is cleared first because a recycled holder may still show a previous desk's
        // amenities when this desk has no profile.
        binding.tvSpaceDeskAmenities.text = ""
        desk.profile?.let {
            val context = binding.root.context
            val amenityList = getAmenityList(context, it)
            binding.tvSpaceDeskAmenities.text = if (amenityList.isNotEmpty()) {
                amenityList.joinToString { amenity -> amenity.name }
            } else {
                ""
            }
        }

        val clSpace = binding.clSpaceDesk
        val tvStatus = binding.tvSpaceDeskAvailable
        // A null visible flag counts as not visible.
        val isVisibleDesk = desk.visible == true
        if (isVisibleDesk) {
            // Any other value, including null, shows the occupied badge.
            if (desk.currentAvailability == "AVAILABLE") {
                tvStatus.text = binding.root.context.resources.getString(R.string.available)
                tvStatus.setBackgroundResource(R.drawable.shape_status_available)
            } else {
                tvStatus.text = binding.root.context.resources.getString(R.string.occupied)
                tvStatus.setBackgroundResource(R.drawable.shape_status_occupied)
            }
            tvStatus.visibility = View.VISIBLE
            val context = binding.root.context
            clSpace.setClickableItemBackground(context)
        } else {
            // Hidden desks are greyed out and lose the badge, but the click listener stays
            // attached.
            clSpace.setBackgroundResource(R.color.grey_trans_25)
            tvStatus.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDesks(list: List<Desk>) {
        desks.clear()
        if (list.isNotEmpty()) desks.addAll(list)
        notifyDataSetChanged()
    }

    class DeskViewHolder(
        val binding: ViewHolderSpaceDeskBinding,
        private val clickListener: ((Desk) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * This is set in every desk bind, which happens before the row can be tapped.
         */
        lateinit var desk: Desk

        init {
            binding.clSpaceDesk.setOnClickListener {
                clickListener?.invoke(desk)
            }
        }
    }

    class EmptyViewHolder(binding: DummySpaceItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val EMPTY_VIEW_TYPE = 0
        private const val DESK_VIEW_TYPE = 1
    }

}
