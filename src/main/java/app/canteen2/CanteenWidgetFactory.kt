/*
 * Feeds rows to a home-screen collection widget. Each lunch menu arrives as a JSON string in the
 * launching intent, is parsed with Moshi in onDataSetChanged, and becomes one RemoteViews row.
 * onDataSetChanged must run before rows are requested; until then, and after onDestroy, getCount
 * is zero. Every row carries the same canteen id in its click fill-in intent.
 */
package app.canteen2

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.os.bundleOf
import app.ui.view.createCurrencyFormat
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.squareup.moshi.Moshi
import java.text.NumberFormat
import eu.dralania.cde.pragastudios.R

class CanteenWidgetFactory(
    private val context: Context,
    private val intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {

    private var menus: List<LunchMenu>? = null
    /**
     * Defaults to 0 when the intent or the extra is absent.
     */
    private val canteenItemId: Long by lazy { intent?.getLongExtra("canteenItemId", 0L) ?: 0L }
    private val menuIds: Array<String>? by lazy {
        intent?.getStringArrayExtra("extra_canteen_lunch_menus_key")}
    private val priceFormat: NumberFormat = createCurrencyFormat()

    override fun onCreate() {

    }

    override fun getLoadingView(): RemoteViews? = null

    /**
     * Returns 0 while menus is null; a position past the list end throws instead.
     */
    override fun getItemId(position: Int): Long = menus?.get(position)?.id ?: 0

    override fun onDataSetChanged() {
        val moshi = Moshi.Builder().build()
        val lunchJsonAdapter = moshi.adapter<LunchMenu>(LunchMenu::class.java)
        // Strings that Moshi parses to null are dropped, so the count can be below the number of
        // extras; malformed JSON makes fromJson throw.
        menus = (menuIds?.mapNotNull {lunchJsonAdapter.fromJson(it)} ?: emptyList())
    }

    override fun hasStableIds(): Boolean = true

    override fun getViewAt(position: Int): RemoteViews {
        // Construct a remote views item based on the app widget item XML file,
        // and set the text based on the position.
        return RemoteViews(context.packageName, R.layout.widget_lunch_menu_item).apply {
            val menu = menus?.get(position)
            setTextViewText(R.id.widget_lunch_menu_name, menu?.name)
            setTextViewText(R.id.widget_lunch_menu_annotation, menu?.annotation)
            // A null price shows as empty text, not as a formatted zero.
            setTextViewText(R.id.widget_lunch_menu_price, menu?.price?.let { priceFormat.format(it) } ?: "")
            // Hides the annotation view when there is none, so the row does not keep an empty
            // line.
            val visibility = if(menu?.annotation != null) View.VISIBLE else View.GONE
            setViewVisibility(R.id.widget_lunch_menu_annotation, visibility)

            // Next, set a fill-intent, which will be used to fill in the pending intent template
            // that is set on the collection view.
            val fillInIntent = Intent()
            fillInIntent.putExtras(
                bundleOf(
                    "canteenItemId" to canteenItemId
                )
            )
            // The same intent is set on the container and on each text view, so a tap anywhere on
            // the row fills the template.
            setOnClickFillInIntent(R.id.widget_lunch_menu_container, fillInIntent)
            setOnClickFillInIntent(R.id.widget_lunch_menu_name, fillInIntent)
            setOnClickFillInIntent(R.id.widget_lunch_menu_annotation, fillInIntent)
            setOnClickFillInIntent(R.id.widget_lunch_menu_price, fillInIntent)
        }
    }

    override fun onDestroy() {
        menus = null
    }

    override fun getCount(): Int = menus?.size ?: 0

    override fun getViewTypeCount(): Int = 1

}
