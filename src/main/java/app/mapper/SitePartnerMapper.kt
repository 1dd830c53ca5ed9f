/*
 * Copies the four partner fields (both logos, name and url) between SitePartnerJson and
 * SitePartner. SiteDetailMapper calls its named functions for the nested partner.
 */
package app.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.SitePartnerJson
import com.mitanix.baseapp.domain.entity.SitePartner

object SitePartnerMapper : Transformer<SitePartnerJson, SitePartner> {

    override fun toEntity(json: SitePartnerJson): SitePartner = toSitePartner(json)

    override fun toJson(entity: SitePartner): SitePartnerJson = toSitePartnerJson(entity)

    /**
     * No field is checked or transformed, so each value passes through exactly as it arrives.
     */
    fun toSitePartner(json: SitePartnerJson): SitePartner = SitePartner(
        darkLogo = json.darkLogo,
        lightLogo = json.lightLogo,
        name = json.name,
        url = json.url
    )

    fun toSitePartnerJson(entity: SitePartner): SitePartnerJson = SitePartnerJson(
        darkLogo = entity.darkLogo,
        lightLogo = entity.lightLogo,
        name = entity.name,
        url = entity.url
    )

}
