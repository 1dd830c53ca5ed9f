/*
 * Shows the product list fragment on the products fixture, waits for two rows, checks their
 * subtitles in order, and checks that tapping the second row makes a single move. BuildingConfig's
 * brand and splash type are static values that are set by hand before the fragment is shown, since
 * no App sets them here.
 */
package com.mitanix.feature_reservation

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.feature_reservation.ui.view.ProductListFragment
import navigation.ReservationRepository
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The products to reserve (destination 25) on the backend stand-in; one opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class ProductListTest : FeatureScreenTest({ backend }, ReservationRepository::class.java) {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/reservation-products.json")
    }

    @Test
    fun listsTheProductsAndOpensOne() {
        BuildingConfig.brandPlus = BrandPlus(null, null, false, false, false) // as App sets them
        BuildingConfig.splashScreenType = "standard"
        val view = show(ProductListFragment()).requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // A holder at position 1 means both products are bound.
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("Desk 12", "Meeting room Lake"), (0..1).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txt_subtitle2).text.toString()
        })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The move is awaited before the list of moves is compared, since it can follow the click
        // only after queued work has run.
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openReservationProduct"), moves)
    }
}
