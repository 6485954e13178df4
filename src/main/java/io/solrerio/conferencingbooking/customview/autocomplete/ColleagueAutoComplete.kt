/*
 * Combines a text field, an icon and a card holding a result list into a debounced colleague
 * search. Each text change goes through SearchTextWatcher, which stores the trimmed query and
 * reschedules searchRunnable on mHandler, so the search listener runs only once typing pauses for
 * searchDelayMillis. The caller answers by passing matches to setResults, which fills the
 * ColleagueAdapter and shows or hides the card. Tapping a row puts its label in the field,
 * notifies the selection listener and hides the card, and the icon clears the field while a query
 * exists.
 */
package io.solrerio.conferencingbooking.customview.autocomplete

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
import com.google.android.material.card.MaterialCardView
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.utils.hide
import io.solrerio.conferencingbooking.utils.show
import io.solrerio.domain.model.Colleague

class ColleagueAutoComplete @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private lateinit var searchContainer: LinearLayoutCompat
    private lateinit var listContainer: MaterialCardView
    lateinit var colleagueIcon: AppCompatImageView
    private lateinit var noResultText: AppCompatTextView
    private lateinit var colleagueText: AppCompatEditText
    private lateinit var recyclerView: RecyclerView;
    private lateinit var adapter: ColleagueAdapter;
    /**
     * Receiver-typed, so the listener runs with this view as its receiver.
     */
    private var colleagueSelectedListener: (ColleagueAutoComplete.(colleague: Colleague) -> Unit)? =
        null
    /**
     * Cleared when a colleague is picked from the list
     */
    var shouldSearch = true;

    var iconRes = R.drawable.ic_search
    var query = ""
    var textChanged = false
    private var searchEnabled = true

    /**
     * 1000 ms. Delay before the search runs after the last text change
     */
    val searchDelayMillis = 1000L
    private var searchListener: (ColleagueAutoComplete.(query: String) -> Unit)? = null
    /**
     * Main-looper handler shared with SearchTextWatcher, and posting and removing the same
     * searchRunnable on it is what debounces the search.
     */
    lateinit var mHandler: Handler

    init {
        mHandler = Handler(Looper.getMainLooper())
        LayoutInflater.from(context).inflate(R.layout.view_autocomplete_search_colleagues, this, true)

        searchContainer = this.findViewById(R.id.container_search_colleague)
        listContainer = this.findViewById(R.id.container_search_colleague_list)
        colleagueIcon = this.findViewById(R.id.act_colleague_icon)
        // Acts as a clear button only while there is a query; setText("") then runs the text
        // watcher, which schedules a search for the empty query and keeps the search icon.
        colleagueIcon.setOnClickListener({
            if (query.isNotEmpty()) {
                query = ""
                textChanged = true
                colleagueText.setText("")
                colleagueIcon.setImageResource(R.drawable.ic_search)
            }
        })
        noResultText = this.findViewById(R.id.tv_search_not_found)
        colleagueText = this.findViewById(R.id.act_colleague_text)
        colleagueText.onFocusChangeListener = ViewFocusListener(this, 0)
        colleagueText.addTextChangedListener(SearchTextWatcher(this))
        adapter = ColleagueAdapter();
        // setText(label) also runs SearchTextWatcher, so query becomes the label and a delayed
        // search is scheduled after the pick.
        adapter.onItemClickListener = { colleague, label ->
            shouldSearch = false;
            colleagueText.setText(label)
            colleagueSelectedListener?.invoke(this, colleague)
            listContainer.hide()
        }
        recyclerView = this.findViewById(R.id.rv_search_colleague)
        val mLayoutManager = LinearLayoutManager(this.context)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter


        // Reads android:enabled from XML, defaulting to true, and applies it through
        // setSearchEnable; recycle sits in finally so the typed array is released even if reading
        // throws.
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SolrerioComponentTheme, 0, 0
        )

        try {
            val enableState = attributes.getBoolean(
                R.styleable.SolrerioComponentTheme_android_enabled,
                true
            )
            setSearchEnable(enableState)
        } finally {
            attributes.recycle()
        }
    }

    /**
     * Switches hint and background between white for enabled and gray_light for disabled, and
     * empties the results so no old list stays on screen.
     */
    private fun setSearchEnable(enable: Boolean) {
        searchEnabled = enable;
        colleagueText.isEnabled = enable
        colleagueText.isEnabled = searchEnabled;
        colleagueText.setHint(if (searchEnabled) R.string.find_colleague_s_desk else R.string.find_colleague_not_allowed)
        if (searchEnabled) {
            searchContainer.setBackgroundColor(
                ContextCompat.getColor(
                    searchContainer.context,
                    R.color.white
                )
            )
        } else {
            searchContainer.setBackgroundColor(
                ContextCompat.getColor(
                    searchContainer.context,
                    R.color.gray_light
                )
            )
        }
        setResults(listOf())
    }

    /**
     * Reads query when it runs, not when it was posted, so a delayed run searches the latest
     * trimmed text.
     */
    val searchRunnable = Runnable {
        if (searchListener != null) {
            searchListener!!.invoke(this, query)
        }
    }

    /**
     * Unlike setResults, shows the card even with no items, putting the not-found text in place of
     * the list.
     */
    fun updateResultsVisibility() {
        listContainer.show()
        if (adapter.itemCount > 0) {
            recyclerView.show()
            noResultText.hide()
        } else {
            recyclerView.hide()
            noResultText.show()
        }
    }

    /**
     * Replaces the adapter's list in place; an empty list hides the whole card rather than showing
     * the not-found text.
     */
    fun setResults(items: List<Colleague>) {
        adapter.items.clear()
        if (items.isNotEmpty()) {
            adapter.items.addAll(items)
        }
        adapter.notifyDataSetChanged()
        if (items.isNotEmpty()) {
            listContainer.show()
        } else {
            listContainer.hide()
        }
    }

    /**
     * Keeps the field, hint and background in step with the view's own enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setSearchEnable(enabled)
    }

    /**
     * Takes a plain two-argument function, which fits the receiver-typed field because both have
     * the same function type.
     */
    fun setSearchListener(listener: (ColleagueAutoComplete, String) -> Unit) {
        searchListener = listener
    }

    fun setOnColleagueSelectedListener(listener: ColleagueAutoComplete.(colleague: Colleague) -> Unit) {
        colleagueSelectedListener = listener
    }

}
