package cardview.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.mitanix.component_access.R

/** An access card whose state is not known yet: the card colours with a progress indicator. */
@Composable
fun showLoadingCard() {
    Card(Modifier.fillMaxSize(), colors = CardDefaults.cardColors(containerColor = colorResource(R.color.card_inner_default))) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
}
