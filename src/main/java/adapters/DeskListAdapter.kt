package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.databinding.ViewHolderSpaceDeskBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Desk
import io.solrerio.conferencingbooking.utils.getAmenityList

/**
 * Desks of the booking list (DeskBookingListFragment). The search narrows [filteredDesks] out of
 * [allDesks] and calls [updateList]; a tapped row reports its desk through [onDeskClick].
 */
class DeskListAdapter : RecyclerView.Adapter<DeskListAdapter.DeskViewHolder>() {
    val allDesks = ArrayList<Desk>()
    val filteredDesks = ArrayList<Desk>()

    // Advance booking shows each desk's availability at the chosen time instead of now
    var advanceBook = false
    var onDeskClick: ((Desk) -> Unit)? = null

    /** A null list empties the adapter. */
    fun submitDesks(desks: List<Desk>?) {
        allDesks.clear()
        desks?.let { allDesks.addAll(it) }
        filteredDesks.clear()
        filteredDesks.addAll(allDesks)
        updateList()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList() = notifyDataSetChanged()

    override fun getItemCount(): Int = filteredDesks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DeskViewHolder(ViewHolderSpaceDeskBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DeskViewHolder, position: Int) {
        val desk = filteredDesks[position]
        bindDeskRow(holder.binding, desk, if (advanceBook) desk.preferredTimeAvailability else desk.currentAvailability)
        holder.binding.clSpaceDesk.setOnClickListener { onDeskClick?.invoke(desk) }
    }

    class DeskViewHolder(val binding: ViewHolderSpaceDeskBinding) : RecyclerView.ViewHolder(binding.root)
}

/** Name, group, amenities and an available/occupied label; any availability but "AVAILABLE" is occupied. */
internal fun bindDeskRow(binding: ViewHolderSpaceDeskBinding, desk: Desk, availability: String?) = with(binding) {
    tvSpaceDeskTitle.text = desk.name
    tvSpaceDeskGroupName.text = desk.deskGroup?.name.orEmpty()
    tvSpaceDeskAmenities.text = desk.profile?.let { p -> getAmenityList(root.context, p).joinToString { it.name } }.orEmpty()
    val available = availability == "AVAILABLE"
    tvSpaceDeskAvailable.setText(if (available) R.string.available else R.string.occupied)
    tvSpaceDeskAvailable.setBackgroundResource(if (available) R.drawable.shape_status_available else R.drawable.shape_status_occupied)
}
