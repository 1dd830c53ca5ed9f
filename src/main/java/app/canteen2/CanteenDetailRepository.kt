/*
 * Supplies one canteen by id: getValue answers from the paged list already loaded, while
 * fetchValue asks the API and maps the reply through CanteenMapper.
 */
package app.canteen2

import app.api.executeCallSilently
import app.listing.ItemViewModel
import app.mapper.canteen.CanteenMapper
import app.canteen.PagedCanteenList
import canteen.CanteenApi
import canteen.Canteen

class CanteenDetailRepository(
    private val canteenId: Long,
    private val canteenApi: CanteenApi,
    canteenListRepository: PagedCanteenList
): ItemViewModel<Canteen>(CanteenMapper){

    /**
     * This is read once, at construction, so if the list is not loaded yet or lacks this id, it
     * stays null for the object's life.
     */
    private val canteen: Canteen? = canteenListRepository.list.value
        ?.firstOrNull { it.id == canteenId }

    override fun fetchValue(): Canteen? {
        var canteen: Canteen? = null
        canteenApi.getCanteen(canteenId).executeCallSilently { response ->
                canteen = mapValue(response.canteen)
            }

        return canteen
    }

    override fun getValue(): Canteen? = canteen
}
