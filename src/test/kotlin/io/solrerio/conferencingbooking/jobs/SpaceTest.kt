/*
 * Checks the space tab against a local stub server under Robolectric: room filters and room
 * detail, then desk booking, the floor plan and colleague search. `space` starts a server, signs
 * Emma in and selects the tab. `desks` first writes a seed file changed per test, then opens the
 * desk page on top of `space`. Helpers poll with `await` until lists or bottom sheets reach an
 * expected state, and checks read the adapters' lists and the server's own records.
 */
package io.solrerio.conferencingbooking.jobs

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.host.AppHost
import io.solrerio.conferencingbooking.host.StubServer
import io.solrerio.conferencingbooking.host.signIn
import io.solrerio.conferencingbooking.host.hqAtNoon
import io.solrerio.conferencingbooking.host.dialogView
import io.solrerio.conferencingbooking.host.serverCall
import io.solrerio.conferencingbooking.host.texts
import io.solrerio.conferencingbooking.presentation.roomreservation.adapter.RoomAdapter
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragment
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailFragmentArgs
import io.solrerio.core.customview.BottomSheetLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONArray
import org.json.JSONObject
import android.view.MotionEvent
import java.io.File
import org.robolectric.shadows.ShadowDialog
import androidx.viewpager2.widget.ViewPager2
import io.solrerio.conferencingbooking.presentation.space.desk.DeskAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The space tab, checked on stubs/server. */
@RunWith(RobolectricTestRunner::class)
class SpaceTest {

    /**
     * Returns the fragment the navigation host in `containerMain` currently shows. It is null when
     * the current screen is not a `FragmentActivity` or the container is empty.
     */
    private fun AppHost.screen(): Fragment? =
        (current as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager
            ?.findFragmentById(R.id.containerMain)?.let { (it as NavHostFragment).childFragmentManager.primaryNavigationFragment }

    /** Emma signed in, on the space tab, against a fresh stubs/server. */
    private fun space(vararg args: String, job: AppHost.() -> Unit) = StubServer(*args).use {
        // Notifications are granted before sign-in, so the main screen does not ask for them.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Makes a fresh host per call, signs in, switches the bottom navigation to the space tab,
        // then runs `job` with that host; the server closes when `job` ends.
        AppHost().apply {
            signIn("emma@acme.test")
            view<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.spaceFragment
            settle()
        }.job()
    }

    /** The names the room list shows, once it shows [expected]. */
    private fun AppHost.awaitRooms(vararg expected: String) = assertEquals(expected.toList(), await(8_000) {
        val list = view<RecyclerView>(R.id.rvRooms)
        val names = (list.adapter as RoomAdapter).currentList.map { it.name }
        names.takeIf { it == expected.toList() }
    })

    /** Taps the filter row [id]; answers the sheet [sheet] once it is expanded. */
    private fun AppHost.openSheet(id: Int, sheet: Int): BottomSheetLayout {
        click(id)
        // Answers the sheet only once it is fully expanded, so rows are laid out before `pick`
        // looks for them.
        return await { view<BottomSheetLayout>(sheet).takeIf { it.bottomSheetState == BottomSheetBehavior.STATE_EXPANDED } }
    }

    /** Clicks the list row in [sheet] that shows [text], or its check box when it has one. */
    private fun AppHost.pick(sheet: View, text: String) {
        // Polls until a row of the sheet's lists shows `text`; if that row holds a check box, the
        // box is clicked instead of the row.
        val row = await { rows(sheet).firstOrNull { texts(it).contains(text) } }
        (rows(row, android.widget.CompoundButton::class.java).firstOrNull() ?: row).performClick()
        settle()
    }

    /** The rows of the lists inside [v], or its views of [type] when given. */
    private fun rows(v: View, type: Class<out View>? = null): List<View> = when {
        // With a `type`, a matching view is answered itself, and recursion continues through every
        // `ViewGroup`, including a `RecyclerView`. Without a `type`, a `RecyclerView` answers its
        // children, which are its rows. For example, `rows(sheet)` gives list rows, while
        // `rows(row, CompoundButton)` finds the check box inside one row.
        type?.isInstance(v) == true -> listOf(v)
        type == null && v is RecyclerView -> (0 until v.childCount).map { v.getChildAt(it) }
        v is android.view.ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it), type) }
        else -> emptyList()
    }

    @Test
    fun roomsNarrowedByBuildingAndOpened() = space {
        awaitRooms("Lotus", "Orchid")
        val sheet = openSheet(R.id.tvBuilding, R.id.bsFilterBuilding)
        pick(sheet, "Harbour Office")
        awaitRooms("Harbour View")
        val list = view<RecyclerView>(R.id.rvRooms)
        list.getChildAt(0).performClick()
        val detail = await { screen() as? SpaceRoomDetailFragment }
        assertEquals(201L, SpaceRoomDetailFragmentArgs.fromBundle(detail.requireArguments()).room.id)
    }

    @Test
    fun amenityCapacityAndFloorSheetsEachReloadTheRooms() = space {
        awaitRooms("Lotus", "Orchid")
        pick(openSheet(R.id.tvBuilding, R.id.bsFilterBuilding), "HQ Tower")
        awaitRooms("Boardroom", "Lotus", "Orchid")
        val amenities = openSheet(R.id.tvAmenities, R.id.bsFilterAmenities)
        pick(amenities, "TV")
        amenities.findViewById<View>(R.id.btnApply).performClick()
        awaitRooms("Boardroom", "Orchid")
        pick(openSheet(R.id.tvCapacity, R.id.bsFilterCapacity), "> 10")
        awaitRooms("Boardroom")
        pick(openSheet(R.id.tvFloor, R.id.bsFilterFloor), "Level 1")
        awaitRooms()
        assertEquals(listOf("TV", "> 10", "Level 1"), listOf(R.id.tvAmenities, R.id.tvCapacity, R.id.tvFloor).map { view<TextView>(it).text.toString() })
    }

    /** Emma's desk bookings as the server lists them, read with the session the app stored. */
    private fun myDesks(): List<String> {
        // Reads the server's list with the session the app stored; `.second` is the reply body, a
        // JSON array of bookings.
        val all = JSONArray(serverCall("GET", "p/common/api/v2/users/me/reservations/desk/all").second)
        return (0 until all.length()).map { all.getJSONObject(it).getJSONObject("desk").getString("name") }
    }

    @Test
    fun freeDeskQuickBookedNow() = desks(::hqAtNoon) {
        val list = view<RecyclerView>(R.id.rvDesk)
        // Waits until desk A1 is in the adapter's list, then scrolls to it so its view holder
        // exists before the click.
        val index = await { (list.adapter as DeskAdapter).currentList.indexOfFirst { it.name == "A1" }.takeIf { it >= 0 } }
        list.scrollToPosition(index)
        await { list.findViewHolderForAdapterPosition(index)?.itemView }.performClick()
        settle()
        // Finds the book button that is actually shown in any showing dialog; 3 s of settling then
        // lets the booking reach the server.
        await { ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById<View>(R.id.btnSpaceDeskBook)?.takeIf { b -> b.isShown } } }.performClick()
        settle(3000)
        assertEquals(listOf("A1"), myDesks())
    }

    /** The desk tab against a stubs/server seeded from seed.json changed by [seed]. */
    private fun desks(seed: (JSONObject) -> Unit = {}, job: AppHost.() -> Unit) {
        // Walks up from the working directory to the first folder holding "stubs/server", so the
        // seed is found from any module directory.
        val root = generateSequence(File("").absoluteFile) { it.parentFile }.first { File(it, "stubs/server").isDirectory }
        // The seed file is parsed and handed to `seed`, which changes the JSON in place.
        val data = JSONObject(File(root, "stubs/server/seed.json").readText()).also(seed)
        // The changed seed is written under "target" and passed to the server by "--seed".
        val file = File(root, "target/space-seed.json").apply { writeText(data.toString()) }
        space("--seed", file.path) {
            // Page 1 of the pager is the desk page; its three seeded desks must be listed before
            // `job` runs.
            view<ViewPager2>(R.id.viewPager).currentItem = 1
            awaitDesks("A1", "A2", "A3")
            job()
        }
    }

    /** The desks the list holds, once they are [expected]. */
    private fun AppHost.awaitDesks(vararg expected: String) = await {
        (current.findViewById<RecyclerView>(R.id.rvDesk).adapter as DeskAdapter).currentList.takeIf { l -> l.map { it.name } == expected.toList() }
    }


    /** Picks the desk view [option] in the view sheet, then closes the sheet by its dim overlay. */
    private fun AppHost.viewType(option: Int) {
        // Picks the view option, then closes the sheet by a single touch-down at (5, 5) on the dim
        // overlay, and waits until the sheet is collapsed.
        val sheet = openSheet(R.id.tvViewType, R.id.bsFilterView)
        sheet.findViewById<View>(option).performClick()
        view<View>(R.id.vDimOverlay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        await { sheet.bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED }
    }

    /** Switches the desk tab to the floor plan and waits until the plan is drawn with its desks. */
    private fun AppHost.floorPlan(): View {
        // Switches to the floor plan, which hides the desk list, and waits for the desks A1 to A3.
        viewType(R.id.tvFloorPlanView)
        val canvas = view<View>(R.id.vCanvasDesk)
        val desks = awaitDesks("A1", "A2", "A3")
        await {
            // On each try, draws the plan onto an off-screen 1200×800 bitmap until every desk in
            // the list has a `rect`; taps can then be aimed at desk positions.
            canvas.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1200, 800, android.graphics.Bitmap.Config.ARGB_8888)))
            desks.all { it.rect != null }.takeIf { it }
        }
        return canvas
    }

    @Test
    fun desksShownOnThePlanAndAsList() = desks {
        val canvas = floorPlan()
        assertTrue(!current.findViewById<View>(R.id.rvDesk).isShown)
        // A2's rect comes from the adapter's list after drawing. A touch down and up at its centre
        // must open A2's dialog.
        val a2 = awaitDesks("A1", "A2", "A3")[1].rect!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, a2.centerX(), a2.centerY(), 0))
        settle()
        assertEquals("A2", dialogView<TextView>(R.id.tvSpaceDeskName).text.toString())
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        viewType(R.id.tvListView)
        // After the dialogs are dismissed, switching back to the list view must show the desk list
        // again.
        assertTrue(await { current.findViewById<View>(R.id.rvDesk).takeIf { it.isShown } }.isShown)
    }

    @Test
    fun colleaguesDeskFoundOnThePlan() = desks({
        // The first building is opened all day, and user 2 gets a whole-day booking of space 1002
        // today. The test expects that booking to show as desk A2.
        it.getJSONArray("buildings").getJSONObject(0).put("dailyStartTime", "00:00:00").put("dailyEndTime", "23:59:59")
        it.getJSONArray("reservations").put(JSONObject("""{"kind":"desk","spaceId":1002,"userId":2,"dayOffset":0,"from":"00:00","to":"23:59"}"""))
    }) {
        floorPlan()
        type(R.id.etSearchColleagues, "adam")
        // Lets one second of delayed main-thread work run after typing, then looks for the
        // suggestion row.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS)
        val search = view<View>(R.id.etSearchColleagues)
        // The shown suggestion text names colleague, floor and desk. Tapping it must open A2's
        // desk dialog.
        await { rows(search, TextView::class.java).firstOrNull { it.isShown && (it as TextView).text == "Adam Approver, Level 1, A2" } }.performClick()
        settle()
        assertEquals("A2", dialogView<TextView>(R.id.tvSpaceDeskName).text.toString())
    }

    @Test
    fun colleagueSearchOffWhenTheBuildingForbidsIt() = desks({ it.getJSONArray("buildings").getJSONObject(0).put("findColleagueDesk", false) }) {
        val field = current.findViewById<TextView>(R.id.act_colleague_text)
        assertEquals(false to current.getString(R.string.find_colleague_not_allowed), field.isEnabled to field.hint.toString())
    }
}
