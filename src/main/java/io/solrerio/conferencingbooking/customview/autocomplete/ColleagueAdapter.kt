/*
 * Backs the colleague suggestion list: each row shows a comma-joined label, and a tap on a row
 * passes that row's colleague and the same label to onItemClickListener. The owning view fills
 * items directly.
 */
package io.solrerio.conferencingbooking.customview.autocomplete

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.DateHeaderItemBinding
import io.solrerio.domain.model.Colleague

class ColleagueAdapter : RecyclerView.Adapter<ColleagueAdapter.ColleagueViewHolder>() {

    /**
     * Changed by the caller, and the adapter does not notify itself, so notifyDataSetChanged must
     * follow each change.
     */
    val items = ArrayList<Colleague>()
    var onItemClickListener: ((Colleague, String) -> Unit)? =
        null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ColleagueViewHolder, position: Int) {
        val colleague = items[position]
        // Stored on the holder because the click handler is set once at creation and must report
        // whichever colleague the recycled row shows now.
        holder.colleague = colleague
        (holder.binding.titleView as AppCompatTextView).text = formatLabel(colleague)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColleagueViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ColleagueViewHolder(
            DateHeaderItemBinding.inflateColleague(inflater, parent as RecyclerView)
        )
    }


    inner class ColleagueViewHolder(val binding: DateHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.rootView) {
        var colleague: Colleague? = null

        init {
            binding.titleView.setOnClickListener({
                if (onItemClickListener != null) {
                    onItemClickListener!!.invoke(this.colleague!!, formatLabel(colleague!!))
                }
            })
        }
    }

    /**
     * Joins name, floor and desk with ", ", so Ann on F2 at D5 gives "Ann, F2, D5".
     */
    private fun formatLabel(colleague: Colleague): String {
        return "${colleague.name}, ${colleague.floorName}, ${colleague.deskName}"
    }
}
