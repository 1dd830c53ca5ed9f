/*
 * Checks LunchMenuLayout on a real activity under Robolectric. card() builds and initializes the
 * view. rows() forces a layout pass so the RecyclerView creates its row views. Each test then
 * feeds in menus or action links and reads back the text, visibility and click callbacks. Koin is
 * started with only the analytics module before each test and stopped after it, so every test gets
 * a fresh container. BuildingConfig is global state, so its currency and app family are set again
 * before each test.
 */
package com.mitanix.component_canteen

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.di2.analyticsModule
import org.junit.After
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.AppFamily
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.component_canteen.ui.view.LunchMenuLayout
import eu.dralania.cde.pragastudios.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The canteen's lunch menu card: the menus up to its limit with a "show more" row, and its action buttons. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class LunchMenuLayoutTest {

    @Before
    fun startKoinWithAnalytics() {
        BuildingConfig.currency = "EUR"
        BuildingConfig.appFamily = AppFamily.SWP
        // startKoin fails if a container is already running, so stop() after each test is what
        // lets the next @Before start a new one.
        startKoin { androidContext(androidx.test.core.app.ApplicationProvider.getApplicationContext()); modules(analyticsModule) }
    }

    @After
    fun stop() = stopKoin()

    private fun card(limit: Int?, onMenuClick: (Long) -> Unit = {}, onMore: () -> Unit = {}): LunchMenuLayout {
        // The theme is set on the activity before setup() runs its lifecycle, because Material
        // Components widgets inflated later need a MaterialComponents theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar) }.setup().get()
        val card = LunchMenuLayout(activity, null)
        activity.setContentView(card)
        // Only the menu click and show-more callbacks are wired for checks; the other callbacks do
        // nothing. A null listItemLimit means no limit, as the second test shows.
        card.initialize(onMenuClick, { _, _ -> }, {}, onMore, {}, listItemLimit = limit)
        // A RecyclerView without a layout manager lays out no children, so rows() would find none
        // without this line.
        card.findViewById<RecyclerView>(R.id.rv_items).layoutManager = LinearLayoutManager(activity)
        return card
    }

    private fun LunchMenuLayout.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.rv_items)
        // Measure and layout are run by hand inside a 1000x2000 box, and childCount then counts
        // only the rows that were created inside that box.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * There are five menus with ids 1 to 5, so a limit of 3 leaves 2 hidden.
     */
    private val menus = (1L..5L).map { LunchMenu(it, "Menu $it", 4.5, null, null) }

    @Test
    fun showsTheMenusUpToItsLimitThenHowManyMoreAndOpensThem() {
        var clickedMenu: Long? = null
        var moreClicked = false
        val card = card(limit = 3, onMenuClick = { clickedMenu = it }, onMore = { moreClicked = true })
        card.showLunchMenu(menus, -1L)

        val rows = card.rows()
        // With limit 3 and five menus there are three menu rows plus one show-more row, 4 in all.
        // The last row's text carries the hidden count, 5 - 3 = 2.
        assertEquals(4, rows.size)
        assertEquals("Menu 1", rows[0].findViewById<TextView>(R.id.text).text.toString())
        assertEquals(card.context.getString(R.string.show_more_format, 2), rows[3].findViewById<TextView>(R.id.text).text.toString())

        // A click on the second row's header reports that menu's id, 2. The show-more row instead
        // takes the click on the whole row.
        rows[1].findViewById<View>(R.id.header).performClick()
        assertEquals(2L, clickedMenu)
        rows[3].performClick()
        assertEquals(true, moreClicked)
    }

    @Test
    fun withoutMenusShowsItsZeroStateAndWithoutALimitListsThemAll() {
        val card = card(limit = null)
        card.showLunchMenu(emptyList(), -1L)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.txt_zero_state_lunchmenu).visibility)

        // The same card is reused. With a null limit, all five menus get rows and there is no
        // show-more row.
        card.showLunchMenu(menus, -1L)
        assertEquals(5, card.rows().size)
    }

    @Test
    fun theOrderLinkTakesThePrimaryButtonAndAPhoneOnlyWithoutIt() {
        val card = card(limit = null)
        val primary = card.findViewById<Button>(R.id.btn_canteen_action_primary)
        val secondary = card.findViewById<Button>(R.id.btn_canteen_action_secondary)

        // With both an order and a reservation link, the primary button shows the order action and
        // the secondary shows the reservation.
        card.updateActionButtons("https://order.example", "https://table.example", "+420 123")
        assertEquals(card.context.getString(R.string.action_order), primary.text.toString())
        assertEquals(card.context.getString(R.string.action_reservate), secondary.text.toString())

        // Without any links, the phone number takes the primary button and the secondary button is
        // hidden.
        card.updateActionButtons(null, null, "+420 123")
        assertEquals(card.context.getString(R.string.action_phone), primary.text.toString())
        assertEquals(View.GONE, secondary.visibility)

        // A whitespace-only order link counts as missing. With no phone given, the primary button
        // is gone while the reservation link keeps the secondary visible.
        card.updateActionButtons(" ", "https://table.example", null)
        assertEquals(View.GONE, primary.visibility)
        assertEquals(View.VISIBLE, secondary.visibility)
    }
}
