/*
 * Maps site detail between JSON and domain form, copying timezone as it is and handing the nested
 * partner to SitePartnerMapper in both directions.
 */
package app.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.SiteDetailJson
import com.mitanix.baseapp.domain.entity.SiteDetail

object SiteDetailMapper : Transformer<SiteDetailJson, SiteDetail> {

    override fun toEntity(json: SiteDetailJson): SiteDetail = toSiteDetail(json)

    override fun toJson(entity: SiteDetail): SiteDetailJson = toSiteDetailJson(entity)

    /**
     * A null partner stays null and is not passed to SitePartnerMapper.
     */
    fun toSiteDetail(json: SiteDetailJson): SiteDetail = SiteDetail(
        partner = json.partner?.let { SitePartnerMapper.toSitePartner(it) },
        timezone = json.timezone
    )

    fun toSiteDetailJson(entity: SiteDetail): SiteDetailJson = SiteDetailJson(
        partner = entity.partner?.let { SitePartnerMapper.toSitePartnerJson(it) },
        timezone = entity.timezone
    )

}
