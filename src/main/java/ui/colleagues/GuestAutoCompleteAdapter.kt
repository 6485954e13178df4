/*
 * Backs an autocomplete list of guests, shown by email. allGuests holds the full set. The filter
 * builds a subset by case-insensitive email substring match, and publishResults copies that subset
 * into filteredGuests. getCount, getItem, getItemId and getView read filteredGuests rather than
 * the ArrayAdapter's own storage.
 */
package ui.colleagues

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import io.solrerio.conferencingbooking.legacy.domain.model.Guest
import java.util.Locale

class GuestAutoCompleteAdapter(context: Context) : ArrayAdapter<Guest>(context, android.R.layout.simple_list_item_1), Filterable {

    var allGuests: List<Guest> = emptyList()
    val filteredGuests = arrayListOf<Guest>()

    override fun getCount(): Int {
        return filteredGuests.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {

            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                // A null or empty constraint gives an empty search, which returns every guest.
                // Guests with a null email never match a non-empty search.
                val searchString = constraint?.toString()?.lowercase(Locale.ROOT) ?: ""
                val results = Filter.FilterResults()
                val newList = if (searchString.isEmpty()) allGuests else allGuests.filter { it.email?.contains(searchString, true)?: false  }
                results.values = newList
                return results
            }

            override fun publishResults(constraint: CharSequence?, result: Filter.FilterResults?) {
                val filteredGuestsList = result?.values as List<Guest>
                // Clearing before adding keeps only the latest result; an empty result leaves the
                // list empty.
                filteredGuests.clear()
                if (filteredGuestsList.isNotEmpty()) {
                    filteredGuests.addAll(filteredGuestsList)
                }
                notifyDataSetChanged()
            }
        }
    }


    override fun getItem(position: Int): Guest? {
        // With no filtered guests this returns null instead of indexing.
        return if (filteredGuests.isNotEmpty()) filteredGuests[position] else null
    }

    override fun getItemId(position: Int): Long {
        // Falls back to the position as the id when nothing has passed the filter.
        return if (filteredGuests.isNotEmpty()) filteredGuests[position].id else position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when given and casts it to TextView.
        val view: TextView = if (convertView == null) {
            LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        } else convertView as TextView

        if (filteredGuests.isNotEmpty()) {
            view.text = filteredGuests[position].email
        }
        return view

    }

}
