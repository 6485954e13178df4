/*
 * Adapter that shows NewsFeed entries as cards in a RecyclerView. onCreateViewHolder inflates the
 * card layout, checks that all five child views exist and wraps them in a HomeToolbarBinding.
 * onBindViewHolder then fills that binding from items by position: it loads the first post image
 * with Glide, formats the creation date for locale and shows or hides the unviewed label. A click
 * on a card goes through the item stored in its holder to onItemClickListener.
 */
package app.newsfeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeToolbarBinding
import app.resources.DateUtils
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeed

class NewsFeedAdapter(
    val locale: String,
    val fallbackLocale: String?,
) : RecyclerView.Adapter<NewsFeedAdapter.NewsFeedViewHolder>() {

    /**
     * Backing list read by position and size; nothing in this class calls a notify method, so
     * whoever changes this list must notify the RecyclerView.
     */
    val items = ArrayList<NewsFeed>()
    /**
     * Read only when a holder is created, so holders made before this is set keep the earlier
     * value, which starts as null.
     */
    var onItemClickListener: ((NewsFeed) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsFeedViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_newsfeed, parent, false)
        // Tracks the id of the child view looked up last, for the error message
        var missingId = R.id.iv_vh_newsfeed_thumbnail
        val thumbnail = ViewBindings.findChildViewById<View>(view, R.id.iv_vh_newsfeed_thumbnail) as AppCompatImageView?
        if (thumbnail != null) {
            missingId = R.id.tv_vh_newsfeed_description
            val description = ViewBindings.findChildViewById<View>(view, R.id.tv_vh_newsfeed_description) as MaterialTextView?
            if (description != null) {
                missingId = R.id.tv_vh_newsfeed_new
                val newLabel = ViewBindings.findChildViewById<View>(view, R.id.tv_vh_newsfeed_new) as AppCompatTextView?
                if (newLabel != null) {
                    missingId = R.id.tv_vh_newsfeed_timestamp
                    val timestamp = ViewBindings.findChildViewById<View>(view, R.id.tv_vh_newsfeed_timestamp) as MaterialTextView?
                    if (timestamp != null) {
                        missingId = R.id.tv_vh_newsfeed_title
                        val title = ViewBindings.findChildViewById<View>(view, R.id.tv_vh_newsfeed_title) as MaterialTextView?
                        if (title != null) {
                            // The layout root must itself be a MaterialCardView; any other root
                            // makes this cast throw ClassCastException.
                            val card = view as MaterialCardView
                            val binding = HomeToolbarBinding(card, thumbnail, description, newLabel, timestamp, title)
                            return NewsFeedViewHolder(binding, onItemClickListener)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then holds that view's id; for
        // example, a layout without tv_vh_newsfeed_timestamp gets that id's name in the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(viewHolder: NewsFeedViewHolder, position: Int) {
        val item = items[position]
        viewHolder.setItem(item)

        // A null postImages list and an empty one both count as no images, which also keeps the !!
        // and [0] below from failing.
        val hasImages = item.postImages?.isNotEmpty() ?: false
        viewHolder.apply {
            if (hasImages) {
                Glide.with((binding.rootView as MaterialCardView).context).load(item.postImages!![0].imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.appBarLayout as AppCompatImageView)
            } else {
                // Cancels any load still pending for this recycled view and shows the fallback
                // drawable, so an image from an earlier item cannot appear.
                Glide.with((binding.rootView as MaterialCardView).context).clear(binding.appBarLayout as AppCompatImageView)
                (binding.appBarLayout as AppCompatImageView).setImageResource(R.drawable.ic_other)
            }
            (binding.toolbar as MaterialTextView).text = item.title
            (binding.homeSettingButton as MaterialTextView).text = item.description
            // Passed to DateUtils.formatDate along with locale, and set to "en" when no fallback
            // was given.
            val fallBack = fallbackLocale ?: "en"
            // A null createdAt is passed as an empty string. The timestamp text is cleared, then set
            // only when parseDate returns a value.
            (binding.toolbarContainer as MaterialTextView).text = ""
            DateUtils.parseResponseDateWithSec(item.createdAt ?: "", locale)?.let {
                (binding.toolbarContainer as MaterialTextView).text = DateUtils.formatDate(
                    if (locale == "ko") "yyyy년 MMM dd일" else "dd MMMM yyyy",
                    it.time, locale, fallBack
                )
            }
            (binding.titleText as AppCompatTextView).visibility = if (item.viewed) View.GONE else View.VISIBLE
        }
    }

    override fun getItemCount() = items.size

    inner class NewsFeedViewHolder(
        val binding: HomeToolbarBinding,
        private val onItemClick: ((NewsFeed) -> Unit)? = null,
    ) : RecyclerView.ViewHolder(binding.rootView as MaterialCardView) {

        /**
         * The listener reads item at click time, so a card clicked before setItem has run does
         * nothing.
         */
        init {
            (binding.rootView as MaterialCardView).setOnClickListener {
                item?.let { onItemClick?.invoke(it) }
            }

        }

        private var item: NewsFeed? = null

        fun setItem(item: NewsFeed) {
            this.item = item

        }
    }
}
