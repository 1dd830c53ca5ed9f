/*
 * Checks GalleryViewModel built from a Gallery that JsonConverter has turned into JSON. The view
 * model must expose the images, the starting position and a "page / count" description, and it
 * must follow selectPage. viewModel() observes both LiveData forever, because derived LiveData
 * only compute while they have an active observer.
 */
package com.mitanix.component_gallery

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.domain.entity.Gallery
import com.mitanix.component_gallery.domain.entity.JsonConverter
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class GalleryViewModelTest {

    /**
     * Three images, the last without a URL, so the count in every description is 3.
     */
    private val images = listOf(Image(title = "Lobby", url = "http://127.0.0.1/1.jpg"), Image(title = "Roof", url = "http://127.0.0.1/2.jpg"), Image(title = "Garden"))

    private fun viewModel(initialPosition: Int) = GalleryViewModel(
        JsonConverter.toJson(Gallery(images, initialPosition)),
        FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext())
    ).also { vm -> vm.currentPosition.observeForever { }; vm.description.observeForever { } }

    @Test
    fun opensOnTheChosenImageAndCountsThePages() {
        val viewModel = viewModel(1)

        assertEquals(listOf("Lobby", "Roof", "Garden"), viewModel.images.value?.map { it.title })
        assertEquals(1, viewModel.currentPosition.value)
        // Position 1 shows as page 2 of 3.
        assertEquals("2 / 3", viewModel.description.value)

        // selectPage(2) gives page 2 + 1 = 3 of 3.
        viewModel.selectPage(2)
        assertEquals("3 / 3", viewModel.description.value)
    }

    @Test
    fun anImageThatIsNotInTheListOpensTheFirstPage() {
        // An initial position of -1 falls back to position 0, shown as 1 / 3.
        val viewModel = viewModel(-1)

        assertEquals(0, viewModel.currentPosition.value)
        assertEquals("1 / 3", viewModel.description.value)
    }
}
