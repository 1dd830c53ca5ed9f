/*
 * Binds each dashboard holder to hand-built rows inside a themed context, then checks the texts,
 * visibilities and callbacks that result. calls collects listener events as strings and headers
 * collects the HeaderClickData passed to a header callback, both in the order they happen, so one
 * assertion can check a whole sequence of taps. The adapter tests lay out a RecyclerView tall
 * enough to hold every row. The departure tests build times from Joda's clock, which one of them
 * fixes. The canteen test drives CanteenItemState with a test WorkManager and a proxy navigator.
 */
package dashboard

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigator
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.AppFamily
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_about.domain.entity.AboutGalleryItem
import com.mitanix.component_about.domain.entity.Contact
import com.mitanix.component_booking.data.json.response.Booking
import dashboard.widget.ActionCardViewHolder
import dashboard.widget.BookingWidgetViewHolder
import dashboard.widget.CompanyWidgetViewHolder
import dashboard.widget.ContactsViewHolder
import dashboard.widget.GalleryViewHolder
import dashboard.widget.OpenMapsViewHolder
import eu.dralania.cde.pragastudios.R
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import dashboard.widget.MultiImageWidgetHolder
import app.transport.PublicTransport
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.dashboard.DashboardNavigator
import app.data.provider.PhotoUploadScheduler
import app.link.NavItem
import canteen.Canteen
import canteen.CanteenItemState
import com.mitanix.component_canteen.domain.entity.LunchMenu
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The dashboard's widget holders bound to widget rows: what each card shows and where its taps go.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetHoldersTest {

    /**
     * The init block runs before the property initializers below it, so the app family and the
     * assets root are set on the global BuildingConfig before the context and any holder exist.
     */
    init {
        BuildingConfig.appFamily = AppFamily.SWP
        BuildingConfig.assetsRoot = "https://assets.test/"
    }

    /**
     * Every layout is inflated through this Theme_Swp wrapper rather than through the bare
     * application.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Swp)
    /**
     * The FrameLayout gives inflation a parent for the root's layout params, while attachToRoot
     * false leaves the view unattached, the way a RecyclerView row is before it is added.
     */
    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, FrameLayout(context), false)
    /**
     * JUnit builds a new instance of the class for each test, so calls and headers start empty in
     * every test.
     */
    private val calls = mutableListOf<String>()
    /**
     * Each overridden callback appends exactly one string, so the order of calls matches the order
     * of the taps.
     */
    private val listener = object : ActionListener() {
        override fun onNavigate(extras: FragmentNavigator.Extras?) { calls += "navigate" }
        override fun onRetry() { calls += "retry" }
        override fun onPhoneClick(phone: String) { calls += "call $phone" }
        override fun onEmailClick(email: String) { calls += "mail $email" }
        override fun onImageSelected(widgetContent: Class<*>, selectedImage: Image, allImages: List<Image>?) {
            // The entry names the selected uuid and then the uuids of all images, or null when
            // allImages is null.
            calls += "image ${selectedImage.uuid} of ${allImages?.map { it.uuid }}"
        }
    }
    private val headers = mutableListOf<HeaderClickData>()

    @Test
    fun companyCardShowsCategoryNameAndLocation() {
        val view = inflate(R.layout.item_widget_company)
        // "Acme", "Floor 3" and "Catering" sit at positions 2, 5 and 6; the card shows them as
        // category, then name, then location.
        val company = Company(7, null, "Acme", null, null, "Floor 3", "Catering", null, null, null, null, null, null, null)
        // The trailing lambda is the header callback, which these card tests ignore.
        CompanyWidgetViewHolder(view).bind(Widget(WidgetTypeJson.COMPANIES, null), listOf(WidgetContent.CompanyItem(company))) {}
        assertEquals(listOf("Catering", "Acme", "Floor 3"),
            listOf(R.id.textViewTitle, R.id.textViewSubtitle, R.id.textViewDescription).map { view.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun bookingCardWithoutAnEndShowsItsStartWithTheWeekday() {
        // With the timezone set to UTC, the booking's 10:00Z start appears as 10:00 AM.
        BuildingConfig.timezone = "UTC"
        val view = inflate(R.layout.item_widget_booking)
        // The third argument, the end, is null, and this gives the description its From form.
        val booking = Booking("u-1", "2026-01-05T10:00:00.000Z", null, "b-1", "i-1", "a-1", emptyList())
        BookingWidgetViewHolder(view).bind(Widget(WidgetTypeJson.BOOKINGS, null), listOf(WidgetContent.BookingItem(booking))) {}
        assertEquals("From Mon Jan 05 10:00 AM", view.findViewById<TextView>(R.id.textViewDescription).text.toString())
    }

    @Test
    fun tapsGoToTheListenerAndTheHeader() {
        val gallery = inflate(R.layout.widget_gallery)
        val photos = listOf(AboutGalleryItem(1, null, null, null, Image(uuid = "a")), AboutGalleryItem(2, null, null, null, null),
            AboutGalleryItem(3, null, null, null, Image(uuid = "c")))
        GalleryViewHolder(gallery, listener).bind(Widget(WidgetTypeJson.GALLERY, null), listOf(WidgetContent.GalleryItem(photos))) {}
        gallery.findViewById<View>(R.id.gallery_image).performClick()
        // An empty gallery row has no images: its tap does nothing.
        GalleryViewHolder(gallery, listener).bind(Widget(WidgetTypeJson.GALLERY, null), emptyList()) {}
        gallery.findViewById<View>(R.id.gallery_image).performClick()

        val message = inflate(R.layout.widget_message)
        // The message card needs no content; its first card calls onNavigate and its second calls
        // onRetry.
        ActionCardViewHolder(message, listener).bind(Widget(WidgetTypeJson.MESSAGE, null), emptyList()) {}
        message.findViewById<View>(R.id.first_card).performClick()
        message.findViewById<View>(R.id.second_card).performClick()
        // Only three entries, with nothing between the image and navigate, show that the tap on
        // the empty gallery added no call.
        assertEquals(listOf("image a of [a, c]", "navigate", "retry"), calls)

        val maps = inflate(R.layout.widget_amenities_empty)
        // The open-maps button reports to the header callback rather than the listener, with the
        // widget's type, a null second field and false.
        OpenMapsViewHolder(maps).bind(Widget(WidgetTypeJson.AMENITIES_EMPTY, null), emptyList()) { headers += it }
        maps.findViewById<View>(R.id.btn_open_maps).performClick()
        assertEquals(listOf(HeaderClickData(WidgetTypeJson.AMENITIES_EMPTY, null, false)), headers)
    }

    @Test
    fun contactRowsOfferOnlyTheWaysTheContactHas() {
        // The holder's own view is the ViewGroup the contact rows are added to, one child per
        // contact.
        val view = inflate(R.layout.item_widget_contacts) as android.view.ViewGroup
        // The first contact has only a phone and the second has only an email.
        val rows = listOf(Contact(1, "Ann", null, "Reception", "+420 1", null, null), Contact(2, "Bob", null, "Facility", null, "bob@x.test", null))
        ContactsViewHolder(view, listener).bind(Widget(WidgetTypeJson.ABOUT_CONTACTS, null), rows.map { WidgetContent.ContactItem(it) }) {}
        val shown = (0 until view.childCount).map { view.getChildAt(it) }
        assertEquals(listOf("Ann", "Bob"), shown.map { it.findViewById<TextView>(R.id.txtName).text.toString() })
        // Visibilities run phone then email for each row: the first row shows its phone and hides
        // its email, and the second row does the reverse.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE),
            shown.flatMap { row -> listOf(R.id.layoutPhone, R.id.layoutEmail).map { row.findViewById<View>(it).visibility } })
        // Each tap hands the listener that contact's own phone number or email.
        shown[0].findViewById<View>(R.id.layoutPhone).performClick()
        shown[1].findViewById<View>(R.id.layoutEmail).performClick()
        assertEquals(listOf("call +420 1", "mail bob@x.test"), calls)
    }

    @Test
    fun widgetAdapterShowsTenRowsAndAMoreCardThatOpensTheList() {
        val companies = (1L..12L).map { WidgetContent.CompanyItem(Company(it, null, "Company $it", null, null, "Floor $it", "Office", null, null, null, null, null, null, null)) }
        // count is set to all 12 items, but only ten company rows are shown; the rest sit behind
        // the more card.
        val widget = Widget(WidgetTypeJson.COMPANIES, WidgetLayoutJson.VERTICAL_FULL).apply { count = companies.size }
        val adapter = WidgetAdapter(widget, DashboardType.MAINBOARD, { headers += it }, companies, listener).apply { submitWidgets(companies) }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // The list is measured 100000 pixels tall so that LinearLayoutManager lays out every row,
        // not only those that fit on a screen; 12 companies give 10 company rows plus the more
        // card, 11 children in all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 100000)
        // getChildViewHolder maps each laid-out child to its holder, in layout order.
        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        assertEquals((1..10).map { "Company $it" }, rows.dropLast(1).map { it.itemView.findViewById<TextView>(R.id.textViewSubtitle).text.toString() })
        assertEquals(MultiImageWidgetHolder::class.java, rows.last().javaClass)
        // Tapping the more card sends the header callback true as the third field, where the
        // open-maps button sent false.
        rows.last().itemView.performClick()
        assertEquals(listOf(HeaderClickData(WidgetTypeJson.COMPANIES, null, true)), headers)
    }

    @Test
    fun departuresShowTheLimitWithAMoreRowAndDropThoseGone() {
        val now = DateTime.now()
        // 5 is the number of departures shown before the more row.
        val adapter = DepartureAdapter(5)
        // The line names are the indices "0" to "7", so a row's line name tells which departure it
        // shows.
        adapter.setItems(listOf(-2, 3, 5, 8, 10, 12, 15, 90).mapIndexed { i, minutes ->
            PublicTransport(i.toLong(), "Main St", now.plusMinutes(minutes), null, "Harbour", "$i", null, null, null) })
        // Five departures, then a row counting the later ones within the hour (12 and 15 minutes).
        assertEquals(6, adapter.itemCount)
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        // Position 5 is the more row; the 90-minute departure lies past the hour and is left out
        // of its count.
        val more = adapter.createViewHolder(list, adapter.getItemViewType(5)).also { adapter.bindViewHolder(it, 5) }
        assertEquals("2 more departures", more.itemView.findViewById<TextView>(R.id.more_text).text.toString())
        // refreshItems(true) drops departures that are already gone, so the -2-minute one, line
        // "0", leaves and the first row now shows line "1".
        adapter.refreshItems(true)
        val first = adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }
        assertEquals("1", first.itemView.findViewById<TextView>(R.id.line_name).text.toString())
    }

    @Test
    fun aDepartureGoneBetweenFullRefreshesLeavesTheMoreRowCountingTheRest() {
        // 10:07 is no full-refresh minute, so the refresh drops only the first departure, gone.
        val now = DateTime(2026, 1, 5, 10, 7)
        // With Joda's clock fixed at now, DateTime.now() anywhere in this test returns the same
        // instant the departures are built from.
        DateTimeUtils.setCurrentMillisFixed(now.millis)
        try {
            val adapter = DepartureAdapter(5)
            adapter.setItems(listOf(-2, 3, 5, 8, 10, 12, 15, 90).mapIndexed { i, minutes ->
                PublicTransport(i.toLong(), "Main St", now.plusMinutes(minutes), null, "Harbour", "$i", null, null, null) })
            adapter.refreshItems(false)
            // Five departures left on show, then the one later within the hour (15 minutes).
            val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
            // Of the seven departures left, those at 3 to 12 minutes fill the five rows, 15 is
            // counted, and 90 is past the hour and not counted.
            val more = adapter.createViewHolder(list, adapter.getItemViewType(5)).also { adapter.bindViewHolder(it, 5) }
            assertEquals("1 more departures", more.itemView.findViewById<TextView>(R.id.more_text).text.toString())
        } finally {
            // The finally block restores the system clock even when an assertion fails, so later
            // tests see real time.
            DateTimeUtils.setCurrentMillisSystem()
        }
    }

    @Test
    fun canteenCardOpensOneLunchMenuAtATimeShowsNewPhotosAndOpensItsCanteen() {
        // The test WorkManager has to be initialised before WorkManager.getInstance is called
        // below.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // The proxy implements every DashboardNavigator method the same way. It records the method
        // name and, when the first argument is a NavItem holding a WidgetContent, that content's
        // entityId. It returns null for every call.
        val navigator = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DashboardNavigator::class.java)) { _, method, args ->
            calls += "${method.name} ${((args?.first() as? NavItem)?.item as? WidgetContent)?.entityId}"; null } as DashboardNavigator
        val menus = listOf(LunchMenu(1, "Soup", null, null, null), LunchMenu(2, "Pasta", null, null, null))
        val canteen = Canteen(9, null, "Atrium", null, null, null, null, null, null, null, null, null, null, null, null, menus, null)
        val workManager = WorkManager.getInstance(context)
        val state = CanteenItemState(canteen, PhotoUploadScheduler(workManager), workManager, navigator)
        // loadLunchMenu toggles: the first call with id 2 sets updating to 2, and a second call
        // with the same id resets it to Long.MIN_VALUE.
        state.loadLunchMenu(2)
        assertEquals(2L, state.updating)
        state.loadLunchMenu(2)
        assertEquals(Long.MIN_VALUE, state.updating)
        // The photo's uri is read back from the first menu in lunchMenu straight after uploadPhoto
        // returns.
        state.uploadPhoto(menus[0], "file:///photo.jpg")
        assertEquals(listOf("file:///photo.jpg"), state.lunchMenu.value!![0].images!!.map { it.uri })
        // loadCanteen opens canteen 9 through the navigator, so calls holds that one entry and
        // nothing else.
        state.loadCanteen()
        assertEquals(listOf("openCanteenItem 9"), calls)
    }
}
