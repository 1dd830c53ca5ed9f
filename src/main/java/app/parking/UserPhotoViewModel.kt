package app.parking

import access.api.AccessUserApi
import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.listing.ItemViewModel
import app.mapper.ImageMapper
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image

class UserPhotoViewModel(
    private val accessApi: AccessUserApi,
    private val signedInUserRepository: SignedInUserRepository
) :
    ItemViewModel<Image>(ImageMapper) {
    /**
     * Returns null without any request when BuildingConfig.isSampleApp is true or no user name
     * is known; otherwise only a successful call sets the result.
     */
    override fun fetchValue(): Image? {
        var result: Image? = null
        if (BuildingConfig.isSampleApp.not()) {
            val userName = signedInUserRepository.getUserName()
            if (userName != null) {
                accessApi.getUserPhoto(userName).executeCallSilently {
                    result =
                        mapValue(it.data)
                }
            }
        }
        return result
    }
}
