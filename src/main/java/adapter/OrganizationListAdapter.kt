/*
 * Shows AuthOrganization entries by name in a ListAdapter. The owner passes whole lists through
 * submitList, and DiffUtil works out which rows to insert, move or rebind by comparing the old and
 * new lists in the background.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ItemOrganizationBinding
import io.solrerio.domain.model.AuthOrganization

/** Lists the organizations found for a login; a tap hands the organization to onSelected. */
class OrganizationListAdapter(
    private val onSelected: (AuthOrganization) -> Unit
) : ListAdapter<AuthOrganization, OrganizationListAdapter.ViewHolder>(DiffCallback) {

    class ViewHolder(val binding: ItemOrganizationBinding) : RecyclerView.ViewHolder(binding.root)

    object DiffCallback : DiffUtil.ItemCallback<AuthOrganization>() {
        /**
         * Equal ids keep a row in place. The full equals check then decides whether that row is
         * rebound.
         */
        override fun areItemsTheSame(oldItem: AuthOrganization, newItem: AuthOrganization) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: AuthOrganization, newItem: AuthOrganization) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemOrganizationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads the list last submitted. The click lambda captures this organization, so a
        // rebound row reports its new item.
        val organization = getItem(position)
        holder.binding.tvOrganizationName.text = organization.organizationName
        holder.binding.root.setOnClickListener { onSelected(organization) }
    }
}
