/*
 * Shows a desk detail screen: a sub-header with the user's preferred building, floor, current
 * date-time and time zone, a back button, and a DeskLocationFragment placed in the container_home
 * frame. onCreate sets the lazily built binding as content, reads extras and sets up the toolbar.
 * setupViews fills the sub-header and adds the fragment once, giving it extras as its arguments.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.quickbook.desk

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import binding.DeskDetailBinding
import app.binding.HomeToolbarBinding
import app.binding.SubHeaderBinding
import com.google.android.material.appbar.MaterialToolbar
import app.resources.DateUtils
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity

class DeskDetailActivity : BaseActivity() {

    /**
     * Null when the intent has no "ext_data" bundle; the fragment then gets null arguments.
     */
    private var extras: Bundle? = null

    /**
     * Inflated on first access, which setContentView in onCreate triggers; later accesses reuse
     * the same views. No parent is given, so the root gets no parent layout params.
     */
    private val binding: DeskDetailBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_desk_detail, null, false)
        // Each lookup records its id so a missing view can be reported by name
        var id = R.id.appbar_home
        val appBarView = ViewBindings.findChildViewById<View>(view, R.id.appbar_home)
        if (appBarView != null) {
            val appBar = HomeToolbarBinding.bind(appBarView)
            id = R.id.box_desk_detail_buttons
            // The button box and the container are only checked for presence; the binding does not
            // keep them.
            if (ViewBindings.findChildViewById(view, R.id.box_desk_detail_buttons) as LinearLayoutCompat? != null) {
                id = R.id.btn_desk_detail_back
                val backButton = ViewBindings.findChildViewById(view, R.id.btn_desk_detail_back) as AppCompatButton?
                if (backButton != null) {
                    id = R.id.container_home
                    if (ViewBindings.findChildViewById(view, R.id.container_home) as FrameLayout? != null) {
                        id = R.id.view_sub_header
                        val subHeaderView: View? = ViewBindings.findChildViewById(view, R.id.view_sub_header)
                        if (subHeaderView != null) {
                            val subHeader = SubHeaderBinding.bind(subHeaderView)
                            // The layout root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            return@lazy DeskDetailBinding(view as ConstraintLayout, appBar, backButton, subHeader)
                        }
                    }
                }
            }
        }
        // id names the first view whose lookup came back null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        with(binding.subHeader) {
            val user = sessions.user
            // With no user, the sub-header texts keep whatever the layout set.
            if (user != null) {
                buildingText.text = user.preferredBuilding?.name.orEmpty()
                floorText.text = user.preferredFloor?.name.orEmpty().let {
                    // A comma is added only for a non-empty name; floor "3" shows ", 3", and no
                    // floor shows "".
                    val floor = if (it.length > 0) ", $it" else it
                    floor
                }
                datetimeText.text = DateUtils.currentDateTime(locale, timeZone)
                timezoneText.text = timeZone
            }
        }
        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // The fragment gets whatever extras holds at this point. onCreate assigns extras from the
        // "ext_data" intent extra. After recreation the restored fragment is already there.
        if (supportFragmentManager.findFragmentById(R.id.container_home) == null) {
            val fragment = DeskLocationFragment().apply { arguments = extras }
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container_home, fragment, null)
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Read after setContentView, so setupViews only sees it if it runs after this line.
        extras = intent?.getBundleExtra("ext_data")
        // The same toolbar becomes the support action bar and is stored in toolbar before the
        // title is set.
        setSupportActionBar(binding.appBar.toolbar as MaterialToolbar)
        toolbar = binding.appBar.toolbar as MaterialToolbar
        setActionBarTitle(getString(R.string.space))
    }
}
