/*
 * Hosts the news feed screen. It inflates a layout holding a toolbar and one fragment container,
 * and puts a NewsFeedFragment into that container. Both the toolbar's up button and clearFocus go
 * through showNewsFeedOrFinish. That method steps back from a NewsFeedDetailFragment to the list,
 * and otherwise closes the activity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.newsfeed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import app.binding.ContentBinding
import io.solrerio.conferencingbooking.databinding.ToolbarBinding
import com.google.android.material.appbar.MaterialToolbar
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.utils.fcm.AnalyticScreenName
import androidx.viewbinding.ViewBindings

class NewsFeedActivity : BaseActivity() {


    // Binds the layout's child views, failing on the first one that is missing.
    private val vBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_news_feed, null, false)
        // Starts at the app bar id, so a missing app bar is the one named in the exception. It
        // moves to the container id only after the app bar was found.
        var missingId = R.id.appbar_default
        val appbar = ViewBindings.findChildViewById<View>(view, R.id.appbar_default)
        if (appbar != null) {
            val toolbarBinding = ToolbarBinding.bind(appbar)
            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.container_newsfeed) != null) {
                // The root is cast to ConstraintLayout, so a layout whose root has another type
                // fails here with a ClassCastException.
                return@lazy ContentBinding(view as ConstraintLayout, toolbarBinding)
            }
            missingId = R.id.container_newsfeed
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun clearFocus() {
        showNewsFeedOrFinish()
    }

    override fun setupViews() {

        supportFragmentManager.commit {
            replace(R.id.container_newsfeed, NewsFeedFragment())
        }

    }

    /**
     * The passed screen is ignored, and every call reports NEWS_FEED_PAGE.
     */
    override fun trackScreen(screen: AnalyticScreenName?) {
        super.trackScreen(AnalyticScreenName.NEWS_FEED_PAGE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading vBinding here runs the lazy inflation, so a missing view throws during onCreate.
        setContentView(vBinding.root)
        setSupportActionBar(vBinding.content.toolbar as MaterialToolbar)
        registerBackHandler()

        supportActionBar?.let { actionbar ->
            actionbar.title = getString(R.string.newsfeed)
            actionbar.setDisplayHomeAsUpEnabled(true)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.getItemId() == android.R.id.home) {
            showNewsFeedOrFinish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * With a detail fragment shown, one call swaps in a new list fragment. A second call then
     * finds that NewsFeedFragment and finishes the activity. An empty container, where
     * findFragmentById gives null, also finishes.
     */
    fun showNewsFeedOrFinish() {
        val f = supportFragmentManager.findFragmentById(R.id.container_newsfeed)
        if (f is NewsFeedDetailFragment) {
            supportFragmentManager.commit {
                replace(R.id.container_newsfeed, NewsFeedFragment())
            }
        } else {
            finish()
        }
    }
}
