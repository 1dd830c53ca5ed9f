/*
 * Binds a two-card action widget. bind ignores the widget and its content and only wires the click
 * handlers. The first card passes a fixed set of navigator extras to the listener's onNavigate,
 * and the second card calls onRetry.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import androidx.navigation.fragment.FragmentNavigator
import app.weather.Widget
import app.weather.WidgetContent
import com.google.android.material.card.MaterialCardView
import dashboard.ActionListener
import eu.dralania.cde.pragastudios.R

class ActionCardViewHolder(
    item: View,
    private val onActionClickListener: ActionListener,
) : WidgetViewHolder(item) {
    private val itemView: View                          = item
    private val firstCard: MaterialCardView             = itemView.findViewById(R.id.first_card)
    private val secondCard: MaterialCardView            = itemView.findViewById(R.id.second_card)

    /**
     * Built once with no shared elements and reused for every click, so navigation from the first
     * card never carries a shared-element transition.
     */
    private val navigationArgs: FragmentNavigator.Extras = FragmentNavigator.Extras.Builder().build()

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        firstCard.setOnClickListener(::onFirstCardClick)
        secondCard.setOnClickListener(::onSecondCardClick)
    }

    private fun onFirstCardClick(v: View) {
        onActionClickListener.onNavigate(navigationArgs)
    }

    private fun onSecondCardClick(v: View) {
        onActionClickListener.onRetry()
    }
}
