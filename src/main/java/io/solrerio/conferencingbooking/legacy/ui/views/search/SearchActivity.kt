/*
 * Hosts the search screen in a single fragment container. The view binding is built lazily by
 * hand, checking each required view, and is first used in onCreate. onCreate also sets up the
 * toolbar and back handling and reads the origin from the intent extras. setupViews then picks the
 * fragment from that origin: the default origin gets the event search, and any other value gets
 * the space search. Base-class focus and visibility calls are sent to the back button, and
 * clearing focus closes the screen.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.search

import androidx.viewbinding.ViewBindings
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity

import bindings.SearchBinding
import io.solrerio.conferencingbooking.databinding.ToolbarBinding


class SearchActivity : BaseActivity(), IntentLauncherHost {

    // Inflates the layout and fails on the first required view that is missing.
    val binding: SearchBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_search, null, false)
        // id always holds the view being checked next, so the exception names the first one not
        // found. For example, with the app bar present but no back button it reports
        // btn_search_back.
        var id = R.id.appbar_default
        val appbarView = ViewBindings.findChildViewById<View>(view, R.id.appbar_default)
        if (appbarView != null) {
            val appbar = ToolbarBinding.bind(appbarView)
            id = R.id.btn_search_back
            val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_search_back)
            if (button != null) {
                id = R.id.container_search
                // The container is only checked for presence, since fragments are added to it by
                // ID rather than through the binding.
                if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.container_search) != null) {
                    return@lazy SearchBinding(view as ConstraintLayout, appbar, button)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    // Fallback value for ext_origin when the intent extra is missing.
    var origin: String = "HomeFragment"

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. The callback takes no action on the result.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    override val intentLauncher: ActivityResultLauncher<Intent>
        get() = resultLauncher

    override fun clearFocus() {
        finish()
    }

    /**
     * The passed view is ignored, and focus always goes to the back button.
     */
    override fun focusOnView(view: View?) {
        super.focusOnView(binding.btnSearchBack)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        (binding.appbar.toolbar as MaterialToolbar).setTitleCentered(true)
        setSupportActionBar(binding.appbar.toolbar as MaterialToolbar)
        setActionBarTitle(getString(R.string.search))
        registerBackHandler()

        // Read ext_origin defensively — a missing bundle or key must not crash the activity.
        val extras = intent.getBundleExtra("ext_data")
        extras?.let { bundle ->
            origin = bundle.getString("ext_origin", "HomeFragment")
        }
    }

    override fun setupViews() {
        // Without this check, a recreated activity would add a second fragment over the restored
        // one.
        if (supportFragmentManager.findFragmentById(R.id.container_search) != null) {
            // The fragment restored with the activity is already in the container.
        } else if (origin == "HomeFragment") {
            val f = SearchEventFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container_search, f)
            transaction.commit()
        } else {
            val f = SearchSpaceFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.container_search, f)
            transaction.commit()
        }

        binding.btnSearchBack.setOnClickListener { view ->
            finish()
        }
    }

    /**
     * As with focusOnView, the given view is replaced by the back button.
     */
    override fun setViewVisible(view: View?, isVisible: Boolean) {
        super.setViewVisible(binding.btnSearchBack, isVisible)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
