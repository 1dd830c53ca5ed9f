/*
 * Shows a product's reservation screen: a gallery, title texts, an available quantity, a date/time
 * picker and a list of bookable frames, plus a card for creating or editing a reservation. The
 * view model comes from Koin, built from the fragment's arguments. `observeViewModel` links its
 * LiveData to the views: `product` drives picker visibility, gallery images and quantity,
 * `progress` toggles the frame placeholder, and `frameDates` and `mediator` choose between a
 * usable frame list and a warning. Both warning paths go through `updateWarning`, and the enabled
 * path goes through `setReservationEnabled`, so the list, the next-day button and the card change
 * together.
 */
package com.mitanix.feature_reservation.ui.view

import app.reservation.adapter.ReservationFrameAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel
import databinding.ProductDetailBinding
import app.analytics.ReservationScreen
import app.util2.formatDateWithWeekday
import app.util2.isToday
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.ethanhua.skeleton.SkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.mitanix.feature_reservation.R
import reservation.ReservationProduct
import app.photocapture.FragmentContentHost
import app.ui.view.setDividerDecoration
import app.ui.view.slideDown
import app.ui.view.slideUp
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show

class ProductDetailFragment : BaseFragment<ProductDetailBinding>(R.layout.fragment_product_detail),
    FragmentContentHost {

    /**
     * Passes the arguments Bundle to Koin as the only parameter when it exists, and passes no
     * parameters when it does not.
     */
    override val viewModel by viewModel<ProductDetailViewModel> {
        arguments?.let {
            parametersOf(it)
        } ?: parametersOf()
    }

    override val analyticsScreen = ReservationScreen.Reservation

    override fun isContentAvailable(): Boolean = false


    /**
     * Built on each read from the view present at that time.
     */
    private val visibleViews: List<View>?
        get() = view?.let { nonNullView ->
            listOfNotNull<View>(
                nonNullView.findViewById(R.id.product_title),
                nonNullView.findViewById(R.id.product_subtitle),
                binding.txtReservationHint,
                nonNullView
                    .findViewById<ImageGalleryView>(R.id.image_gallery)
                    .findViewById(R.id.viewPager)
            )
        }

    override fun getContentViews(): List<View>? = visibleViews

    /**
     * Lazy, so one adapter lives for the whole fragment and is reattached to each new view. Clicks
     * on null items are ignored, and every other click goes to `onFrameClicked`.
     */
    private val frameAdapter by lazy {
        ReservationFrameAdapter {
            it?.let(viewModel::onFrameClicked)
        }
    }

    // Loading placeholder shown over the frames list; bound on each read to the current view's list
    private val frameLayoutHelper: SkeletonScreen
        get() = Skeleton.bind(binding.recyclerFrames)
            .adapter(frameAdapter)
            .load(R.layout.item_reservation_frame_placeholder)
            .color(R.color.frame_placeholder)
            .show()

    /**
     * Only products of type ASSET get a quantity, and only when the layout has no
     * `txt_asset_status` view. A null count shows as "0".
     */
    private fun showAvailableQuantity(reservationProduct: ReservationProduct) {
        if (reservationProduct.type != ReservationAssetType.ASSET) {
            return
        }
        if (view?.findViewById<TextView>(R.id.txt_asset_status) == null) {
            view?.findViewById<TextView>(R.id.txt_available_quantity)?.let { availableQuantityView ->
                availableQuantityView.text = getString(
                    R.string.available_quantity,
                    (reservationProduct.count ?: 0).toString(),
                )
                availableQuantityView.show()
            }
        }
    }


    /**
     * When `suggestNextAvailableFrame` is true, the message holds the start date of the product's
     * next available frame, or `no_next_available_frame` if there is none. Otherwise it holds
     * today plus `maxReservationBefore` days, so 14 gives the date two weeks ahead. The frame list
     * is then hidden and the next-day button is shown only when a next frame exists.
     */
    private fun updateWarning(warningResId: Int, suggestNextAvailableFrame: Boolean) {
        binding.datetimePicker.setWarning(
            if (suggestNextAvailableFrame) {
                viewModel.product.value?.nextAvailableFrame?.from?.let {
                    getString(warningResId, it.formatDateWithWeekday())
                } ?: getString(R.string.no_next_available_frame)
            } else {
                getString(
                    warningResId,
                    DateTime.now()
                        .plusDays(viewModel.product.value?.maxReservationBefore ?: 0).formatDateWithWeekday()
                )
            }
        )
        binding.recyclerFrames.hide()
        binding.btnFindNextAvailableDay.setVisible(viewModel.product.value?.nextAvailableFrame != null)
        hideCreateEditCard()
    }

    private fun setupCheckListener() {
        binding.switchReservation.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            viewModel.setAllSelected(isChecked)
        }
    }


    private fun observeViewModel() {
        binding.datetimePicker.configure(
            viewModel.selectedInterval,
            viewModel.progress,
            false,
            false,
            isDateClickable = true,
        )

        viewModel.product.observe(viewLifecycleOwner) { product ->
            binding.datetimePicker.setVisible(product?.isBookable != false)

            view
                ?.findViewById<ImageGalleryView>(R.id.image_gallery)
                ?.images = product?.images?.filterIsInstance<Image>()

            product?.let {
                showAvailableQuantity(it)
            }

        }
        viewModel.progress.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading == true) {
                frameLayoutHelper.show()
            } else {
                frameLayoutHelper.hide()
            }
        }

        // The checks run in order and the first match wins. Non-null data with an interval enables
        // the list. Non-null data without an interval either shows the disabled list (start not
        // today) or shows `day_unavailable`. The last two steps are reached only when the data is
        // null. For example, with `maxReservationBefore` 30 and a start 40 days ahead, the result
        // is `reservation_until`.
        viewModel.frameDates.observe(viewLifecycleOwner) { isReservationAvailable ->
            if (isReservationAvailable != null && (viewModel.selectedInterval.value?.start
                    ?.isToday() == false || viewModel.getInterval() != null)
            ) {
                // `also` returns from the observer after enabling in every case.
                setReservationEnabled(viewModel.getInterval() != null).also {
                    return@observe
                }
            }
            if (isReservationAvailable != null && viewModel.getInterval() == null) {
                updateWarning(R.string.day_unavailable, true)
                return@observe
            }
            if (
                DateTime.now().plusDays(
                    viewModel.product.value?.maxReservationBefore ?: 0
                ).isBefore(
                    viewModel.selectedInterval.value?.start
                )
            ) {
                updateWarning(R.string.reservation_until, false)
                return@observe
            }

            updateWarning(R.string.no_frames, true)
        }

        viewModel.mediator.observe(viewLifecycleOwner) { reservationFrameItems ->
            if (
                reservationFrameItems == null ||
                reservationFrameItems.lastOrNull()?.reservationFrame?.from?.isAfterNow != true
            ) {
                updateWarning(R.string.no_frames, true)
                return@observe
            }
            frameLayoutHelper.hide()
            (binding.recyclerFrames.adapter as? ReservationFrameAdapter)?.let { adapter ->
                adapter.setSelectedDate(viewModel.product.value)
                adapter.submitList(reservationFrameItems)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showContentAfterLayout(this)

        // Opened from the reservation (28) to change it, the screen has no shared views to move.
        if (viewModel.isEditMode) {
            sharedElementEnterTransition = null
            sharedElementReturnTransition = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both supertypes declare `onViewCreated`, so each one is called through an explicit
        // qualifier. The same applies to `onViewStateRestored` below.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        super<FragmentContentHost>.onViewCreated(this, view)

        // LiveData delivers values only once the view lifecycle is started, which is after this
        // method returns. By then the adapter assigned below is set for the cast in the `mediator`
        // observer.
        observeViewModel()
        setupCheckListener()

        // Opens the dialog at the tapped image, together with the product's current image list.
        // The second lambda argument is ignored.
        view.findViewById<ImageGalleryView>(R.id.image_gallery)
            .onImageClickListener = { image, _ ->
                GalleryDialogFragment.show(
                    this,
                    childFragmentManager,
                    image,
                    viewModel.product.value?.images?.filterIsInstance<Image>(),
                )
            }

        binding.recyclerFrames.apply {
            setDividerDecoration()
            adapter = frameAdapter
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        super<FragmentContentHost>.onViewStateRestored(this, savedInstanceState)
    }

    private fun hideCreateEditCard() {
        binding.cardCreateEdit.let {
            // Acts only on a visible card, so repeated warnings do not disable it or slide it down
            // again.
            if (it.visibility != View.VISIBLE) return
            it.isEnabled = false
            it.slideDown()
        }
    }

    private fun showCreateEditCardDelayed() {
        // After 300 ms, the card is enabled and slid up only if it is still GONE at that moment;
        // any other state leaves it as it is.
        binding.cardCreateEdit.postDelayed({
            binding.cardCreateEdit.let {
                if (it.visibility != View.GONE) return@postDelayed
                it.isEnabled = true
                it.slideUp()
            }
        }, 300)
    }

    private fun setReservationEnabled(enabled: Boolean) {
        // Enabled clears the warning. Disabled sets a single space, a non-null warning with no
        // visible text.
        binding.datetimePicker.setWarning(if (enabled) null else " ")
        binding.recyclerFrames.show()
        binding.btnFindNextAvailableDay.hide()
        if (enabled) {
            showCreateEditCardDelayed()
        } else {
            hideCreateEditCard()
        }
    }
}
