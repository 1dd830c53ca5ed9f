/*
 * Keeps the signed-in user's site list in the encrypted list cache. It fetches the list from the
 * auth API, fills each site's timezone and partner from a per-site detail call, and marks the
 * default site. The default site's id and timezone live in preferences and take precedence over
 * the server's flags. Saving a list stores them and pushes the timezone into BuildingConfig. Both
 * saveDefaultSite and clearDefaultSite end in refresh().
 */
package app.account

import androidx.core.content.edit
import app.api.executeCallSilently
import app.listing.EncryptedListCache
import app.listing.SingleEventLiveData
import app.mapper.SiteDetailMapper
import app.mapper.SiteMapper
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.SiteJson
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.Site
import com.mitanix.baseapp.domain.entity.SiteDetail
import app.api.BaseAuthApi

class SiteListRepository(
    private val authApi: BaseAuthApi,
    private val signedInUserRepository: SignedInUserRepository
) : EncryptedListCache<Site, SiteJson>(SiteMapper, SiteJson::class.java) {
    private val listKey = "SiteList"

    private val refreshTrigger = SingleEventLiveData<Any>()
    private val siteDetailCache = mutableMapOf<String, SiteDetail>()

    /**
     * Returns null when no user name is stored or when the fetch callback never runs, because
     * sites is assigned only inside that callback. Each site costs one extra detail request unless
     * siteDetailCache already holds it.
     */
    override fun fetchList(): List<Site>? {
        val userUuid = signedInUserRepository.getUserName()
        var sites: List<Site>? = null

        if (userUuid != null) {
            authApi.fetchSites(userName = userUuid).executeCallSilently { response ->
                sites = response.map(::mapItem)

                // enrich with timezone and partner from site detail endpoint
                sites?.forEach { site ->
                    getSiteDetail(site.id)?.let { detail ->
                        site.timezone = detail.timezone
                        site.partner = detail.partner
                    }
                }
            }
        }

        // A stored default wins over the server's flags. For example, if DEFAULT_SITE holds B and
        // the sites are A (isDefault true) and B, then A becomes false and B becomes true. If
        // nothing is stored and no site is flagged, the flags stay as received.
        val defaultSiteId = resolveDefaultSiteId(sites)

        defaultSiteId?.let { id ->
            sites?.forEach { site ->
                site.isDefault = id == site.id
            }
        }

        return sites
    }

    override fun getPreferenceKey(): String = listKey

    /**
     * The list is cached first. Then the first flagged site is saved as the default, which writes
     * preferences and calls refresh(). The timezone is applied last, so it reads the value that
     * was just stored.
     */
    override fun saveList(list: List<Site>?) {
        super.saveList(list)
        list?.firstOrNull { it.isDefault }?.let { saveDefaultSite(it) }
        applyDefaultTimezone(list)
    }

    /**
     * Returns the stored default site ID.
     * If no default is stored, falls back to the site marked isDefault in the given list.
     */
    fun resolveDefaultSiteId(list: List<Site>? = null): String? {
        return preferences.getString(PreferenceKey.DEFAULT_SITE.key, null)
            ?: list?.firstOrNull { it.isDefault }?.id
    }

    /** The default site's id, as analytics reports it. */
    fun siteUuid(): String? = resolveDefaultSiteId(list.value)

    fun saveDefaultSite(defaultSite: Site) {
        preferences.edit {
            putString(PreferenceKey.DEFAULT_SITE.key, defaultSite.id)
        }

        defaultSite.timezone?.let { timezone ->
            preferences.edit {
                putString(PreferenceKey.DEFAULT_SITE_TIMEZONE.key, timezone)
            }
        }

        refresh()
    }

    /**
     * Syncs the default site's timezone to BuildingConfig.
     * Uses the cached timezone from preferences;
     * if none is stored, falls back to the default site in [list].
     */
    fun applyDefaultTimezone(list: List<Site>? = null) {
        val timezone = preferences.getString(PreferenceKey.DEFAULT_SITE_TIMEZONE.key, null)
            ?: list?.firstOrNull { it.isDefault }?.timezone
        timezone?.let { BuildingConfig.timezone = it }
    }

    fun clearDefaultSite() {
        refreshTrigger.postValue(Any())
        preferences.edit {
            remove(PreferenceKey.DEFAULT_SITE.key)
        }
        refresh()
    }

    fun getSiteDetail(siteId: String): SiteDetail? {
        // Hits are served from memory. A missing body or a null mapping result is not cached, so
        // the next call repeats the synchronous request.
        siteDetailCache[siteId]?.let { return it }

        val response = authApi.fetchSiteDetail(siteId).execute()
        val json = response.body() ?: return null
        val detail = SiteDetailMapper.toSiteDetail(json) ?: return null

        siteDetailCache[siteId] = detail
        return detail
    }

    fun getRefreshTrigger(): SingleEventLiveData<Any> = refreshTrigger
}
