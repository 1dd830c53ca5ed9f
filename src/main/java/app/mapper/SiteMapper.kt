/*
 * Maps site JSON to the domain Site and back, one field at a time.
 */
package app.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.SiteJson
import com.mitanix.baseapp.domain.entity.Site

object SiteMapper : Transformer<SiteJson, Site> {

    override fun toEntity(json: SiteJson): Site = toSite(json)

    override fun toJson(entity: Site): SiteJson = toSiteJson(entity)

    /**
     * is_default == true turns a null flag into false, so toSiteJson writes false where the
     * incoming JSON had null.
     */
    fun toSite(json: SiteJson): Site = Site(
        id = json.id,
        name = json.name,
        isDefault = json.is_default == true
    )

    fun toSiteJson(entity: Site): SiteJson = SiteJson(
        id = entity.id,
        name = entity.name,
        is_default = entity.isDefault
    )
}
