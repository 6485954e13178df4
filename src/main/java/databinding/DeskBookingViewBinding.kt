package databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

/** Views of fragment_desk_booking_view, in the order DeskBookingViewFragment passes them. */
class DeskBookingViewBinding(
    val root: LinearLayoutCompat, val btnChange: MaterialButton, val tabLayout: TabLayout, val tvDate: AppCompatTextView,
    val tvSubtitle: AppCompatTextView, val tvTime: AppCompatTextView, val tvTitle: AppCompatTextView, val vpPager: ViewPager2
)
