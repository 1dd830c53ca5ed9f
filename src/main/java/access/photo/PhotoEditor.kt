/*
 * Shared photo-list behaviour. Implementers supply the LiveData list, the selection setter and
 * getter, and change notification. The default methods copy the list, change the copy and publish
 * it.
 */
package access.photo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.entity.Image
import app.listing.SingleEventLiveData

interface PhotoEditor {

    fun getPhotosLiveData(): MutableLiveData<List<Image>>

    /**
     * Value should represent the photo uri
     * */
    fun addPhoto(photoUri: String) {
        // Building a fresh list gives observers a new instance instead of a mutated one, and a
        // null current value starts from empty.
        val newPhotos = mutableListOf<Image>().apply {
            addAll(getPhotosLiveData().value ?: listOf())
            add(Image(uri = photoUri))
        }

        getPhotosLiveData().value = newPhotos
    }

    /**
     * Removes the given photo, or the current one when null
     * */
    fun removePhoto(id: Image?) {
        val photos = mutableListOf<Image>().apply {
            addAll(getPhotosLiveData().value ?: listOf())
        }

        // Removes only the first entry equal to id, or to getCurrentPhoto when id is null. If
        // nothing matches, the unchanged copy is still published and notified.
        photos.remove(id ?: getCurrentPhoto())
        getPhotosLiveData().value = photos

        notifyPhotosChanged()
    }

    fun onClickDeletePhoto(id: Image? = null)

    fun clearSelectedPhoto() {
        setSelectedPhoto(null)
        // Clearing the selection sets progressState to false, and selecting a photo sets it to
        // true.
        progressState.setValue(false)
    }

    fun selectPhoto(image: Image) {
        setSelectedPhoto(image)
        progressState.setValue(true)
    }

    fun setSelectedPhoto(value: Image?)

    /**
     * Should return the currently selected photo
     * */
    fun getCurrentPhoto(): Image?

    fun notifyPhotosChanged()

    fun getPhotoLiveData(): LiveData<*>

    val progressState: SingleEventLiveData<Boolean>
}
