package app.binding

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Views of fragment_newsfeed, found by NewsFeedFragment and handed in as they are. */
class FragmentNewsfeedBinding(
    val root: ConstraintLayout,
    val emptyContainer: LinearLayoutCompat,
    val recyclerView: RecyclerView,
    val swipeRefresh: SwipeRefreshLayout,
)
