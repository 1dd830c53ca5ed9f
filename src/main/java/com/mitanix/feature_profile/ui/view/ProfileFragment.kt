/*
 * Displays a user's profile from ProfileViewModel. After BaseFragment's lifecycle steps it hands
 * itself to the FragmentContentHost helpers and styles the collapsing toolbar. It then observes
 * userState to load the user's picture and company image. A tap on the contacts card copies the
 * current user's email to the clipboard, read from userState's value at that moment.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import com.mitanix.feature_profile.databinding.FragmentProfileBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.photocapture.FragmentContentHost
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_profile.R
import app.analytics.ProfileScreens
import app.util.copyToClipboard
import app.ui.view.loadImage

class ProfileFragment : BaseFragment<FragmentProfileBinding>(R.layout.fragment_user_profile), FragmentContentHost {

    private var items: List<View>? = null

    // Los argumentos del fragment se pasan como parámetros al ViewModel
    override val viewModel: ProfileViewModel by viewModel<ProfileViewModel> {
        // With no arguments Bundle, an empty parameter list is passed instead.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    override val analyticsScreen = ProfileScreens.Profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showContentAfterLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The qualified super call runs BaseFragment's handling first; the two-argument
        // onViewCreated(this, view) below is a different overload taking this fragment and its
        // root view.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        onViewCreated(this, view)
        // The lookup may find nothing, so the color setup runs only when the layout has a
        // collapsing toolbar.
        val collapsingToolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        
        // Configurar el mismo color para el título expandido y contraído
        collapsingToolbarLayout?.let { collapsingToolbar ->
            val textColor = collapsingToolbar.context.getColor(R.color.toolbar_title)
            collapsingToolbar.setExpandedTitleColor(textColor)
            collapsingToolbar.setCollapsedTitleTextColor(textColor)
        }
        
        if (ProgressViewModel.ProgressHelper.isFeatureEnabled(viewModel)) {
            binding.toolbar.background = null
        }
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; every emission
        // reloads both images, and a null user passes null images.
        viewModel.userState.observe(viewLifecycleOwner) { user ->
            binding.imgUser.loadImage(
                image = user?.image,
                cropMode = ImageCropModes.RESIZE,
                widthProportion = 4f,
                heightProportion = 4f,
                placeholder = ImagePlaceholderType.USER to binding.ivPlaceHolder,
            )
            // Cargar imagen de la empresa
            val companyLogo = view.findViewById<ImageView>(R.id.img_company)
            // A 16f / 9f height proportion is about 1.78; when the load finishes without a
            // drawable, the scale type is switched to CENTER_CROP.
            companyLogo.loadImage(
                image = user?.company?.image,
                heightProportion = 16f / 9f,
                onFullLoad = {
                    // Si no hay imagen, ajustar la escala a CENTER_CROP
                    if (companyLogo.drawable == null) {
                        companyLogo.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }
            )
        }
        binding.cardViewContacts.setOnClickListener { onContactsClicked(this, it) }
    }

    private fun onContactsClicked(profileFragment: ProfileFragment, it: View) {
        // Reads the latest userState value at click time; nothing is copied if the user or the
        // email is null.
        val user = profileFragment.viewModel.userState.value
        user?.email?.let { email ->
            profileFragment.requireContext().copyToClipboard(email)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        onViewStateRestored(this, savedInstanceState)
    }

    /**
     * Always reports false.
     */
    override fun isContentAvailable() = false

    override fun getContentViews(): List<View>? {
        return items
    }
}
