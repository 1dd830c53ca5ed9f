package about

import app.converter.Transformer
import app.listing.ItemViewModel as ItemVM

// Section without data: the converter is never meant to be called
class NullAboutSection : ItemVM<Boolean>(object : Transformer<Nothing, Boolean> {
    override fun toEntity(json: Nothing): Boolean = TODO()

    override fun toJson(entity: Boolean): Nothing = TODO()
}) {
    // Nothing? admits only null, so this section never has a value.
    override fun fetchValue(): Nothing? {
        return null
    }
}
