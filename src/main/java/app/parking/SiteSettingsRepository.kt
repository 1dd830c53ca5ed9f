/*
 * Loads the settings of one site as a single value, requesting them with
 * BaseApplication.instance.versionName as the site id.
 */
package app.parking

import access.api.AccessUserApi
import app.BaseApplication
import app.api.executeCallSilently
import app.converter.Transformer
import app.listing.ItemViewModel
import com.mitanix.component_access.data.json.entity.SiteSettingsJson

class SiteSettingsRepository(
	private val accessApi: AccessUserApi,
) :
	ItemViewModel<SiteSettingsJson>(SiteSettingsIdentityMapper) {

	/**
	 * Passes the JSON through unchanged in both directions, so the held value is the response
	 * object itself.
	 */
	object SiteSettingsIdentityMapper : Transformer<SiteSettingsJson, SiteSettingsJson> {
		override fun toEntity(json: SiteSettingsJson): SiteSettingsJson = json

		override fun toJson(entity: SiteSettingsJson): SiteSettingsJson = entity
	}

	/**
	 * Null is also returned when the call's callback does not run.
	 */
	override fun fetchValue(): SiteSettingsJson? {
		var siteSettings: SiteSettingsJson? = null

		// Without a current site no request is made and null is returned.
		BaseApplication.instance.versionName?.let { siteUuid ->
			executeCallSilently(accessApi.getSiteSettings(siteUuid)) { siteSettingsResponse ->
				siteSettings = siteSettingsResponse
			}
		}

		return siteSettings
	}
}
