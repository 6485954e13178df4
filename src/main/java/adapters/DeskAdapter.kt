package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ViewHolderSpaceDeskBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Desk

/**
 * Desks of the desk view's list tab (DeskViewListFragment), which refills [items] in place and
 * calls [refresh]; a tapped row reports its desk through [onDeskSelected].
 */
class DeskAdapter : RecyclerView.Adapter<DeskListAdapter.DeskViewHolder>() {
    val items = ArrayList<Desk>()
    var onDeskSelected: ((Desk) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DeskListAdapter.DeskViewHolder(ViewHolderSpaceDeskBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DeskListAdapter.DeskViewHolder, position: Int) {
        val desk = items[position]
        bindDeskRow(holder.binding, desk, desk.currentAvailability)
        holder.binding.clSpaceDesk.setOnClickListener { onDeskSelected?.invoke(desk) }
    }
}
