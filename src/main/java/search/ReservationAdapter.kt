/*
 * Binds a list of reservations into search result cards and reports card taps to a callback.
 * onCreateViewHolder inflates the card layout, checks that every required child view is present
 * and wraps them in a ReservationItemBinding. onBindViewHolder fills those views from the
 * reservation at a position and stores it on the holder, which the holder's click listener later
 * passes to its callback. Callers fill the public reservations list and must notify the adapter
 * themselves.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ReservationItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Reservation
import io.solrerio.conferencingbooking.utils.createImageView
import io.solrerio.conferencingbooking.utils.generateSpaceAmenityList
import io.solrerio.domain.model.User
import app.resources.DateUtils

/**
 * The user's email decides whether the creator label shows; locale and timezone are passed to
 * every date and time formatting call.
 */
class ReservationAdapter(
    private val user: User,
    private val locale: String,
    private val timezone: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Captured by each holder when it is created, so assign this before the RecyclerView creates
     * holders; later changes do not reach existing holders.
     */
    var onReservationClick: ((Reservation) -> Unit)? = null
    val reservations: ArrayList<Reservation> = ArrayList()

    override fun getItemCount(): Int = reservations.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only ever returns ReservationViewHolder.
        val vh = (holder as ReservationViewHolder)
        val reservation = reservations[position]
        // Holders are recycled, so the current item is stored here for the click listener to read.
        vh.reservation = reservation
        with(vh.binding) {
            Glide.with(root.context)
                .load(reservation.space?.displayBackgroundUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.logo_yellow)
                .into(this.ivVhSearchEvent)

            tvVhSearchEventTitle.text = reservation.title
            // A missing start or end time is passed to the parser as an empty string instead of
            // null.
            val start = DateUtils.parseResponseDate(reservation.startTime ?: "")
            val end = DateUtils.parseResponseDate(reservation.endTime ?: "")
            // Shows the start as a full date and time and the end as a 24-hour time; if the end
            // parses to null, 0L epoch millis is formatted instead.
            tvVhSearchEventDesc.text = "${DateUtils.formatDefaultDateTime(start, locale, timezone)} - ${DateUtils.formatTime24(end?.time ?: 0L, locale, timezone)}"
            // A null attendee list counts as zero participants.
            tvVhSearchEventParticipant.text = (reservation.attendee?.size ?: 0).toString()
            // Clearing first stops icons from a previously bound reservation piling up in a
            // recycled row.
            this.boxVhSearchEventAmenities.removeAllViews()
            // Shows at most three amenity icons; a space with no amenities leaves the box empty.
            reservation.space?.amenities?.take(3)?.let { amenities ->
                generateSpaceAmenityList(root.context, amenities).forEach {
                    // Using childCount as the index appends each icon, keeping the list order.
                    this.boxVhSearchEventAmenities.addView(
                        createImageView(root.context, it.imageResId),
                        this.boxVhSearchEventAmenities.childCount
                    )
                }
            }
            // The creator label is visible only when the reservation creator's email equals the
            // current user's email.
            tvVhSearchEventCreator.visibility = if (reservation.creator?.email == user.email) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_search_event, parent, false)
        // Each lookup records its id first, so a missing view can be reported by name
        var missingId = R.id.box_vh_search_event_amenities
        val boxAmenities = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.box_vh_search_event_amenities)
        if (boxAmenities != null) {
            missingId = R.id.iv_vh_search_event
            val ivEvent = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_vh_search_event)
            if (ivEvent != null) {
                missingId = R.id.iv_vh_search_event_icon
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_vh_search_event_icon) != null) {
                    missingId = R.id.root_vh_search_event
                    val rootEvent = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.root_vh_search_event)
                    if (rootEvent != null) {
                        missingId = R.id.tv_vh_search_event_creator
                        val tvCreator = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_vh_search_event_creator)
                        if (tvCreator != null) {
                            missingId = R.id.tv_vh_search_event_desc
                            val tvDesc = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_vh_search_event_desc)
                            if (tvDesc != null) {
                                missingId = R.id.tv_vh_search_event_participant
                                val tvParticipant = ViewBindings.findChildViewById<MaterialTextView>(
                                    view,
                                    R.id.tv_vh_search_event_participant
                                )
                                if (tvParticipant != null) {
                                    missingId = R.id.tv_vh_search_event_title
                                    val tvTitle = ViewBindings.findChildViewById<MaterialTextView>(
                                        view,
                                        R.id.tv_vh_search_event_title
                                    )
                                    if (tvTitle != null) {
                                        // The inflated root is cast to MaterialCardView, the type
                                        // the binding expects.
                                        return ReservationViewHolder(
                                            ReservationItemBinding(
                                                view as MaterialCardView,
                                                boxAmenities,
                                                ivEvent,
                                                rootEvent,
                                                tvCreator,
                                                tvDesc,
                                                tvParticipant,
                                                tvTitle
                                            ),
                                            onReservationClick
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then names the first missing view,
        // for example tv_vh_search_event_title if only the title is absent.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    /**
     * Nested, not inner, so it keeps the callback it was given rather than reading the adapter's
     * property.
     */
    class ReservationViewHolder(
        val binding: ReservationItemBinding,
        val onClickListener: ((Reservation) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        var reservation: Reservation? = null

        companion object {
            private const val DEFAULT_INDEX = 0
        }

        init {
            binding.rootVhSearchEvent.setOnClickListener {
                // A tap before any reservation is bound is ignored.
                onClickListener?.invoke(reservation ?: return@setOnClickListener)
            }
        }
    }

}
