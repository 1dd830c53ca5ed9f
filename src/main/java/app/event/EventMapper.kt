/*
 * Converts an EventJson from the API into the Event domain entity. It copies plain fields directly
 * and hands nested GPS and image data to GpsMapper and ImageMapper.
 */
package app.event

import app.converter.Transformer
import app.mapper.GpsMapper
import app.mapper.ImageMapper
import app.util.findEnumConstant
import app.util2.parseDateTime2
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_event.data.json.entity.EventJson
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventSourceType

/**
 * Only the JSON-to-domain direction is implemented.
 */
object EventMapper : Transformer<EventJson, Event> {

  override fun toEntity(json: EventJson): Event {
    // Optional values stay null when they are absent. Dates go through parseDateTime2 only when
    // present, and gps is mapped only when it is non-null.
    return Event(
        id = json.id,
        uuid = json.uuid,
        name = json.name,
        description = json.description,
        dateFrom = json.date_from?.let(::parseDateTime2),
        dateTo = json.date_to?.let(::parseDateTime2),
        dateHumanized = json.date_humanized,
        phone = json.phone,
        email = json.email,
        url = json.url,
        placeName = json.place_name,
        gps = json.gps?.let(GpsMapper::toDomain),
        images = mapImages(json.images),
        // Unknown or missing sources fall back to INTERNAL
        source = EventSourceType::class.findEnumConstant(json.source?.uppercase(), EventSourceType.INTERNAL)
    )
  }

  /**
   * Any call to this method throws NotImplementedError.
   */
  override fun toJson(entity: Event): EventJson = throw NotImplementedError()

  /**
   * A null image list becomes an empty list rather than null, and each element is mapped in order.
   */
  private fun mapImages(json: List<ImageJson>?): List<Image> {
    val images = ArrayList<Image>()
    json?.forEach { images.add(ImageMapper.toDomain(it)) }
    return images
  }
}
