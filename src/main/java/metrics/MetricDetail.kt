package metrics

import com.mitanix.baseapp.domain.entity.Image

/** A building metric's detail page (MetricsDetailMapper builds it; the list gives id and name first). */
data class MetricDetail(
    val id: Long,
    val name: String?,
    val overline: String?,
    val underline: String?,
    val description: String?,
    val images: List<Image>?,
    val link: String?,
    val playstoreLink: String?,
    val appstoreLink: String?,
)
