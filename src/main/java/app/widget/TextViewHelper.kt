package app.widget

import android.content.Context
import android.widget.ScrollView
import android.widget.TextView
import markdown.BasePlugin
import markdown.GuidesRepository
import markdown.MarkdownRenderer
import plugins.ZoomableImagePlugin
import resources.AppColors
import theme.RenderTheme

fun createMarkdownRenderer(
    context: Context,
    guides: GuidesRepository? = null
): MarkdownRenderer {
    val builder = MarkdownRenderer.builder(context)
        .usePlugin(object : BasePlugin() {
            override fun configureTheme(builder: RenderTheme.Builder) {
                // Six multipliers, largest first: 2.0 for the first heading level down to 1.0 for
                // the sixth.
                builder.headingSizeMultipliers(floatArrayOf(2.0f, 1.75f, 1.5f, 1.25f, 1.1f, 1.0f))
                    .headingBreakHeight(0)
                builder.accentColor(context.resources.getColor(AppColors.markdownAccent, null))
            }
        })
        .usePlugin(ZoomableImagePlugin.create())
    // The guides plugin is registered only when given, and always after the theme and zoom
    // plugins.
    if (guides != null) {
        builder.usePlugin(guides)
    }
    return builder.build()
}

fun createLinkPlugin(context: Context, content: TextView, scrollView: ScrollView): BasePlugin {
    return LinkClickPlugin(content, scrollView, context)
}
