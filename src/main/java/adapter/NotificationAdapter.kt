/*
 * Binds Notification items to rows that show the subject, the message, a formatted creation time
 * and a "new" marker on unviewed items. The owner fills notifications directly and then calls
 * notifyDataChanged. A row tap changes no state here. It passes the item, its current adapter
 * position and the flipped viewed flag to onViewedChanged, so the owner updates the item and
 * redraws.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Notification

/** Rows of the notification list; a tap on a row marks it read, or unread again. */
class NotificationAdapter(
    private val timeZone: String,
    private val languageCode: String
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    /**
     * The owner fills and clears this list, and must call notifyDataChanged after any change or
     * the rows go stale.
     */
    val notifications = ArrayList<Notification>()
    var onViewedChanged: ((Notification, Int, Boolean) -> Unit)? = null

    fun notifyDataChanged() = notifyDataSetChanged()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_notification, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = notifications[position]
        holder.itemView.findViewById<TextView>(R.id.tv_vh_notification_subject).text = item.subject
        holder.itemView.findViewById<TextView>(R.id.tv_vh_notification_message).text = item.message
        // A missing createdAt is parsed as an empty string. If parsing returns null, the text
        // becomes null and the timestamp shows empty.
        holder.itemView.findViewById<TextView>(R.id.tv_vh_notification_timestamp).text =
            DateUtils.parseResponseDateWithSec(item.createdAt ?: "", languageCode)
                ?.let { DateUtils.formatDefaultDateTime(it, languageCode, timeZone) }
        holder.itemView.findViewById<View>(R.id.tv_vh_notification_new).visibility =
            if (item.viewed) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not bind time, so it follows moves after binding.
            // The third argument is the requested state: an unread item reports true.
            onViewedChanged?.invoke(item, holder.bindingAdapterPosition, !item.viewed)
        }
    }

    override fun getItemCount() = notifications.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
