/*
 * Maps dashboard weather JSON to the Weather model by copying temperature, text and url. The
 * Transformer overrides delegate to toWeather and toWeatherJson.
 */
package app.mapper

import app.converter.Transformer
import app.weather.Weather
import com.mitanix.feature_dashboard.data.json.entity.WeatherJson

object WeatherMapper : Transformer<WeatherJson, Weather> {

    override fun toEntity(json: WeatherJson): Weather {
        return toWeather(json)
    }

    override fun toJson(entity: Weather): WeatherJson {
        return toWeatherJson(entity)
    }

    /**
     * Values pass through unchanged, with no unit conversion and no formatting.
     */
    fun toWeather(json: WeatherJson): Weather {
        return Weather(
            temperature = json.temperature,
            text = json.text,
            url = json.url
        )
    }

    fun toWeatherJson(entity: Weather): WeatherJson {
        TODO()
    }
}
