/*
 * Draws a card body in two layers: an optional full-size, cropped background image, then a
 * multi-measure layout whose children are placed by a remembered constraint-layout measure policy.
 * The remembered Measurer, inner scope and boolean state go into
 * rememberConstraintLayoutMeasurePolicy, which returns a pair. The first item is the measure
 * policy, and the second is a callback that InnerContentLambda fires when the inner helpers
 * change. The same Measurer is exposed through semantics as the design info provider. The outer
 * scope's helpers hash is recorded before reset and compared afterwards to decide whether
 * onChanged runs.
 */
package solrobex

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.mitanix.baseapp.domain.entity.PreferenceKey
import resources.beta.Dimens

class CardContentLambda(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onChanged: () -> Unit,
    private val imageUrl: String?,
    private val paddingRes: Int,
    private val content: @Composable ConstraintLayoutScope.() -> Unit
) {

    @Composable
    operator fun invoke() {
        // This is taken before reset so the check at the end can tell whether this composition
        // declared different helpers.
        val previous = scope.helpersHashCode
        scope.reset()

        // A null URL skips the background entirely, and every URL is stored in the memory cache
        // under one fixed preference key rather than a key derived from the URL.
        imageUrl?.let { url ->
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(url)
                    .crossfade(false)
                    .memoryCacheKey(PreferenceKey.CUSTOM_BACKGROUND_IMAGE_URL.key)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // These are remembered so the solver, scope and flag survive recomposition and stay tied
        // to the policy built from them.
        val actionState = remember { Measurer() }
        val innerScope = remember { ConstraintLayoutScope() }
        val isDisabled = remember { mutableStateOf(false) }
        val shape = rememberConstraintLayoutMeasurePolicy(
            257,
            innerScope,
            isDisabled,
            actionState
        )

        val scopeOwner = scope
        val cardPadding = dimensionResource(paddingRes)
        val innerPadding = dimensionResource(Dimens.cardInnerPadding)
        // Start padding comes from paddingRes, while top, end and bottom all use the shared inner
        // card padding.
        MultiMeasureLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(cardPadding, innerPadding, innerPadding, innerPadding)
                .semantics(properties = ClickSemanticsLambda(actionState)),
            content = { InnerContentLambda(innerScope, 0, shape.second, content).invoke() },
            measurePolicy = shape.first
        )

        // Helpers declared in the scope changed, so the measure policy has to be refreshed
        if (scopeOwner.helpersHashCode != previous) {
            onChanged()
        }
    }
}
