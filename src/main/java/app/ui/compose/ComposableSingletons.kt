/*
 * Holds fixed composable lambdas: two chevron icons for stepping between dates, four button
 * labels, and a nested chain that builds a preview of a hotdesk zone. The chain runs from
 * hotdeskZoneLambda, which hands lazyColumnLambda to baseComposeLayout as inner content, down to
 * hotdeskItemLambda, which shows one SwpTimeSelectorCompose item. Each lambda is created once with
 * the object and reused by every caller.
 */
package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mitanix.baseapp.ui.view.view.baseComposeLayout
import cb.AppTheme
import g1.DrawableIds
import h1.NextIcon
import h1.PreviousIcon
import lg.ThemeColors
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import t2.StringResources
import x0.LazyColumn
import x0.LazyItemScope

internal object ComposableSingletons {
    /**
     * The tint is read from AppTheme.current() each time the icon composes, so it follows the
     * active theme.
     */
    val previousDateLambda: @Composable () -> Unit = {
        Icon(
            PreviousIcon.painter( DrawableIds.chevron),
            contentDescription = "Previous date",
            tint = AppTheme.current().iconTint()
        )
    }
    val nextDateLambda: @Composable () -> Unit = {
        Icon(
            NextIcon.painter( DrawableIds.chevron),
            contentDescription = "Next date",
            tint = AppTheme.current().iconTint()
        )
    }
    /**
     * The RowScope receiver lets these labels be passed as row content; the text is looked up in
     * StringResources by the ThemeColors key.
     */
    val textButtonLambda3: @Composable RowScope.() -> Unit = {
        Text(
            StringResources.get( ThemeColors.buttonLabelFirst),
            color = AppTheme.current().textColor(),
            style = MaterialTheme.typography.labelLarge
        )
    }
    val textButtonLambda4: @Composable RowScope.() -> Unit = {
        Text(
            StringResources.get( ThemeColors.buttonLabelSecond),
            color = AppTheme.current().textColor(),
            style = MaterialTheme.typography.labelLarge
        )
    }
    val textButtonLambda5: @Composable RowScope.() -> Unit = {
        Text(
            StringResources.get( ThemeColors.buttonLabelSecond),
            color = AppTheme.current().textColor(),
            style = MaterialTheme.typography.labelLarge
        )
    }
    val textButtonLambda6: @Composable RowScope.() -> Unit = {
        Text(
            StringResources.get( ThemeColors.buttonLabelFirst),
            color = AppTheme.current().textColor(),
            style = MaterialTheme.typography.labelLarge
        )
    }
    /**
     * Start and end both come from DateTime.now() when the item composes, giving a near
     * zero-length interval, with no reservation and a click handler that does nothing.
     */
    val hotdeskItemLambda: @Composable LazyItemScope.() -> Unit = {
        SwpTimeSelectorCompose(
            userDayReservation = null,
            mutableInterval = MutableInterval(DateTime.now(), DateTime.now()),
            onClickedInterval = {}
        )
    }
    val lazyColumnLambda: @Composable () -> Unit = {
        LazyColumn {
            item(content = hotdeskItemLambda)
        }
    }
    /**
     * Passes null for every caption and an empty isUpdating callback, so only the title and the
     * list show.
     */
    val hotdeskZoneLambda: @Composable () -> Unit = {
        baseComposeLayout(
            title = "Hotdesk zone 2a",
            emptyCaption = null,
            description = null,
            scaffoldDescription = null,
            isUpdating = {},
            innerContent = lazyColumnLambda
        )
    }
}
