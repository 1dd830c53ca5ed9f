/*
 * Builds CanteenWidgetFactory from an intent that carries the menus as JSON strings. It then
 * checks the row count, the item ids and the rows inflated from their RemoteViews, and that
 * onDestroy empties the factory.
 */
package app.canteen2

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.mitanix.base.domain.BuildingConfig
import eu.dralania.cde.pragastudios.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The app's own App class joins the build with its start; the widget's rows need none of it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanteenWidgetFactoryTest {

    @Test
    fun rowsShowTheMenusThatTheWidgetWasGiven() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The currency is set before any row is built, and prices are checked only by their 6.50
        // part.
        BuildingConfig.currency = "EUR"
        val intent = Intent()
            .putExtra("canteenItemId", 7L)
            .putExtra("extra_canteen_lunch_menus_key", arrayOf(
                """{"id": 1, "name": "Goulash", "price": 6.5, "annotation": "With dumplings"}""",
                """{"id": 2, "name": "Salad", "price": null, "annotation": null}"""
            ))
        val factory = CanteenWidgetFactory(context, intent)
        factory.onDataSetChanged()

        assertEquals(2, factory.count)
        // The item id is the menu's JSON id: row 1 is Salad, id 2.
        assertEquals(2L, factory.getItemId(1))
        // RemoteViews.apply inflates the row into real views under a parent, so findViewById can
        // read them.
        val first = factory.getViewAt(0).apply(context, FrameLayout(context))
        assertEquals("Goulash", first.findViewById<TextView>(R.id.widget_lunch_menu_name).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.widget_lunch_menu_annotation).visibility)
        assert(first.findViewById<TextView>(R.id.widget_lunch_menu_price).text.contains("6.50"))
        val second = factory.getViewAt(1).apply(context, FrameLayout(context))
        // A null annotation hides the annotation view, and a null price leaves the price text
        // empty.
        assertEquals(View.GONE, second.findViewById<View>(R.id.widget_lunch_menu_annotation).visibility)
        assertEquals("", second.findViewById<TextView>(R.id.widget_lunch_menu_price).text.toString())

        factory.onDestroy()
        assertEquals(0, factory.count)
    }
}
