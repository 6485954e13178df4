/*
 * Lists DeskProfile objects, each with a name and a checkbox that mirrors the profile's checked
 * flag. A tap flips that flag on the profile object itself, so every other holder of the same
 * objects sees the change, and then only the tapped row is redrawn. checked collects the currently
 * checked profiles. After changing flags from outside, the owner calls refresh.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.VhFilterProfileAmenityBinding
import io.solrerio.conferencingbooking.legacy.domain.model.DeskProfile

/** Desk profile rows of the profile filter dialog; a tap on a row or its box flips the profile's checked flag. */
class DeskProfileFilterAdapter : RecyclerView.Adapter<DeskProfileFilterAdapter.DeskProfileViewHolder>() {
    val items = arrayListOf<DeskProfile>()
    /** True while every profile counts as selected; the select-all button reads and flips it. */
    var showCheckboxes = false

    /**
     * Recomputed on every read, in list order. It is empty when no profile is checked.
     */
    val checked: List<DeskProfile> get() = items.filter { it.checked }

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() = notifyDataSetChanged()

    override fun onBindViewHolder(holder: DeskProfileViewHolder, position: Int) {
        val profile = items[position]
        // Stored on every bind because holders are reused, so toggle always acts on the row's
        // current profile.
        holder.profile = profile
        holder.binding.tvVhFilterProfileAmenity.text = profile.name
        holder.binding.chkVhFilterProfileAmenity.isChecked = profile.checked
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskProfileViewHolder =
        DeskProfileViewHolder(VhFilterProfileAmenityBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class DeskProfileViewHolder(val binding: VhFilterProfileAmenityBinding) : RecyclerView.ViewHolder(binding.root) {
        var profile: DeskProfile? = null

        init {
            binding.root.setOnClickListener { toggle() }
            // The checkbox needs its own listener, or a tap on the box would not reach toggle. The
            // rebind then sets isChecked from the flag, so the box and the flag agree.
            binding.chkVhFilterProfileAmenity.setOnClickListener { toggle() }
        }

        private fun toggle() {
            // Before the first bind, profile is null and a tap does nothing.
            profile?.let {
                it.checked = !it.checked
                notifyItemChanged(bindingAdapterPosition)
            }
        }
    }
}
