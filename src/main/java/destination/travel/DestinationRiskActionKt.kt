/*
 * Renders a destination's risk screen in Compose. It shows a stack of colored info cards for
 * transportation, travel risk and severe medical risk, then a country heading, then one
 * collapsible card for each risk category. DestinationRiskActionContent reads a nullable
 * Destination and a nullable map from category key to risk list, and draws each part only when its
 * source value is present. RiskCategory keeps its own expanded flag, lists its risks in a
 * LazyColumn and passes taps back through onRiskClick. RiskInfoCard is the shared colored card
 * behind the top banners.
 */
package destination.travel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.component_destination.data.json.response.DestinationRisk
import com.mitanix.component_destination.domain.entity.RiskType

import eu.dralania.cde.pragastudios.R
import theme.AppTheme

/**
 * Lays everything out top to bottom in one Column, and all three parameters may be null. A null
 * destination leaves only the risks header and the category cards, and a null risks map leaves
 * just the header. onRiskClick is passed unchanged to every category.
 */
@Composable
internal fun DestinationRiskActionContent(
    risks: Map<String?, List<DestinationRisk>?>?,
    destination: Destination?,
    onRiskClick: (DestinationRisk) -> Unit
) {
      Column(modifier = Modifier.fillMaxSize()) {
            // The transportation card appears only when the description text is non-null. It is
            // the only banner colored from the theme rather than from a risk level.
            destination?.transportationDescription?.let { transportation ->
                  RiskInfoCard(
                      title = stringResource(R.string.transportation_label),
                      description = transportation,
                      color = AppTheme.colors.secondaryText
                  )
            }
            // The travel risk card picks its title by level and takes its background from the
            // level's colorResId. Its description is empty, so RiskInfoCard shows only the title.
            // The spacer sits inside let, so no gap appears when riskTravel is null.
            destination?.riskTravel?.let { rt ->
                  Spacer(modifier = Modifier.height(12.dp))
                  RiskInfoCard(
                      title = stringResource(
                          when (rt) {
                                RiskType.low -> R.string.risk_low_label
                                RiskType.medium -> R.string.risk_medium_label
                                RiskType.high -> R.string.risk_high_label
                                RiskType.extreme -> R.string.risk_extreme_label
                          }
                      ),
                      description = "",
                      color = colorResource(rt.colorResId)
                  )
            }
            destination?.riskMedical?.let { rm ->
                  if (rm == RiskType.high || rm == RiskType.extreme) {
                        Spacer(modifier = Modifier.height(12.dp))
                        RiskInfoCard(
                            title = stringResource(
                                if (rm == RiskType.extreme) R.string.medical_extreme_label
                                else R.string.medical_high_label
                            ),
                            description = "",
                            color = colorResource(rm.colorResId)
                        )
                  }
            }
            // This fixed 24dp gap is always drawn, even when no banner card above it is present.
            Spacer(modifier = Modifier.height(24.dp))
            destination?.countryName?.let { countryName ->
                  val formattedTitle = stringResource(R.string.country_format, countryName)
                  Text(
                      text = formattedTitle,
                      modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
                      color = AppTheme.colors.primaryText,
                      style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                  )
                  // This 4dp spacer adds to the heading's own 24dp bottom padding, and both are
                  // skipped together with the heading when countryName is null.
                  Spacer(modifier = Modifier.height(4.dp))
            }
            Text(
                text = stringResource(R.string.risks_header),
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Entries with a null category key are dropped. Entries whose list is null are kept
            // and shown with a count of 0.
            val riskMap = risks
                ?.filterKeys { k ->
                      val key = k
                      key != null
                }
            // Categories appear in the map's iteration order, and each one, including the last, is
            // followed by an 8dp gap.
            riskMap?.forEach { (key, list) ->
                  RiskCategory(
                      count = list?.size ?: 0,
                      title = key?.toString().orEmpty(),
                      risks = list,
                      onRiskClick = onRiskClick
                  )
                  Spacer(modifier = Modifier.height(8.dp))
            }
      }
}

/**
 * Draws one category card with a count badge, a title, an expand toggle and an optional list of
 * risks. The count is taken as given and is not recomputed from risks.
 */
@Composable
private fun RiskCategory(
    count: Int,
    title: String,
    risks: List<DestinationRisk>?,
    onRiskClick: (DestinationRisk) -> Unit
) {
    // The card starts expanded. The flag is remembered at this call site, so it survives
    // recomposition but resets when the card leaves composition.
    var isExpanded by remember { mutableStateOf(true) }
      Card(
          modifier = Modifier.fillMaxWidth(),
          shape = RoundedCornerShape(8.dp),
          colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardBackground)
      ) {
            Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                  Row(modifier = Modifier.height(40.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier.size(32.dp).background(AppTheme.colors.countBackground, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                              Text(
                                  text = count.toString(),
                                  style = MaterialTheme.typography.labelMedium,
                                  color = AppTheme.colors.accent
                              )
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            text = title,
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                        )
                        // Only this arrow toggles expansion, and tapping the title does nothing.
                        // ExpandLess shows while the card is open.
                        Icon(
                            imageVector = if (isExpanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                            contentDescription = null,
                            modifier = Modifier.clickable { isExpanded = !isExpanded },
                            tint = AppTheme.colors.accent
                        )
                  }
                  // The body needs both conditions to appear. A null or empty list leaves only the
                  // header, even when the card is expanded.
                  if (isExpanded && !risks.isNullOrEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        LazyColumn {
                              // itemsIndexed supplies the position that the divider check below
                              // relies on.
                              itemsIndexed(risks) { index, risk ->
                                    Box(
                                        modifier = Modifier.clickable { onRiskClick(risk) }
                                    ) {
                                          Row(
                                              modifier = Modifier.fillMaxWidth().padding(12.dp),
                                              verticalAlignment = Alignment.CenterVertically
                                          ) {
                                                Icon(
                                                    painter = painterResource(R.drawable.chevron_icon),
                                                    contentDescription = null,
                                                    modifier = Modifier.size(20.dp),
                                                    tint = AppTheme.colors.accent
                                                )
                                                Spacer(modifier = Modifier.width(8.dp))
                                              // A risk with a null name still draws its chevron
                                              // and stays clickable, but shows no text.
                                              risk.name?.let { name ->
                                                    Text(
                                                        text = name,
                                                        color = AppTheme.colors.accent,
                                                        style = MaterialTheme.typography.bodyMedium
                                                    )
                                                }
                                          }
                                    }
                                    // Dividers go only between items. For three risks, indices 0
                                    // and 1 get a divider and index 2 does not.
                                    if (index < risks.size - 1) {
                                          // This Divider comes from the material library rather
                                          // than material3 and is colored from the app theme.
                                          androidx.compose.material.Divider(
                                              color = AppTheme.colors.divider
                                          )
                                    }
                              }
                        }
                  }
            }
      }
}

/**
 * Draws a full-width card whose container takes the caller's color, while the icon and text use
 * the theme's cardContent color.
 */
@Composable
private fun RiskInfoCard(title: String, description: String, color: Color) {
      Card(
          modifier = Modifier.fillMaxWidth(),
          shape = RoundedCornerShape(8.dp),
          colors = CardDefaults.cardColors(containerColor = color)
      ) {
            Row(modifier = Modifier.padding(16.dp)) {
                  Icon(
                      painter = painterResource(R.drawable.info_icon),
                      contentDescription = null,
                      tint = AppTheme.colors.cardContent
                  )
                  Spacer(modifier = Modifier.width(8.dp))
                  Column {
                        Text(
                            text = title,
                            color = AppTheme.colors.cardContent,
                            style = MaterialTheme.typography.titleMedium
                        )
                      // A blank description hides both the spacer and the second line. The travel
                      // and medical banners pass an empty description, so they show the title
                      // alone.
                      if (!description.isNullOrBlank()) {
                              Spacer(modifier = Modifier.height(4.dp))
                              Text(
                                  text = description,
                                  color = AppTheme.colors.cardContent,
                                  style = MaterialTheme.typography.bodyMedium
                              )
                      }
                  }
            }
      }
}
