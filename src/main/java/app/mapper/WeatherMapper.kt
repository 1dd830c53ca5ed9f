package app.mapper

import app.converter.Transformer
import app.weather.Weather
import com.mitanix.feature_dashboard.data.json.entity.WeatherJson

object WeatherMapper : Transformer {

    /**
     * Any argument that is not WeatherJson fails at the cast with ClassCastException.
     */
    override fun apply(json: Any): Any {
        return toWeather(json as WeatherJson)
    }

    override fun invert(domain: Any): Any {
        return toWeatherJson(domain as Weather)
    }

    /**
     * Plain field copy with no defaults or checks.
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
