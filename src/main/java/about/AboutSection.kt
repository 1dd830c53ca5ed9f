package about

import app.BaseApplication
import com.mitanix.component_about.R
import app.about.api.AboutApi
import app.about.mapper.AboutMapper
import app.api.executeCall
import app.listing.ItemViewModel as ItemVM
import com.mitanix.component_about.domain.entity.About
import com.mitanix.component_about.domain.entity.AboutBuilding
import java.net.HttpURLConnection

class AboutSection(private val aboutApi: AboutApi) : ItemVM<About>(AboutMapper) {
    override fun fetchValue(): About? {
        var about: About? = null
        executeCall(
            aboutApi.getAbout(),
            { response ->
                about = response.body()?.about?.let { mapValue(it) }
            },
            { error ->
                // No about page yet: show the building with its default name
                if (error.httpResponseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    about = About(
                        building = AboutBuilding(
                            name = BaseApplication.instance.getString(R.string.about_default_building_name)
                        )
                    )
                }
            },
            {}
        )
        // The value is read after executeCall returns, so it holds whatever the callbacks above
        // have set by then.
        return about
    }
}
