/*
 * Lists desk groups and highlights one selected group. setDeskGroups replaces the data and
 * preselects the first group, or selects none when the list is null or empty. A tap on a row moves
 * selectedPosition, rebinds the old and new rows so their backgrounds update, and then passes the
 * group to the callback. Binding shows each group's desk count and uses it to choose a grey,
 * highlight or theme background.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.space.adapter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.solrerio.conferencingbooking.databinding.ViewHolderSpaceDeskGroupBinding
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.DeskGroup

class SpaceDeskGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val deskGroups = ArrayList<DeskGroup>()
    var onGroupClickListener: ((DeskGroup) -> Unit)? = null
    /**
     * Index of the highlighted row, or NO_POSITION when there are no groups.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    /**
     * Returns the live backing list, so its contents change on the next setDeskGroups call.
     */
    fun getDeskGroups(): List<DeskGroup> = deskGroups

    override fun getItemCount(): Int = deskGroups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ViewHolderSpaceDeskGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeskGroupViewHolder(binding, onGroupClickListener, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DeskGroupViewHolder
        val group = deskGroups[position]
        holder.group = group

        val binding = holder.binding
        binding.tvVhSpaceDeskGroupTitle.text = group.name

        // Uses totalVisibleDesk first, then totalAvailableDesks, and otherwise 0; for example,
        // null and 4 give a subtitle of "4" followed by the desk string.
        val deskTotal = group.totalVisibleDesk ?: group.totalAvailableDesks ?: 0L
        binding.tvVhSpaceDeskGroupSubtitle.text = String.format(
            "%s %s",
            deskTotal.toString(),
            binding.root.context.resources.getString(R.string.desk)
        )

        val itemContainer = binding.itemSpacePageZone
        // The count check runs before the selection check, so a selected group with no desks still
        // shows grey.
        if (deskTotal <= 0L) {
            itemContainer.setBackgroundResource(R.color.grey_trans_25)
        } else if (selectedPosition == position) {
            itemContainer.setBackgroundResource(R.color.solrerio_color)
        } else {
            val typedValue = TypedValue()
            val context = binding.root.context
            // Unselected rows get the theme's selectable item background.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            itemContainer.setBackgroundResource(typedValue.resourceId)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDeskGroups(list: List<DeskGroup>?) {
        deskGroups.clear()
        selectedPosition = RecyclerView.NO_POSITION
        if (!list.isNullOrEmpty()) {
            selectedPosition = 0
            deskGroups.addAll(list)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    class DeskGroupViewHolder(
        val binding: ViewHolderSpaceDeskGroupBinding,
        private val clickListener: ((DeskGroup) -> Unit)?,
        adapter: SpaceDeskGroupAdapter
    ) : RecyclerView.ViewHolder(binding.root) {
        lateinit var group: DeskGroup

        init {
            binding.itemSpacePageZone.setOnClickListener {
                val selectedPos = adapter.selectedPosition
                adapter.selectedPosition = bindingAdapterPosition
                // Before the first selection there is no old row to refresh; tapping the row that
                // is already selected rebinds it twice and still fires the callback.
                if (selectedPos != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(selectedPos)
                }
                adapter.notifyItemChanged(bindingAdapterPosition)
                clickListener?.invoke(group)
            }
        }
    }

}
