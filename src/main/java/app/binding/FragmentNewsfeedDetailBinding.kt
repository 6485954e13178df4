package app.binding

import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** Views of fragment_newsfeed_detail, found by NewsFeedDetailFragment and handed in as they are. */
class FragmentNewsfeedDetailBinding(
    val root: MaterialCardView,
    val ivNewsfeedDetail: AppCompatImageView,
    val tvNewsfeedDetailContent: MaterialTextView,
    val tvNewsfeedDetailTimestamp: MaterialTextView,
    val tvNewsfeedDetailTitle: MaterialTextView,
)
