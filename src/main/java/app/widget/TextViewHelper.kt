/*
 * Builds the Markwon renderer used for markdown text, with a theme plugin, image support and an
 * optional extra plugin. createLinkPlugin supplies a LinkClickPlugin that can be passed in as that
 * extra plugin.
 */
package app.widget

import android.content.Context
import android.widget.ScrollView
import android.widget.TextView
import eu.dralania.cde.pragastudios.R
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.ImagesPlugin

object TextViewHelper {

    fun createMarkdownRenderer(
        context: Context,
        guides: MarkwonPlugin? = null
    ): Markwon {
        val builder = Markwon.builder(context)
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    // Six multipliers, one for each heading level from 1 to 6. For example, level
                    // 1 text is drawn at 2.0 times the base size.
                    builder.headingTextSizeMultipliers(floatArrayOf(2.0f, 1.75f, 1.5f, 1.25f, 1.1f, 1.0f))
                        .headingBreakHeight(0)
                    // With a null theme, the colour is resolved without theme attributes.
                    builder.linkColor(context.resources.getColor(R.color.markdown_accent, null))
                }
            })
            .usePlugin(ImagesPlugin.create())
        // The optional plugin is registered after the theme and image plugins.
        if (guides != null) {
            builder.usePlugin(guides)
        }
        return builder.build()
    }

    fun createLinkPlugin(context: Context, content: TextView, scrollView: ScrollView): AbstractMarkwonPlugin {
        // The arguments are passed to the constructor in a different order from this method's
        // parameters.
        return LinkClickPlugin(content, scrollView, context)
    }
}

