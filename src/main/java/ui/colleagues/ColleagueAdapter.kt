/*
 * Shows each colleague as one text line joining name, floor and desk, and reports clicks through
 * an optional callback. Callers fill the public colleagues list and must notify the adapter
 * themselves. Each holder keeps the colleague last bound to it. A click passes that colleague plus
 * the text formatted from the list entry at the holder's current position.
 */
package ui.colleagues

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.DateHeaderItemBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Colleague

class ColleagueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val colleagues = ArrayList<Colleague>()

    var onColleagueClick: ((Colleague, String) -> Unit)? = null

    private fun formatColleague(colleague: Colleague): String {
        return "${colleague.name}, ${colleague.floorName}, ${colleague.deskName}"
    }

    override fun getItemCount(): Int = colleagues.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this cast holds for the adapter's single
        // view type.
        holder as ColleagueViewHolder
        val colleague = colleagues[position]
        holder.colleague = colleague
        (holder.binding.titleView as TextView).text = formatColleague(colleague)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ColleagueViewHolder(
            DateHeaderItemBinding.inflateColleague(
                LayoutInflater.from(parent.context),
                parent as RecyclerView
            )
        )
    }

    inner class ColleagueViewHolder(val binding: DateHeaderItemBinding) :
        RecyclerView.ViewHolder(binding.rootView) {

        var colleague: Colleague? = null

        init {
            binding.titleView.setOnClickListener {
                val position = bindingAdapterPosition
                // Ignores clicks that arrive while the holder has no adapter position, such as
                // during a removal.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onColleagueClick?.invoke(colleague!!, formatColleague(colleagues[position]))
            }
        }

    }
}
