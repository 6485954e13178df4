/*
 * Colleague search field that reports typed queries to a listener after a pause and shows the
 * results that the caller passes back through setColleagues in a card below the field.
 * ColleagueTextWatcher shares handler, searchRunnable, query, userTyped and iconRes with this
 * class: each edit reposts the runnable, and the runnable reports the query only when userTyped is
 * true and suppressSearch is false. Picking a result writes its label into the field, calls the
 * selection listener and hides the card. Enabled state comes from android:enabled at inflation and
 * later from setEnabled, and it drives the hint, the background and an emptied result list.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.textinput

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.colleagues.ColleagueAdapter
import com.google.android.material.card.MaterialCardView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.domain.model.Colleague
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show

class AutoCompleteColleague(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    internal lateinit var searchInput: AppCompatEditText
    internal lateinit var iconView: AppCompatImageView
    private lateinit var noResultsText: AppCompatTextView
    private lateinit var adapter: ColleagueAdapter
    private lateinit var resultsList: RecyclerView
    private lateinit var containerSearch: LinearLayoutCompat
    private lateinit var containerList: MaterialCardView
    /**
     * Holds the trimmed text of the latest edit; searchRunnable reads it when it fires, so the
     * query reported is the one current at that moment.
     */
    internal var query = ""
    private var searchEnabled = true
    /**
     * Each edit cancels and reposts the search, so typing "ann" quickly gives one report of "ann"
     * a second after the last key.
     */
    internal val searchDelayMillis: Long = 1_000
    /**
     * The watcher sets this to true on the first text change; nothing in this class sets it back
     * to false.
     */
    internal var userTyped: Boolean = false
    /**
     * Starts false, so typed queries are reported. Tapping the clear icon sets it to true only
     * while the field is emptied.
     */
    private var suppressSearch: Boolean = false
    /**
     * The icon click handler compares against this to decide whether a tap means clear; the
     * watcher keeps it in step with the drawable it shows.
     */
    internal var iconRes: Int = R.drawable.ic_search

    internal var onQueryChangedListener: ((AutoCompleteColleague, String) -> Unit)? =
        null
    private var onColleagueSelectedListener: ((AutoCompleteColleague, Colleague) -> Unit)? =
        null
    internal var onFocusChangedListener: ((AutoCompleteColleague, Boolean) -> Unit)? =
        null

    /**
     * Bound to the main looper, so the runnable and the listeners it calls run on the UI thread.
     */
    internal val handler = Handler(Looper.getMainLooper())
    internal val searchRunnable = Runnable {
        if (suppressSearch) return@Runnable
        if (!userTyped) {
            return@Runnable
        }
        onQueryChangedListener?.invoke(this@AutoCompleteColleague, query)
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_autocomplete_search_colleagues, this, true)
        containerSearch = findViewById(R.id.container_search_colleague)
        containerList = findViewById(R.id.container_search_colleague_list)
        iconView = findViewById(R.id.act_colleague_icon)
        // clearSearch sets empty text, which makes the watcher post a new search; removing the
        // callback right after drops it, so clearing through the icon reports no empty query.
        iconView.setOnClickListener {
            if (iconRes == R.drawable.ic_close_grey) {
                suppressSearch = true
                clearSearch()
                handler.removeCallbacks(searchRunnable)
                suppressSearch = false
            }
        }
        noResultsText = findViewById(R.id.tv_search_not_found)
        searchInput = findViewById(R.id.act_colleague_text)
        searchInput.setOnFocusChangeListener { _, hasFocus ->
            onFocusChangedListener?.invoke(this@AutoCompleteColleague, hasFocus)
        }
        searchInput.addTextChangedListener(
            ColleagueTextWatcher(
                (this@AutoCompleteColleague)
            )
        )

        adapter = ColleagueAdapter()
        // Setting the label fires the text watcher. The pending query is cancelled right after, so
        // the label itself is not reported as a query.
        adapter.onColleagueClick = { colleague, label ->
            suppressSearch = false
            searchInput.setText(label)
            handler.removeCallbacks(searchRunnable)
            onColleagueSelectedListener?.invoke(
                this@AutoCompleteColleague,
                colleague
            )
            containerList.hide()
        }
        // Inside apply, adapter refers to the RecyclerView property, so the qualified this is
        // needed to reach this class's adapter field.
        resultsList = findViewById<RecyclerView>(R.id.rv_search_colleague).apply {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            itemAnimator = DefaultItemAnimator()
            adapter = this@AutoCompleteColleague.adapter
        }
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SolrerioComponentTheme,
            DEFAULT_VALUE,
            DEFAULT_VALUE
        ).apply {
            var showShadow = false
            try {
                // Defaults to true when android:enabled is absent.
                showShadow = getBoolean(R.styleable.SolrerioComponentTheme_android_enabled, true)
            } finally {
                recycle()
            }
            // Assigned through the setter, which also sets the hint and background and empties the
            // result list.
            searchEnable = showShadow
        }
    }

    /**
     * The setter is private; callers change the state through setEnabled.
     */
    var searchEnable: Boolean
        get() = searchEnabled
        private set(value) {
            searchEnabled = value
            searchInput.isEnabled = value
            val enableSearchUI = searchEnabled
            searchInput.isEnabled = enableSearchUI
            searchInput.setHint(
                if (enableSearchUI) {
                    R.string.find_colleague_s_desk
                } else {
                    R.string.find_colleague_not_allowed
                }
            )
            if (searchEnabled) {
                containerSearch.setBackgroundColor(
                    ContextCompat.getColor(containerSearch.context, R.color.white)
                )
            } else {
                containerSearch.setBackgroundColor(
                    ContextCompat.getColor(containerSearch.context, R.color.gray_light)
                )
            }
            // Empty results also hide the list card.
            setColleagues(emptyList())
        }

    /**
     * Unlike setColleagues, this shows the card even with zero items and then shows the not-found
     * text in place of the list.
     */
    fun updateVisibility() {
        containerList.show()
        if (adapter.itemCount > 0) {
            resultsList.show()
            noResultsText.hide()
        } else {
            resultsList.hide()
            noResultsText.show()
        }
    }

    fun setOnColleagueSelectedListener(listener: (AutoCompleteColleague, Colleague) -> Unit) {
        onColleagueSelectedListener = listener
    }

    /**
     * The empty setText runs the watcher, which resets iconRes to the search icon and posts a
     * search; called from anywhere other than the icon handler, that post is not cancelled, so an
     * empty query is reported a second later once userTyped is true.
     */
    fun clearSearch() {
        setColleagues(emptyList())
        searchInput.setText("")
        iconView.setImageResource(R.drawable.ic_search)
    }

    /**
     * Keeps the search field in step with the view's own enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        searchEnable = enabled
    }

    /**
     * Replaces the adapter's list in place and redraws all rows; for example three colleagues show
     * the card with three rows, while an empty list hides the card.
     */
    fun setColleagues(colleagues: List<Colleague>) {
        adapter.colleagues.run {
            clear()
            if (colleagues.isNotEmpty()) addAll(colleagues)
            adapter.notifyDataSetChanged()
        }
        if (colleagues.isNotEmpty()) {
            containerList.show()
        } else {
            containerList.hide()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
