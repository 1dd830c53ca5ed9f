/*
 * Builds the Dashboard from its JSON, mapping the weather through WeatherMapper and the widgets
 * through WidgetMapper.
 */
package app.mapper3

import app.mapper.WeatherMapper
import app.converter.Transformer
import app.weather.Dashboard
import com.mitanix.feature_dashboard.data.json.entity.DashboardJson

object DashboardMapper : Transformer<DashboardJson, Dashboard> {

    override fun toEntity(json: DashboardJson): Dashboard {
        // Widgets that WidgetMapper returns as null are dropped, then distinct removes equal
        // duplicates and keeps the first occurrence of each in order.
        return Dashboard(
            salutation = json.salutation,
            weather = WeatherMapper.toWeather(json.weather),
            widgets = json.widgets.mapNotNull { WidgetMapper.toEntity(it) }.distinct()
        )
    }

    override fun toJson(entity: Dashboard): DashboardJson {
        TODO()
    }
}
