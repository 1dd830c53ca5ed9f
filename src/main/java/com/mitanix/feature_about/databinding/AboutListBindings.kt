package com.mitanix.feature_about.databinding

import android.view.View
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_about.ui.viewmodel.GalleryListViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel

/** guide_list: the guides (ListScreen binds its views). */
class GuideListBinding(component: Any?, root: View) : FeatureBinding<GuideListViewModel>(component, root)

/** fragment_retailer_list: the places around the building (ListScreen binds its views). */
class RetailerListBinding(component: Any?, root: View) : FeatureBinding<RetailerListViewModel>(component, root)

/** gallery_list: the gallery's pictures (ListScreen binds its views). */
class GalleryListBinding(component: Any?, root: View) : FeatureBinding<GalleryListViewModel>(component, root)
