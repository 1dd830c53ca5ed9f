/*
 * Defines the colour set of the Compose screens and the theme that provides it. AppColors holds
 * base colours with default values, plus many role names that each read one of those bases. The
 * AppTheme function puts an AppColors into a composition local and maps some of the bases onto a
 * Material 3 light scheme. AppTheme.colors and appColors read that AppColors back inside
 * composables.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The colours the app's Compose screens (destinations, bookings, dashboard cards) draw with, by
 * the role each caller names. Text stays dark on the light surfaces and white on the accent.
 */
@Immutable
class AppColors(
    val primary: Color = Color(0xFF1F3A5F),
    val secondary: Color = Color(0xFF4F6D8F),
    val accent: Color = Color(0xFF0077CC),
    val surface: Color = Color(0xFFFFFFFF),
    val background: Color = Color(0xFFF4F6F8),
    val onSurface: Color = Color(0xFF1B1B1F),
    val text: Color = Color(0xFF1B1B1F),
    val textSecondary: Color = Color(0xFF5F6368),
    val divider: Color = Color(0xFFDADCE0),
    val placeholder: Color = Color(0xFFE0E3E7),
    val selectedTint: Color = Color(0xFF0077CC),
    val unselectedTint: Color = Color(0xFF9AA0A6),
    val selectedBackground: Color = Color(0xFFD6EAF8),
    val conflictColor: Color = Color(0xFFC62828),
    val occupiedSlotColor: Color = Color(0xFFB0BEC5),
    val buttonText: Color = Color(0xFFFFFFFF),
    val onBackground: Color = Color(0xFF1B1B1F),
    val topBarBackground: Color = Color(0x00000000),
    val overlay: Color = Color(0xFF000000),
) {
    /**
     * Each role below is a getter on a base colour, so changing a base such as text changes every
     * role that reads it, such as textPrimary and titleColor.
     */
    val onAccent get() = buttonText
    val textPrimary get() = text
    val primaryText get() = text
    val itemText get() = text
    val sectionTitle get() = text
    val chipText get() = text
    val labelColor get() = textSecondary
    val secondaryText get() = textSecondary
    val footerContent get() = textSecondary
    val contactIcon get() = accent
    val accentColor get() = accent
    val selectionColor get() = accent
    val badgeBackground get() = accent
    val badgeText get() = buttonText
    val cardBackground get() = surface
    val cardContainer get() = surface
    val container get() = surface
    val cardContent get() = text
    val backgroundColor get() = background
    val sectionBackground get() = background
    val imageBackground get() = placeholder
    val chipBackground get() = placeholder
    val countBackground get() = placeholder
    val gridBackgroundColor get() = surface
    val gridBorderColor get() = divider
    val textColor get() = text
    val titleColor get() = text
    val iconColor get() = accent
    /**
     * cardIcon reads surface, white by default, not accent like the other icon roles.
     */
    val cardIcon get() = surface
    val content get() = accent
    val iconTint get() = accent
    val actionIconTint get() = accent
    val actionTextColor get() = accent
    val buttonContent get() = buttonText
    val buttonLabel get() = buttonText
    val buttonSecondary get() = accent
}

/**
 * The default is a new AppColors, so reading the colours outside AppTheme still gives the default
 * set rather than failing.
 */
private val LocalAppColors = staticCompositionLocalOf { AppColors() }

/** The theme of the app's Compose screens: Material 3 in the app's colours. */
object AppTheme {
    val colors: AppColors
        @Composable @ReadOnlyComposable get() = LocalAppColors.current

    val typography: Typography
        /**
         * Typography is whatever MaterialTheme holds; AppTheme passes none, so it is the Material
         * 3 default.
         */
        @Composable @ReadOnlyComposable get() = MaterialTheme.typography
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // A new AppColors with every default, so callers cannot swap the colours through this
    // function.
    val colors = AppColors()
    CompositionLocalProvider(LocalAppColors provides colors) {
        // Material components use accent as primary with buttonText on top of it; scheme roles
        // that are not set keep the Material 3 light defaults.
        MaterialTheme(
            colorScheme = lightColorScheme(
                primary = colors.accent,
                onPrimary = colors.buttonText,
                secondary = colors.secondary,
                surface = colors.surface,
                onSurface = colors.onSurface,
                background = colors.background,
            ),
            content = content
        )
    }
}

/** The theme's colours, as the screens read them. */
val appColors: AppColors
    /**
     * A shortcut for AppTheme.colors, read the same way from inside composables.
     */
    @Composable @ReadOnlyComposable get() = AppTheme.colors
