package solrobex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.R

/**
 * A card the user holds: its number (a card number, a licence plate) over the holder's name, in
 * the access card colours. A tap calls [onClick].
 */
@Composable
fun generatedAccessCard(cardNumber: String?, user: User?, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxSize().clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.card_inner_default))
    ) {
        Column(Modifier.padding(16.dp)) {
            Spacer(Modifier.weight(1f))
            Text(cardNumber.orEmpty(), fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(user?.displayName.orEmpty())
        }
    }
}
