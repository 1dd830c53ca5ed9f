/*
 * Fills a dashboard message card from the first content item: the message text with an optional
 * icon, a background color from the message style, an optional close button and at most one
 * action. The first action drives both the action button and a click on the whole card. The
 * style's color resource colors the button text, the button icon and the background.
 */
package dashboard.widget

import android.content.res.ColorStateList
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.weather.Widget
import app.weather.WidgetContent
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import dashboard.HeaderClickData
import color.ColorResolver
import extensions.isVisible
import extensions.show
import resources.R

class ActionCardViewHolder2(item: View) : WidgetViewHolder(item) {
    private val card: MaterialCardView = itemView as MaterialCardView
    private val layoutBackground: FrameLayout = item.findViewById(R.id.fl_neutral_background)
    private val messageText: TextView = item.findViewById(R.id.tv_neutral_message)
    private val actionButton: MaterialButton = item.findViewById(R.id.txt_action)
    private val closeButton: ImageView = item.findViewById(R.id.iv_neutral_close)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (HeaderClickData) -> Unit
    ) {
        // bind expects a non-empty list whose first element is a MessageItem; later items are
        // never read.
        val item = data.first() as WidgetContent.MessageItem
        val message = item.message

        // Only the first action is shown. Without actions, the button is hidden and its listener
        // cleared.
        message.actions?.firstOrNull()?.let { action ->
            actionButton.setText(action.label)
            // The text color goes through ColorResolver, while the icon tint below reads the same
            // resource with getColor, so both follow message.style.colorRes.
            actionButton.setTextColor(
                ColorResolver.resolve(
                    actionButton.context,
                    message.style.colorRes
                )
            )
            actionButton.compoundDrawableTintList = ColorStateList.valueOf(
                actionButton.context.getColor(
                    message.style.colorRes
                )
            )

            action.iconRes?.let {
                // setCompoundDrawablesWithIntrinsicBounds takes physical left and right slots, so
                // the action's START or END gravity is mapped through the layout direction. For
                // example, END in a right-to-left layout puts the icon in the left slot. Any other
                // gravity passes 0 for both slots and removes the icon.
                val isLtr = actionButton.layoutDirection == View.LAYOUT_DIRECTION_LTR
                val startIcon = if (action.gravity == Gravity.START) it else 0
                val endIcon = if (action.gravity == Gravity.END) it else 0
                actionButton.setCompoundDrawablesWithIntrinsicBounds(
                    if (isLtr) startIcon else endIcon,
                    0,
                    if (isLtr) endIcon else startIcon,
                    0
                )
            }

            actionButton.show()

            actionButton.setOnClickListener {
                action.action()
            }
        } ?: run {
            actionButton.isVisible = false
            actionButton.setOnClickListener(null)
        }

        // The listener is set on every bind, but the button is visible only when onClose exists,
        // and the safe call does nothing when it is null.
        closeButton.isVisible = message.onClose != null
        closeButton.setOnClickListener {
            message.onClose?.invoke()
        }

        // A click anywhere on the card repeats the first action. Without actions, the card
        // listener is cleared so that an action from a previous bind is not kept.
        message.actions?.firstOrNull()?.let { action ->
            card.setOnClickListener {
                action.action()
            }
        } ?: card.setOnClickListener(null)

        // message.message is read as a string resource id, then as a SpannableString, and
        // otherwise cast to String; any other type throws ClassCastException.
        messageText.text = (message.message as? Int)?.let { messageText.context.getString(it) }
            ?: (message.message as? SpannableString)
            ?: message.message as String

        // The message icon always sits at the start: in the left slot for left-to-right layouts
        // and in the right slot for right-to-left layouts.
        message.style.iconRes?.let {
            val isLtr = messageText.layoutDirection == View.LAYOUT_DIRECTION_LTR
            val startIcon = if (isLtr) it else 0
            val endIcon = if (isLtr) 0 else it
            messageText.setCompoundDrawablesWithIntrinsicBounds(
                startIcon,
                0,
                endIcon,
                0
            )
        }
        layoutBackground.setBackgroundColor(
            layoutBackground.context.getColor(message.style.colorRes)
        )
    }
}
