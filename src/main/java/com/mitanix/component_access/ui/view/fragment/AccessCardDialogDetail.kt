/*
 * Fills a virtual access-card layout for a dialog fragment that implements this interface and
 * supplies the view binding, a theme colour and a card-state value. bindAccessCard fills in the
 * toolbar, card colours, user name and icon, card id, type and title, and sets up the close and
 * more-actions buttons. loadUserPhoto and applyTintColor then fill in the photo and recolour the
 * content. All three read binding, so it must be inflated before any of them runs.
 */
package com.mitanix.component_access.ui.view.fragment

import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialogFragment
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.ImageShapeType
import com.mitanix.component_access.R
import app.ui.util.getColorCompat
import app.ui.view.loadBuildingIcon
import app.ui.view.loadImage
import app.ui.util.showBottomSheet
import app.util2.launchOnMain
import androidx.core.widget.TextViewCompat
import com.mitanix.component_access.databinding.VirtualCardBinding

interface AccessCardDialogDetail {
    var cardStateValue: Int
    val binding: VirtualCardBinding
    val themeResId: Int
    fun AppCompatDialogFragment.showDialog() {
        this.showBottomSheet()
    }

    fun AppCompatDialogFragment.bindAccessCard(
        user: User?,
        cardName: String?,
        cardType: String?,
        @StringRes title: Int,
        showBottomSheetCallback: () -> Unit
    ) {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                this@bindAccessCard.dismiss()
            }
            // themeResId goes to getColor, so it must be a colour resource; requireContext throws
            // if the fragment is not attached.
            cardView.setCardBackgroundColor(this@bindAccessCard.requireContext().getColor(themeResId))
            imgBuildingIcon.loadBuildingIcon(user)
            txtUserName.text = user?.displayName
            // SLG-family buildings get their own inner card colour; every other building gets the
            // default one.
            innerCardView.setCardBackgroundColor(this@bindAccessCard.requireContext().getColor(if (BuildingConfig.isSlgFamily()) R.color.card_inner_slg else R.color.card_inner_default))
            cardStateValue = cardStateValue
            txtCardId.text = cardName
            txtCardType.text = cardType
            dialogTitle.setText(title)
            // Each tap runs the callback and leaves the dialog open; the caller decides what to
            // show.
            btnMoreActions.setOnClickListener {
                showBottomSheetCallback()
            }
        }
    }

    fun loadUserPhoto(image: Image?) {
        launchOnMain {
            // The user placeholder view goes with the image; the photo is clipped to a circle for
            // SLG-family buildings and a square otherwise.
            binding.imgUserPhoto.loadImage(
                image,
                ImageCropModes.RESIZE,
                2f,
                2f,
                ImagePlaceholderType.USER to binding.userPhotoPlaceholder,
                shapeType = if (BuildingConfig.isSlgFamily()) ImageShapeType.CIRCLE else ImageShapeType.SQUARE
            )
        }
    }

    fun applyTintColor(@ColorRes colorResId: Int) {
        binding.btnMoreActions.setTextColor(binding.btnMoreActions.context.getColorCompat(colorResId))
        // The icon is picked by exact resource-id match: only card_inner_default gets the dark
        // close icon, and any other colour gets the light one.
        binding.toolbar.setNavigationIcon(if (colorResId == R.color.card_inner_default) R.drawable.ic_close_dark else R.drawable.ic_close_light)
        listOf(
            binding.dialogTitle,
            binding.txtUserName,
            binding.txtCardId,
            binding.txtCardType,
            binding.txtCardState
        )
            .forEach { it.setTextColor(it.context.getColorCompat(colorResId)) }
        listOf(
            binding.txtCardId,
            binding.txtCardType
        )
            .forEach {
                // This tints the compound drawables on the card id and card type rows so they
                // match their text colour.
                TextViewCompat.setCompoundDrawableTintList(
                    it,
                    ColorStateList.valueOf(binding.txtCardId.context.getColorCompat(colorResId))
                )
            }
        binding.imgCardStateArrow
            .let {
                it.setImageTintList(
                    ColorStateList.valueOf(
                        it.context.getColorCompat(
                            colorResId
                        )
                    )
                )
            }
    }
}
