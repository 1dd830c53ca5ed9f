package app.canteen2

import app.api.executeCallSilently
import app.listing.ItemViewModel
import app.mapper.canteen.CanteenMapper
import app.canteen.PagedCanteenList
import canteen.CanteenApi
import canteenentity.Canteen

class CanteenDetailRepository(
    private val canteenId: Long,
    private val canteenApi: CanteenApi,
    canteenListRepository: PagedCanteenList
): ItemViewModel<app.mapper.canteen.Canteen, Canteen?>(CanteenMapper){

    /**
     * Looked up once at construction, so later list updates aren't seen. Null if the list isn't
     * loaded or the id is absent.
     */
    private val canteen: Canteen? = canteenListRepository.list.value
        ?.firstOrNull { it.id == canteenId }

    override fun fetchItem(): Canteen? {
        var canteen: Canteen? = null
        canteenApi.getCanteen(canteenId).executeCallSilently { response ->
                canteen = response.canteen.mapValue()
            }

        return canteen
    }

    /**
     * Returns that list snapshot, never the result of fetchItem.
     */
    override val value: Canteen?
        get() = canteen
}
