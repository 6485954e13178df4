/*
 * Shows one news feed item that arrives in the fragment arguments. onCreate reads the item,
 * onCreateView builds the binding by hand, and onViewReady fills in the image, title, body and
 * localized date. onViewReady then marks the item viewed and saves it through the activity-scoped
 * NewsFeedViewModel. The binding and the item are fields shared across these steps, so onViewReady
 * relies on onCreateView having assigned vBinding first.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.newsfeed

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentNewsfeedDetailBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.NewsFeed
import io.solrerio.conferencingbooking.legacy.ui.BaseFragment
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.NewsFeedViewModel
import io.solrerio.conferencingbooking.utils.Resource
import io.solrerio.core.extensions.AppLogger
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class NewsFeedDetailFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this is the same instance that other fragments in that
     * activity receive.
     */
    private val viewModel: NewsFeedViewModel by activityViewModels()

    /**
     * Assigned only in onCreateView, after every required child is found. Reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var vBinding: FragmentNewsfeedDetailBinding

    /**
     * Stays null when there are no arguments or no "ext_newsfeed" entry, and then onViewReady
     * fills in nothing.
     */
    private var newsFeed: NewsFeed? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this@NewsFeedDetailFragment.arguments?.let {
            // API 33 and above use the typed getParcelable overload, and older versions use the
            // untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                newsFeed = it.getParcelable("ext_newsfeed", NewsFeed::class.java)
            } else {
                newsFeed = it.getParcelable("ext_newsfeed")
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = layoutInflater.inflate(
            R.layout.fragment_newsfeed_detail,
            container,
            false
        )

        // Binds the layout's child views, failing on the first one that is missing.
        var missingId = R.id.iv_newsfeed_detail
        val ivNewsfeedDetail = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_newsfeed_detail)
        if (ivNewsfeedDetail != null) {
            // Each id is stored before its lookup, so the exception names the first view not
            // found. For example, a missing content text view gives a message ending in its
            // resource name.
            missingId = R.id.tv_newsfeed_detail_content
            val tvNewsfeedDetailContent =
                ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_newsfeed_detail_content)
            if (tvNewsfeedDetailContent != null) {
                missingId = R.id.tv_newsfeed_detail_timestamp
                val tvNewsfeedDetailTimestamp =
                    ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_newsfeed_detail_timestamp)
                if (tvNewsfeedDetailTimestamp != null) {
                    missingId = R.id.tv_newsfeed_detail_title
                    val tvNewsfeedDetailTitle =
                        ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tv_newsfeed_detail_title)
                    if (tvNewsfeedDetailTitle != null) {
                        vBinding = FragmentNewsfeedDetailBinding(
                            view as MaterialCardView,
                            ivNewsfeedDetail,
                            tvNewsfeedDetailContent,
                            tvNewsfeedDetailTimestamp,
                            tvNewsfeedDetailTitle
                        )
                        return vBinding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        vBinding.run {
            newsFeed?.run {


                // Only the first image is loaded. With a null or empty list the image view is left
                // as the layout sets it.
                if (!postImages.isNullOrEmpty()) {
                    Glide.with(root.context)
                        .load(postImages[0].imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivNewsfeedDetail)
                }

                tvNewsfeedDetailTitle.text = title
                tvNewsfeedDetailContent.text = description
                val timeZone = sessions.timeZone.ifEmpty { "en" }
                val lang = sessions.locale
                // A null createdAt is passed as an empty string. If parsing returns null, the
                // timestamp view is left unchanged.
                val date = DateUtils.parseResponseDateWithSec(createdAt ?: "", lang)
                date?.let {
                    // The "ko" locale gets a pattern with Korean year and day markers. Every other
                    // locale gets day, full month name and year.
                    val dt = DateUtils.formatDate(
                        if (lang == "ko") "yyyy년 MMM dd일" else "dd MMMM yyyy",
                        it.time,
                        lang,
                        timeZone
                    )
                    tvNewsfeedDetailTimestamp.text = dt
                }

                // Runs only for unviewed items, so opening an item that is already viewed triggers
                // no update.
                if (!this@run.viewed) {
                    lifecycleScope.launch {
                        // The flag is set on this object before toNewsFeedEntity is called, so the
                        // entity is built from an item already marked viewed. The flag stays set
                        // even if the update fails.
                        this@run.viewed = true

                        // Only failures are acted on, and only by logging their error. Collection
                        // runs in the fragment's lifecycleScope, so it is cancelled when the
                        // fragment is destroyed.
                        viewModel.newsFeedUseCases.updateNewsFeed(toNewsFeedEntity()).collect {
                            if (it is Resource.Failure) it.error?.run {
                                AppLogger.e("$this")
                            }
                        }
                    }
                }

            }
        }
    }
}
