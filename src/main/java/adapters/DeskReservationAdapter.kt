/*
 * Each row joins the desk's name and group, and its floor and building, with commas, using only
 * the parts present. Start and end are shown through DateUtils. The owner fills items and calls
 * refresh. The row's more icon and both buttons are hidden on every bind, so the layout's actions
 * never appear here.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.DateUtils
import io.solrerio.conferencingbooking.databinding.ItemScheduleDeskReservationBinding
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation

/**
 * The user's desk reservations of one day: desk and group, floor and building, and the booked
 * times shown in the session's time zone and locale. Read-only rows; refresh redraws the items.
 */
class DeskReservationAdapter(
    private val timeZone: String,
    private val locale: String
) : RecyclerView.Adapter<DeskReservationAdapter.ViewHolder>() {

    val items = ArrayList<Reservation>()

    class ViewHolder(val binding: ItemScheduleDeskReservationBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ItemScheduleDeskReservationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.run {
            // listOfNotNull drops missing parts. A desk with no group shows only its name, with no
            // trailing comma, and a reservation with no desk shows an empty line.
            tvDeskNameAndZone.text = listOfNotNull(item.desk?.name, item.desk?.deskGroup?.name).joinToString(", ")
            tvFloorAndBuilding.text = listOfNotNull(item.desk?.floor?.name, item.desk?.floor?.building?.name).joinToString(", ")
            tvBookingTime.text = "${time(item.startTime)} - ${time(item.endTime)}"
            ivMore.visibility = View.GONE
            btnPrimary.visibility = View.GONE
            btnSecondary.visibility = View.GONE
        }
    }

    /**
     * A null time, or one that parseResponseDate cannot turn into a date, gives an empty string. A
     * missing end time therefore leaves only the start before the dash.
     */
    private fun time(text: String?): String =
        text?.let { DateUtils.parseResponseDate(it) }?.let { DateUtils.formatTime24(it.time, locale, timeZone) } ?: ""

    fun refresh() {
        notifyDataSetChanged()
    }
}
